/*
 * Resolves where a lightning move lands, plays a sound there at once, then hands a per-tick
 * callback to EffectManager that draws a telegraph until the configured delay has passed. A tick
 * at or past the delay spawns the bolt and deals area damage. The struck point is the target's
 * position when one is given, otherwise the aim point clamped to the ground. Who may be hurt
 * depends on the attacker's owner: owned Pokémon reuse FreeFire.isFriendly, and wild ones spare
 * other wild Pokémon.
 */
package com.ralsarix.server;

import com.cobblemon.mod.common.api.moves.Move;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.ralsarix.FxConfig;
import com.ralsarix.combat.Strike;

import java.util.Locale;
import java.util.UUID;

import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1538;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2902;
import net.minecraft.class_3218;
import net.minecraft.class_3417;
import net.minecraft.class_3419;

/** Lightning moves shown as a delayed strike from the sky; damage is applied in an area around the struck point. */
public final class LightningStrike {
    private LightningStrike() { }

    /**
     * Null or blank names are never lightning; otherwise the lowercased name is matched
     * case-insensitively against the configured list.
     */
    public static boolean isLightningMove(String move) {
        if (move == null || move.isBlank()) return false;
        String n = move.toLowerCase(Locale.ROOT);
        return FxConfig.COMMON.effects.lightningMoves.get().stream().anyMatch(n::equalsIgnoreCase);
    }

    /** Schedule the charge + vanilla lightning visual + one-shot area damage. */
    public static void strike(class_3218 level, PokemonEntity pokemon, Move move, class_1309 target,
                              class_243 clientPoint, float baseDamage) {
        // A null aim with no target gives a null point, and the strike is dropped without sound or
        // damage.
        class_243 point = target != null ? target.method_19538() : groundPoint(level, clientPoint);
        if (point == null) return;
        UUID owner = ownerOf(pokemon);
        int delay = FxConfig.COMMON.effects.lightningDelayTicks.get();
        double radius = FxConfig.COMMON.effects.lightningRadius.get();
        // The scaled value goes to the target; bystanders take half. With a multiplier of 1.5 and
        // base 40, the target takes 60 and others 30.
        float damage = (float) (baseDamage * FxConfig.COMMON.effects.lightningDamageMultiplier.get());

        pokemon.method_5988().method_20248(point.field_1352, point.field_1351 + 1, point.field_1350);
        level.method_43128(null, point.field_1352, point.field_1351, point.field_1350, class_3417.field_14703,
                class_3419.field_15251, 0.9F, 2.0F);

        EffectManager.schedule(delay + 1, tick -> {
            if (tick < delay) {
                // Telegraph: a small crackling column and a contracting ring.
                double progress = delay <= 0 ? 1 : tick / (double) delay;
                double ringR = radius + (1.2 * (1 - progress));
                for (int i = 0; i < 14; i++) {
                    // Fourteen points sit 2π/14 apart, and the whole ring turns 0.35 rad per tick.
                    double a = (Math.PI * 2 * i / 14) + tick * 0.35;
                    level.method_14199(class_2398.field_29644,
                            point.field_1352 + Math.cos(a) * ringR, point.field_1351 + 0.15,
                            point.field_1350 + Math.sin(a) * ringR,
                            1, 0, 0, 0, 0);
                }
                // On even ticks, ten particles stack 0.9 apart, from 1 to 9.1 blocks above the
                // point, jittered ±0.25 sideways.
                if (tick % 2 == 0) {
                    for (int h = 0; h < 10; h++) {
                        level.method_14199(class_2398.field_29644,
                                point.field_1352 + (level.field_9229.method_43058() - .5) * .5,
                                point.field_1351 + 1.0 + h * .9,
                                point.field_1350 + (level.field_9229.method_43058() - .5) * .5,
                                1, .03, 0, .03, 0);
                    }
                }
                return;
            }

            // Spawn the vanilla visual after the build-up, then apply the real hit.
            class_1538 bolt = class_1299.field_6112.method_5883(level);
            if (bolt != null) {
                bolt.method_24203(point.field_1352, point.field_1351, point.field_1350);
                bolt.method_29498(true); // visual only
                level.method_8649(bolt);
            }
            level.method_14199(class_2398.field_29644, point.field_1352, point.field_1351 + .5, point.field_1350,
                    24, radius * .5, .6, radius * .5, .15);

            // The box only pre-filters candidates; the round horizontal test below decides who is
            // hit.
            class_238 box = new class_238(point.field_1352 - radius, point.field_1351 - 1, point.field_1350 - radius,
                    point.field_1352 + radius, point.field_1351 + 3, point.field_1350 + radius);
            for (class_1309 e : level.method_8390(class_1309.class, box,
                    living -> living.method_5805() && living != pokemon && !living.method_7325())) {
                // The target skips this test so it still reaches the distance check; if protected
                // it is still spared at the check further down.
                if (e != target && isProtected(owner, e)) continue;
                double dx = e.method_23317() - point.field_1352, dz = e.method_23321() - point.field_1350;
                // Half the entity's width widens the circle, so with radius 3 and width 0.6 anyone
                // within 3.3 blocks horizontally is hit; height is ignored.
                double reach = radius + e.method_17681() * .5;
                if (dx * dx + dz * dz > reach * reach) continue;

                boolean primary = e == target;
                if (primary && isProtected(owner, e)) continue;
                float dealt = primary ? damage : damage * .5f;
                // A zero or negative base damage deals nothing, but the visuals still play.
                if (dealt <= 0) continue;
                Strike.deal(pokemon, e, dealt);
                if (primary) BehaviorManager.setStickyTarget(pokemon, e, level.method_8510());
            }
        });
    }

    private static boolean isProtected(UUID owner, class_1309 e) {
        if (owner != null) return FreeFire.isFriendly(owner, e);
        // Wild attacker: spare other wild Pokémon.
        return e instanceof PokemonEntity pe && ownerOf(pe) == null;
    }

    private static UUID ownerOf(PokemonEntity pokemon) {
        // Any failure while reading the owner counts as wild (null).
        try { return pokemon.getPokemon().getOwnerUUID(); } catch (Throwable t) { return null; }
    }

    /** Clamps the aim point between the surface height and two blocks below it. */
    private static class_243 groundPoint(class_3218 level, class_243 point) {
        if (point == null) return null;
        class_2338 top = level.method_8598(class_2902.class_2903.field_13203, class_2338.method_49638(point));
        // With the top block at y 64, an aim at y 70 lands at 64 and an aim at y 60 is raised to
        // 62.
        double y = Math.min(point.field_1351, top.method_10264());
        return new class_243(point.field_1352, Math.max(y, top.method_10264() - 2), point.field_1350);
    }
}
