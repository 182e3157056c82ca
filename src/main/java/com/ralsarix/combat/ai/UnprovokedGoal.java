package com.ralsarix.combat.ai;

import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.ralsarix.FxConfig;
import com.ralsarix.combat.Body;
import com.ralsarix.combat.Brain;
import com.ralsarix.combat.Gate;

import java.util.EnumSet;

import net.minecraft.class_1352;
import net.minecraft.class_1657;

/** Wild brawlers with the flag on pick a fight with a player who walks too near. */
public class UnprovokedGoal extends class_1352 {
    private final PokemonEntity pokemon;

    public UnprovokedGoal(PokemonEntity pokemon) {
        this.pokemon = pokemon;
        method_6265(EnumSet.of(class_1352.class_4134.field_18408));
    }

    @Override public boolean method_6264() {
        // Skipped when method_35057() is set, when busy, or when it already has a method_5968()
        // target.
        if (pokemon.method_35057() != null || pokemon.isBusy() || pokemon.method_5968() != null) return false;
        // Only checked every ten ticks, staggered by entity id.
        if ((pokemon.field_6012 + pokemon.method_5628()) % 10 != 0) return false;
        if (!FxConfig.COMMON.combat.wildUnprovoked.get()) return false;
        var brain = Brain.of(pokemon);
        // A fleeing brain never picks a fight, even with the flag on.
        return brain.mood() != Brain.Mood.FLEE
                && brain.temperament(pokemon).attacksUnprovoked(pokemon);
    }

    /**
     * Ends right after starting, so method_6269 provokes once per start.
     */
    @Override public boolean method_6266() { return false; } // one targeting pulse

    @Override public void method_6269() {
        // Read on every start, so a config change takes effect without a restart.
        double range = FxConfig.COMMON.combat.unprovokedRange.get();
        class_1657 player = Body.level(pokemon).method_18460(pokemon, range);
        // Only a targetable player it can see who is not already in a battle.
        if (player != null && Gate.targetable(player) && pokemon.method_5985().method_6369(player)
                && !Gate.inBattle(player)) {
            Brain.of(pokemon).provoke(pokemon, player, 12);
        }
    }
}
