package com.ralsarix.server;

import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.ralsarix.FxConfig;
import com.ralsarix.combat.Strike;
import com.ralsarix.network.BeamFxPacket;

import java.util.Comparator;
import java.util.UUID;

import net.minecraft.class_1309;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_238;
import net.minecraft.class_239;
import net.minecraft.class_243;
import net.minecraft.class_3218;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3532;
import net.minecraft.class_3959;
import net.minecraft.class_3965;
import net.minecraft.class_4770;

/**
 * Ember-style bursts: small bolts fired from the mouth, {@link #STAGGER}
 * ticks apart, each flying to its aim point and then landing.
 *
 * <p>Requirements are rechecked for every bolt at launch time, not only when
 * the scheduled burst starts.
 */
public final class EmberBolts {

    /** Ticks between successive bolts — constant burst cadence. */
    public static final int STAGGER = 4;

    private EmberBolts() {}

    /**
     * Fires a three-bolt burst ({@code totalDamage} split across them) at
     * {@code target}, one bolt every {@link #STAGGER} ticks. The first bolt
     * launches on the first tick. Bolts stop firing if the Pokémon is removed
     * or dead, or the target dies mid-burst.
     */
    public static void fireAt(class_3218 level, PokemonEntity pokemon, class_1309 target, float totalDamage) {
        burst(level, pokemon, target, null, totalDamage, null, BOLTS);
    }

    /**
     * Fires a burst of {@code bolts} at a fixed world point. Each bolt hits the
     * nearest living, non-friendly entity at the impact point; no homing.
     */
    public static void fireAtPoint(class_3218 level, PokemonEntity pokemon, class_243 aim,
                                   float totalDamage, int bolts, UUID owner) {
        burst(level, pokemon, null, aim, totalDamage, owner, Math.max(1, bolts));
    }

    /**
     * A burst aims either at a living {@code target} (leading it) or at a fixed
     * {@code aim} point. Either way a shot is skipped if the Pokémon is removed
     * or dead, and one aimed at a target is skipped if the target is gone.
     */
    private static void burst(class_3218 level, PokemonEntity pokemon, class_1309 target, class_243 aim,
                              float totalDamage, UUID owner, int bolts) {
        // Damage is split evenly, for example 9 over 3 bolts is 3 each. A skipped bolt's share is
        // lost.
        float each = totalDamage / bolts;
        // The +1 keeps the last firing tick inside the run: 3 bolts give 9 ticks, firing at 0, 4
        // and 8.
        EffectManager.schedule(STAGGER * (bolts - 1) + 1, tick -> {
            if (tick % STAGGER != 0 || pokemon.method_31481() || !pokemon.method_5805()) return;
            if (target != null && (target.method_31481() || !target.method_5805())) return;
            // tick / STAGGER is the bolt index: 0, 1, 2.
            launch(level, pokemon, target, aim, each, owner, tick / STAGGER);
        });
    }

