// Stand-in for Cobblemon's PokemonStoreManager: one party per player, made on first use.
package com.cobblemon.mod.common.api.storage;

import com.cobblemon.mod.common.api.storage.party.PlayerPartyStore;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_3222;

public class PokemonStoreManager {
    private final Map<UUID, PlayerPartyStore> parties = new ConcurrentHashMap<>();

    public PlayerPartyStore getParty(class_3222 player) { return getParty(player.method_5667()); }

    public PlayerPartyStore getParty(UUID playerId) {
        // An unknown UUID gets a new empty party kept in memory, while Cobblemon loads saved
        // parties.
        return parties.computeIfAbsent(playerId, PlayerPartyStore::new);
    }
}
