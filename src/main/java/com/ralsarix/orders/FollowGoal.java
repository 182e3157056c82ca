package com.ralsarix.orders;

import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.ai.MoveBehaviour;
import com.ralsarix.FxConfig;
import com.ralsarix.combat.Body;
import com.ralsarix.combat.BrainHush;
import com.ralsarix.config.BehaviorConfig;

import java.util.EnumSet;

import net.minecraft.class_1309;
import net.minecraft.class_1352;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_243;
import net.minecraft.class_3532;

/** Owner-following movement goal. Registered once per Pokémon via {@link OrderAi}.
    Leash distances, stop distances, run speeds and teleport rules come from the
    common behavior config. */
public class FollowGoal extends class_1352 {
    /**
     * Goal state is only this Pokémon's movement; one instance is created per Pokémon.
     */
    private final PokemonEntity pokemon;
    private boolean running;
    /**
     * Overwritten by pickStop whenever following starts, so 3.0 only matters before the first
     * start.
     */
    private double stopAt = 3.0;
    /**
     * repath counts down to the next path recast, sample counts ticks to the next position sample,
     * and stuck adds up ticks spent barely moving, in steps of 20.
     */
    private int repath, sample, stuck;
    private class_243 lastSample = class_243.field_1353;

    public FollowGoal(PokemonEntity pokemon) {
        this.pokemon = pokemon;
        method_6265(EnumSet.of(class_1352.class_4134.field_18405, class_1352.class_4134.field_18406));
    }

    /** Owner to follow, or null when this Pokémon has a target, is busy, ridden,
        riding, leashed or tethered, the owner is gone or elsewhere, or it cannot move.
        Shared with {@link WanderGoal} so both activate under the same conditions. */
    static class_1309 ownerIfFree(PokemonEntity pokemon) {
        if (pokemon.method_5968() != null || pokemon.isBusy() || pokemon.method_5782()
                || pokemon.method_5765() || pokemon.method_24345() || pokemon.getTethering() != null
                || pokemon.method_60953()) return null;
        class_1309 owner = pokemon.method_35057();
        if (owner == null || !owner.method_5805() || owner.method_7325()) return null;
        if (owner.method_37908() != pokemon.method_37908()) return null;
        return canMove(pokemon) ? owner : null;
    }

    /** True when the species' move behaviour allows walking or flying. */
    static boolean canMove(PokemonEntity pokemon) {
        MoveBehaviour moving = pokemon.getBehaviour().getMoving();
        return moving.getWalk().getCanWalk() || moving.getFly().getCanFly();
    }

    /**
     * Both tests are strict, so sitting exactly on a leash does not pull the Pokémon back. Under
     * FOLLOW, an owner who moves more than followRejoin from home also triggers a follow, even
     * while still close.
     */
    static boolean shouldFollow(PokemonEntity pokemon, class_1309 owner) {
        BehaviorConfig c = FxConfig.COMMON.behavior;
        // Wander orders roam around the owner, so only pull them back past the
        // wander leash, never the follow one.
        if (Orders.get(pokemon) == Orders.Order.WANDER)
            return pokemon.method_5739(owner) > c.wanderLeash.get();
        return pokemon.method_5739(owner) > c.followLeash.get()
                || owner.method_19538().method_1022(Home.of(pokemon)) > c.followRejoin.get();
    }

    /**
     * WANDER stops at 70% of wanderRadius, e.g. 10 gives 7. Otherwise it uses followCloseStop with
     * followCloseChance, or else a uniform pick in [min, max]. If the configured max is below min,
     * max is raised to min. The result is capped at followLeash - 1 so the stop lies inside the
     * leash: min 4, max 8, leash 6 gives at most 5.
     */
    private double pickStop(BehaviorConfig c) {
        if (Orders.get(pokemon) == Orders.Order.WANDER) return c.wanderRadius.get() * 0.7;
        if (pokemon.method_59922().method_43058() < c.followCloseChance.get())
            return c.followCloseStop.get();
        double min = c.followFarStopMin.get();
        double max = Math.max(min, c.followFarStopMax.get());
        return Math.min(min + pokemon.method_59922().method_43058() * (max - min), c.followLeash.get() - 1.0);
    }

    @Override public boolean method_6264() {
        if (Orders.get(pokemon) == Orders.Order.GUARD) return false;
        class_1309 owner = ownerIfFree(pokemon);
        return owner != null && shouldFollow(pokemon, owner);
    }

    @Override public boolean method_6266() {
        if (Orders.get(pokemon) == Orders.Order.GUARD) return false;
        class_1309 owner = ownerIfFree(pokemon);
        // This compares against stopAt rather than the leash, so the Pokémon closes in further
        // than the distance that set it moving.
        return owner != null && pokemon.method_5739(owner) > stopAt;
    }

    @Override public boolean method_38846() { return true; }

    @Override public void method_6269() {
        BrainHush.hold(pokemon, this);
        stopAt = pickStop(FxConfig.COMMON.behavior);
        running = false;
        repath = sample = stuck = 0;
        lastSample = pokemon.method_19538();
    }

