/*
 * Holds a guarding Pokémon at its guard anchor. The goal may start and continue only while the
 * order is GUARD, Orders.anchor gives a point for the current dimension, and the Pokémon is free
 * to move. Each tick re-reads the anchor, stops once within 1.5 blocks, and otherwise paths back
 * to it. The path is recast every 20 ticks or when navigation goes idle; between recasts only the
 * speed is updated. BrainHush is held on start and each tick, and dropped on stop.
 */
package com.ralsarix.orders;

import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.ralsarix.FxConfig;
import com.ralsarix.combat.BrainHush;

import java.util.EnumSet;

import net.minecraft.class_1352;
import net.minecraft.class_243;

/** Guard duty: walks the Pokémon back to its guard anchor and holds it there,
    active only while ordered to guard and free to move. */
public class PostGoal extends class_1352 {
    private final PokemonEntity pokemon;
    /**
     * Ticks left before the path to the anchor is recast; start sets it to zero so the first tick
     * paths at once.
     */
    private int repath;

    public PostGoal(PokemonEntity pokemon) {
        this.pokemon = pokemon;
        method_6265(EnumSet.of(class_1352.class_4134.field_18405));
    }

    /**
     * Needs no owner, unlike FollowGoal.ownerIfFree, so a guard keeps its post even when the owner
     * is gone or in another dimension.
     */
    private boolean active() {
        return Orders.anchor(pokemon) != null && pokemon.method_5968() == null
            && !pokemon.isBusy() && !pokemon.method_5782() && !pokemon.method_5765()
            && pokemon.getTethering() == null && !pokemon.method_24345()
            && FollowGoal.canMove(pokemon);
    }

    @Override public boolean method_6264() { return Orders.get(pokemon) == Orders.Order.GUARD && active(); }
    /**
     * Continuing uses the start test, so the goal ends on the first tick any condition fails, such
     * as a target appearing.
     */
    @Override public boolean method_6266() { return method_6264(); }
    @Override public boolean method_38846() { return true; }

    @Override public void method_6269() { BrainHush.hold(pokemon, this); repath = 0; }

    @Override public void method_6270() {
        BrainHush.drop(pokemon, this);
        pokemon.method_19540(false);
    }

    @Override public void method_6268() {
        BrainHush.hold(pokemon, this);
        class_243 post = Orders.anchor(pokemon);
        if (post == null) return;
        double dist = pokemon.method_19538().method_1022(post);
        // Within 1.5 blocks counts as on post: sprinting is cleared and navigation is stopped
        // unless it is already idle.
        if (dist <= 1.5) {
            pokemon.method_19540(false);
            if (!pokemon.getNavigation().method_6357()) pokemon.getNavigation().method_6340();
            return;
        }
        // With runDistance 10 it runs beyond 6 blocks at runMinSpeed and walks at 1.0 otherwise;
        // there is no hysteresis as in FollowGoal.
        boolean run = dist > FxConfig.COMMON.behavior.runDistance.get() * 0.6; // run when far from the post
        pokemon.method_19540(run);
        double speed = run ? FxConfig.COMMON.behavior.runMinSpeed.get() : 1.0;
        if (--repath > 0 && !pokemon.getNavigation().method_6357())
            pokemon.getNavigation().method_6344(speed); // keep moving, don't recast every tick
        else {
            repath = 20;
            pokemon.getNavigation().method_6337(post.field_1352, post.field_1351, post.field_1350, speed);
        }
    }
}