    /** Spawns and schedules one bolt (at {@code target}, or to a fixed {@code aim} point), its flight and impact. */
    private static void launch(class_3218 level, PokemonEntity pokemon, class_1309 target, class_243 fixedAim,
                               float damage, UUID owner, int index) {
        // The mouth is 72% of the height up, pushed forward along the look vector by 60% of the
        // width.
        class_243 mouth = pokemon.method_19538().method_1031(0.0D, pokemon.method_17682() * 0.72D, 0.0D)
                .method_1019(pokemon.method_5720().method_1021(pokemon.method_17681() * 0.6D));
        class_243 aim = fixedAim;
        if (target != null) {
            // Aim at the target's core; a little lead if it's moving.
            class_243 center = target.method_19538().method_1031(0.0D, target.method_17682() * 0.5D, 0.0D);
            class_243 drift = target.method_18798();
            // Lead is the flight ticks, capped at 12, times 0.8. At 9 blocks that is 6 ticks and a
            // lead of 4.8. Vertical motion is not led.
            double lead = Math.min(mouth.method_1022(center) / SPEED, 12.0D) * 0.8D;
            aim = center.method_1031(drift.field_1352 * lead, 0.0D, drift.field_1350 * lead);
        }
        // Reached only when there is neither a target nor a fixed aim.
        if (aim == null) return;

        // Line of sight: the bolt can't pass through terrain.
        class_3965 wall = level.method_17742(new class_3959(mouth, aim,
                class_3959.class_3960.field_17558, class_3959.class_242.field_1348, pokemon));
        // A block hit ends the flight at the wall and sends land into its wall branch.
        boolean blocked = wall.method_17783() == class_239.class_240.field_1332;
        class_243 end = blocked ? wall.method_17784() : aim;
        // Flight time is distance over SPEED, clamped to 3 through 24 ticks. 10 blocks gives
        // ceil(6.67) = 7.
        int travel = class_3532.method_15340((int) Math.ceil(mouth.method_1022(end) / SPEED), 3, 24);

        // The visual outlives the flight by 10 ticks.
        BeamFx.toPoint(pokemon, end, BeamFxPacket.Style.EMBER, COLOR,
                travel + 10, travel, 0.26F, index);
        level.method_43128(null, mouth.field_1352, mouth.field_1351, mouth.field_1350,
                class_3417.field_15013, class_3419.field_15251, 0.55F, 1.35F + level.field_9229.method_43057() * 0.3F);

        // travel + 1 ticks so that tick == travel falls inside the run, making impact match the
        // visual flight time.
        EffectManager.schedule(travel + 1, tick -> {
            if (tick != travel) return;
            land(level, pokemon, target, end, blocked ? wall : null, damage, owner);
        });
    }

    /** Impact: ember pop + damage/ignition on hit, chance to ignite on walls. */
    private static void land(class_3218 level, PokemonEntity pokemon, class_1309 target, class_243 at,
                             class_3965 wall, float damage, UUID owner) {
        level.method_43128(null, at.field_1352, at.field_1351, at.field_1350,
                class_3417.field_14993, class_3419.field_15251, 0.9F, 1.5F);
        // The pop sound plays even after removal; damage and fire do not.
        if (pokemon.method_31481()) return; // removed mid-flight: no damage, no fire

        boolean ignite = FxConfig.COMMON.effects.flamethrowerIgnites.get();
        if (wall != null) {
            // Walls ignite 40% of the time, and only when the config allows it.
            if (ignite && level.field_9229.method_43057() < 0.4F) igniteAt(level, pokemon, wall);
            return;
        }
        // Point strike: the nearest living entity at the impact (the shooter, spectators and friendlies are spared).
        class_1309 victim = null;
        if (target != null) {
            // A target bolt can only hit its target, and only if the impact lies within the
            // target's box grown by 0.7.
            if (target.method_5805() && target.method_5829().method_1014(0.7D).method_1006(at)) victim = target;
        } else {
            // Point bolts take the closest eligible entity within 1.1 of the impact. With no
            // owner, friendliness is not checked.
            victim = level.method_8390(class_1309.class, new class_238(at, at).method_1014(1.1D),
                    e -> e.method_5805() && e != pokemon && !e.method_7325()
                            && (owner == null || !FreeFire.isFriendly(owner, e))).stream()
                    .min(Comparator.comparingDouble(e -> e.method_5707(at))).orElse(null);
        }
        if (victim == null) return;
        // Ignition follows only a strike that Strike.deal reports as true.
        if (Strike.deal(pokemon, victim, damage, Strike.indirect(pokemon)) && ignite) {
            victim.method_5639(2.0F);
        }
    }

    private static void igniteAt(class_3218 level, PokemonEntity pokemon, class_3965 wall) {
        class_2350 face = wall.method_17780();
        // Fire goes in the neighbouring block on the side of the hit face.
        class_2338 pos = wall.method_17777().method_10093(face);
        // Place fire in the air block in front of the hit face, if fire can go there and placing is allowed.
        if (level.method_8320(pos).method_26215()
                && class_4770.method_30032(level, pos, face.method_10153())) {
            if (!AttackRules.mayPlace(level, pokemon, pos)) return;
            level.method_8652(pos, class_4770.method_24416(level, pos), 11);
        }
    }

    private static final int COLOR = 0xFF8A1E; // flame orange bolt/trail
    private static final double SPEED = 1.5D;  // blocks per tick (~30 b/s)
    private static final int BOLTS = 3;
}
