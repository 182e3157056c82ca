// Stand-in for Cobblemon's ClientBattle: the battle the client is in.
package com.cobblemon.mod.common.client.battle;

import java.util.UUID;

public class ClientBattle {
    private final UUID battleId;

    public ClientBattle(UUID battleId) { this.battleId = battleId; }

    public UUID getBattleId() { return battleId; }
}
