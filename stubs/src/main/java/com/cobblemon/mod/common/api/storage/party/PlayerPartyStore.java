// Stand-in for Cobblemon's PlayerPartyStore: a player's party; Pokémon put in it are owned by the player.
package com.cobblemon.mod.common.api.storage.party;

import java.util.UUID;

public class PlayerPartyStore extends PartyStore {
    private final UUID playerUUID;

    public PlayerPartyStore(UUID playerUUID) {
        super(playerUUID);
        this.playerUUID = playerUUID;
    }

    @Override protected UUID ownerOf() { return playerUUID; }
}
