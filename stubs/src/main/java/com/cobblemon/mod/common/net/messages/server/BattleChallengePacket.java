// Stand-in for Cobblemon's BattleChallengePacket (client → server): challenge an entity with a party Pokémon.
package com.cobblemon.mod.common.net.messages.server;

import com.cobblemon.mod.common.api.net.NetworkPacket;
import com.cobblemon.mod.common.battles.BattleFormat;

import java.util.UUID;

public class BattleChallengePacket implements NetworkPacket<BattleChallengePacket> {
    private final int targetedEntityId;
    private final UUID selectedPokemonId;
    /**
     * Unlike Cobblemon's packet, whose handler reads the battle format, this stub stores it with
     * no getter.
     */
    private final BattleFormat battleFormat;

    public BattleChallengePacket(int targetedEntityId, UUID selectedPokemonId, BattleFormat battleFormat) {
        this.targetedEntityId = targetedEntityId;
        this.selectedPokemonId = selectedPokemonId;
        this.battleFormat = battleFormat;
    }

    public int getTargetedEntityId() { return targetedEntityId; }
    public UUID getSelectedPokemonId() { return selectedPokemonId; }
}
