// Stand-in for Cobblemon's `object BattleRegistry`: the battles in progress.
package com.cobblemon.mod.common.battles;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.class_3222;

public final class BattleRegistry {
    public static final BattleRegistry INSTANCE = new BattleRegistry();
    private final List<PokemonBattle> battles = new CopyOnWriteArrayList<>();

    private BattleRegistry() {}

    public void startBattle(PokemonBattle battle) { battles.add(battle); }

    /** The battle this player takes part in, or null. */
    public PokemonBattle getBattleByParticipatingPlayer(class_3222 player) {
        for (PokemonBattle b : battles) {
            for (class_3222 p : b.getPlayers()) if (p.method_5667().equals(player.method_5667())) return b;
        }
        return null;
    }
}
