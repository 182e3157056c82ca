/*
 * Lets a Pokémon stroll idly while FollowGoal has no reason to pull it back. It starts and
 * continues exactly when FollowGoal.ownerIfFree finds an owner and shouldFollow is false, and
 * never under GUARD, so the two goals hand over as the leash is crossed. Following Pokémon stroll
 * around their Home point, wander-ordered ones around the owner. A tick waits until navigation is
 * idle and a pause has passed, then tries up to four random points and starts the first accepted
 * path at speed 0.8.
 */
package com.ralsarix.orders;

import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.ralsarix.FxConfig;
import com.ralsarix.combat.BrainHush;
import com.ralsarix.config.BehaviorConfig;

import java.util.EnumSet;

import net.minecraft.class_11;
import net.minecraft.class_1309;
import net.minecraft.class_1352;
import net.minecraft.class_2338;
import net.minecraft.class_243;

/** Idle wandering while the owner is within the leash: around home when following,
    around the owner when wandering. Once the leash is exceeded FollowGoal takes over. */
public class WanderGoal extends class_1352 {
    private final PokemonEntity pokemon;
    /**
     * Value of pokemon.field_6012 at which the next stroll may begin.
     */
    private long nextStroll;

    public WanderGoal(PokemonEntity pokemon) {
        this.pokemon = pokemon;
        method_6265(EnumSet.of(class_1352.class_4134.field_18405));
    }

    private boolean inLeash() {
        // Guard is handled by PostGoal.
        if (Orders.get(pokemon) == Orders.Order.GUARD) return false;
        class_1309 owner = FollowGoal.ownerIfFree(pokemon);
        return owner != null && !FollowGoal.shouldFollow(pokemon, owner);
    }

    @Override public boolean method_6264() { return inLeash(); }
    @Override public boolean method_6266() { return inLeash(); }

    @Override public void method_6269() {
        BrainHush.hold(pokemon, this);
        // With followIdleRadius 6, home is reset once the Pokémon is more than 6 * 1.5 + 2 = 11
        // blocks from it.
        double idle = FxConfig.COMMON.behavior.followIdleRadius.get();
        // Re-home a following Pokémon that has drifted well away from its home.
        if (Orders.get(pokemon) == Orders.Order.FOLLOW
                && pokemon.method_19538().method_1022(Home.of(pokemon)) > idle * 1.5 + 2.0)
            Home.set(pokemon, pokemon.method_19538());
        // The first stroll comes 20 to 59 ticks after the goal starts.
        nextStroll = pokemon.field_6012 + 20 + pokemon.method_59922().method_43048(40);
    }

    /**
     * Stopping navigation keeps a stroll from carrying on after the goal ends.
     */
    @Override public void method_6270() {
        BrainHush.drop(pokemon, this);
        pokemon.getNavigation().method_6340();
    }

    @Override public void method_6268() {
        BrainHush.hold(pokemon, this);
        // Both the current stroll and the pause must be over before a new point is chosen.
        if (!pokemon.getNavigation().method_6357() || pokemon.field_6012 < nextStroll) return;
        class_1309 owner = pokemon.method_35057();
        if (owner == null) return;
        BehaviorConfig c = FxConfig.COMMON.behavior;
        int min = c.wanderPauseMinTicks.get();
        // Max is forced to at least min + 1 so the random bound stays positive; with min and max
        // both 40 the pause is exactly 40 ticks.
        int max = Math.max(min + 1, c.wanderPauseMaxTicks.get());
        nextStroll = pokemon.field_6012 + min + pokemon.method_59922().method_43048(max - min);
        class_11 path = pickPath(owner);
        // The pause timer is already advanced, so a failed pick waits a full pause before trying
        // again.
        if (path != null) pokemon.getNavigation().method_6334(path, 0.8);
    }

    private class_11 pickPath(class_1309 owner) {
        BehaviorConfig c = FxConfig.COMMON.behavior;
        boolean follow = Orders.get(pokemon) == Orders.Order.FOLLOW;
        class_243 center = follow ? Home.of(pokemon) : owner.method_19538();
        // Following adds a 2-block margin to the idle radius.
        double radius = follow ? c.followIdleRadius.get() + 2.0 : c.wanderRadius.get();
        boolean flies = pokemon.getBehaviour().getMoving().getFly().getCanFly();
        for (int i = 0; i < 4; i++) {
            double angle = pokemon.method_59922().method_43058() * Math.PI * 2;
            // Distance runs from 2 up to the radius; with radius 8 that is 2 to 8 blocks, and
            // below 2.5 the span is floored at 0.5.
            double r = 2.0 + pokemon.method_59922().method_43058() * Math.max(0.5, radius - 2.0);
            // Flyers aim 1 to 4 blocks above the center half the time.
            double y = flies && pokemon.method_59922().method_43056() ? 1.0 + pokemon.method_59922().method_43058() * 3.0 : 0.0;
            double x = center.field_1352 + Math.cos(angle) * r;
            double z = center.field_1350 + Math.sin(angle) * r;
            // While following, skip spots near the follow leash edge so a stroll
            // doesn't immediately trigger FollowGoal.
            if (follow && Math.hypot(x - owner.method_23317(), z - owner.method_23321()) > c.followLeash.get() - 1.5) continue;
            class_11 path = pokemon.getNavigation().method_6348(
                class_2338.method_49637(x, center.field_1351 + y, z), 0);
            // A null or rejected path moves on to the next angle; after four misses null is
            // returned.
            if (path != null && path.method_21655()) return path;
        }
        return null;
    }
}