    @Override public void method_6270() {
        BrainHush.drop(pokemon, this);
        Home.set(pokemon, pokemon.method_19538()); // where following stops becomes the new home
        // Clear sprinting and the path so neither carries over once following ends.
        pokemon.method_19540(false);
        pokemon.getNavigation().method_6340();
        running = false;
    }

    @Override public void method_6268() {
        BrainHush.hold(pokemon, this);
        class_1309 owner = pokemon.method_35057();
        // With no owner this tick, running and the path are left untouched.
        if (owner == null) return;
        BehaviorConfig c = FxConfig.COMMON.behavior;
        double dist = pokemon.method_5739(owner);

        // Run when far away or when a sprinting owner pulls past the leash; once
        // running, keep running until well inside the run distance.
        double runAt = c.runDistance.get();
        // The +1 keeps a sprinting owner standing right at the leash from flipping running on and
        // off.
        boolean ownerSprints = owner.method_5624() && dist > c.followLeash.get() + 1.0;
        // Hysteresis: with runDistance 10, running starts past 10 and stops only below 6, unless
        // the owner sprints.
        running = running ? dist > runAt * 0.6 || ownerSprints : dist > runAt || ownerSprints;
        pokemon.method_19540(running);

        // While running, speed scales with distance past the run threshold and
        // with the Pokémon's speed stat.
        double speed;
        if (running) {
            // Example: runAt 10, dist 20 and speed stat 100 give far 0.5, fast 0.5 and t 0.5, so
            // the midpoint of runMinSpeed and runMaxSpeed. Full speed needs dist ≥ runAt + 20 and
            // a speed stat ≥ 200.
            double far = class_3532.method_15350((dist - runAt) / 20.0, 0.0, 1.0);
            double fast = class_3532.method_15350(pokemon.getPokemon().getSpeed() / 200.0, 0.0, 1.0);
            double t = class_3532.method_15350(0.5 * far + 0.5 * fast, 0.0, 1.0);
            speed = class_3532.method_16436(t, c.runMinSpeed.get(), c.runMaxSpeed.get());
        } else {
            speed = 1.0;
        }
        pokemon.method_5988().method_6226(owner, 10.0F, pokemon.method_5978());
        // Recast the path only every 10 ticks or once navigation is idle;
        // otherwise just update the speed.
        if (--repath <= 0 || pokemon.getNavigation().method_6357()) {
            repath = 10;
            pokemon.getNavigation().method_6335(owner, speed);
        } else {
            pokemon.getNavigation().method_6344(speed);
        }

        // Teleport only when far or stuck; stuck is judged on a position sample
        // taken every 20 ticks.
        if (!c.teleportEnabled.get()) return;
        if (++sample >= 20) {
            sample = 0;
            // Moving less than 1 block over 20 ticks adds 20, and any real movement resets it to
            // 0. stuck is therefore always a multiple of 20, so a teleportStuckTicks of 50 fires
            // at 60.
            stuck = pokemon.method_19538().method_1022(lastSample) < 1.0 ? stuck + 20 : 0;
            lastSample = pokemon.method_19538();
        }
        // Being stuck only teleports beyond 16 blocks. stuck is cleared only on a successful
        // teleport, so a failed attempt is retried on the next tick.
        if ((dist > c.teleportDistance.get()
                || (stuck >= c.teleportStuckTicks.get() && dist > 16.0)) && teleportNear(owner))
            stuck = 0;
    }

    /**
     * Up to 10 random tries around the owner's block. Offsets with both |dx| and |dz| below 2 are
     * skipped, so the Pokémon never lands in the 3×3 around the owner. Returns false if every try
     * fails.
     */
    private boolean teleportNear(class_1309 owner) {
        class_1937 level = Body.level(pokemon);
        boolean flies = pokemon.getBehaviour().getMoving().getFly().getCanFly();
        for (int i = 0; i < 10; i++) {
            int dx = pokemon.method_59922().method_39332(-4, 4), dz = pokemon.method_59922().method_39332(-4, 4);
            if (Math.abs(dx) < 2 && Math.abs(dz) < 2) continue;
            class_2338 pos = owner.method_24515().method_10069(dx, pokemon.method_59922().method_39332(-1, 1), dz);
            class_2338 below = pos.method_10074();
            if (!flies && !level.method_8320(below).method_26206(level, below, class_2350.field_11036)) continue; // no air-stranding
            double x = pos.method_10263() + 0.5, z = pos.method_10260() + 0.5;
            // The bounding box is shifted to the candidate spot and must not collide there.
            if (level.method_8587(pokemon, pokemon.method_5829().method_989(x - pokemon.method_23317(),
                    pos.method_10264() - pokemon.method_23318(), z - pokemon.method_23321()))) {
                pokemon.method_5808(x, pos.method_10264(), z, pokemon.method_36454(), pokemon.method_36455());
                // Drop the old path, which was planned from the previous position.
                pokemon.getNavigation().method_6340();
                return true;
            }
        }
        return false;
    }
}
