package com.ralsarix.server;

import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.ralsarix.FxConfig;
import com.ralsarix.combat.Delivery;
import com.ralsarix.combat.MoveCatalog;
import com.ralsarix.combat.Strike;
import com.ralsarix.network.BeamFxPacket;

import java.util.Locale;
import java.util.UUID;

import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1295;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2390;
import net.minecraft.class_2394;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_3218;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3532;

import org.joml.Vector3f;

/**
 * Per-move visual effects. Server only does damage/status; when {@link BeamFx} is enabled the server
 * sends one {@link BeamFxPacket} per effect and the client animates it.
 *
 * <p>Per-move: each signature move gets its own style (streams, wind, sonic, psychic rings, dragon
 * pulse, ice beam, drain); other listed moves are classed by {@link com.ralsarix.combat.Delivery}
 * (leaf storm, wind, beam/psychic/sound → generic beam). Colored by elemental type. Falls back to a
 * server-side particle beam when BeamFx is disabled; misc FX (explosion, fire-spin) stay particle-based.
 */
public final class BeamEffects {
    private BeamEffects() {}

    /** Approx Pokemon mouth position (where beams/sprites originate). */
    private static class_243 mouth(PokemonEntity pokemon) {
        // Starts 0.72 of the entity's method_17682 above method_19538, then moves forward along
        // method_5720 by 0.6 of method_17681. For example, height 2.0 and width 1.0 give 1.44 up
        // and 0.6 forward.
        return pokemon.method_19538().method_1031(0, pokemon.method_17682() * 0.72, 0)
                .method_1019(pokemon.method_5720().method_1021(pokemon.method_17681() * 0.6));
    }

    private static class_243 center(class_1297 e) {
        // Offsets method_19538 by half of method_17682. A 1.8-high entity is aimed at 0.9 up.
        return e.method_19538().method_1031(0, e.method_17682() * 0.5, 0);
    }

    /** Start (if configured) a visual for this move, colored by the user's elemental type.
     * Returns true if a visual was started for this move. */
    public static boolean tryStart(PokemonEntity pokemon, class_1309 target, String moveName, String elementalType) {
        if (!FxConfig.COMMON.effects.enableBeamEffects.get()) return false;
        if (!(pokemon.method_37908() instanceof class_3218 level)) return false;
        // A null move name becomes an empty string so the lowercase switch and the catalog lookups
        // never see null. Switch cases must therefore be written in lowercase, with no spaces.
        String n = moveName == null ? "" : moveName.toLowerCase(Locale.ROOT);
        int dur = FxConfig.COMMON.effects.beamEffectDurationTicks.get();

        // Flamethrower-family moves use the dedicated streaming fire FX (fire-colored), not the
        // colored energy beam.
        if (FxConfig.COMMON.projectiles.dragonfireMoves.get().stream().anyMatch(n::equalsIgnoreCase)) {
            dragonFire(level, pokemon, target, dur);
            return true;
        }
        // One distinct mechanic per signature move; anything else falls back by delivery class.
        switch (n) {
            case "hydropump" -> hydropump(level, pokemon, target, dur);
            case "watergun", "waterpulse" -> waterJet(level, pokemon, target, dur);
            case "boomburst", "hypervoice" -> sonicRings(level, pokemon, target, dur, false);
            case "psychic" -> psychicRings(level, pokemon, target, dur);
            case "dragonpulse" -> dragonPulse(level, pokemon, target, dur);
            case "icebeam" -> iceBeam(level, pokemon, target, dur);
            case "absorb" -> drain(level, pokemon, target, dur, false);
            case "gigadrain" -> drain(level, pokemon, target, dur, true);
            case "vinewhip" -> vineWhip(level, pokemon, target);
            case "solarbeam" -> solarBeam(level, pokemon, target, dur);
            default -> {
                // Unhandled moves get only the visual of their catalog delivery class; moves
                // outside these classes get none.
                if (MoveCatalog.listedAs(n, Delivery.LEAF_STORM)) { leafStorm(level, pokemon, target, dur); return true; }
                if (MoveCatalog.listedAs(n, Delivery.WIND)) { windBlast(level, pokemon, target, dur); return true; }
                boolean visualCategory = MoveCatalog.listedAs(n, Delivery.BEAM)
                        || MoveCatalog.listedAs(n, Delivery.PSYCHIC)
                        || MoveCatalog.listedAs(n, Delivery.SOUND);
                // Moves in none of these delivery classes return false, and the caller is told
                // that no visual was started.
                if (visualCategory) genericBeam(level, pokemon, target, dur, elementalType);
                else return false;
            }
        }
        // Every explicit switch case reports a started visual, including vineWhip, which ignores
        // the configured duration.
        return true;
    }

    /** Leaf Storm — a burst of leaves borne on a wind gust, aimed at the foe. */
    private static void leafStorm(class_3218 level, PokemonEntity pokemon, class_1309 target, int dur) {
        if (BeamFx.enabled()) {
            // The packet lasts at least 30 ticks whatever the configured duration is, and the
            // particle fallback below uses the same floor, so both paths run equally long.
            BeamFx.toEntity(pokemon, target, BeamFxPacket.Style.LEAF_STORM, 0x6BBF4A, Math.max(dur, 30), 14, 0.55F, 16);
            return;
        }
        EffectManager.schedule(Math.max(dur, 30), tick -> {
            // Draws only on even ticks, which halves the particle rate. A tick is skipped whenever
            // method_31481 is true for the user or the target.
            if (pokemon.method_31481() || target.method_31481() || tick % 2 != 0) return;
            // wind gust + leaves toward the target
            line(level, mouth(pokemon), center(target), class_2398.field_17741, 8, 0.4, 0.02);
            line(level, mouth(pokemon), center(target), class_2398.field_43379, 3, 0.5, 0.0);
        });
    }

    /** Wind Blast — a gust burst toward the target. */
    private static void windBlast(class_3218 level, PokemonEntity pokemon, class_1309 target, int dur) {
        if (BeamFx.enabled()) {
            BeamFx.toEntity(pokemon, target, BeamFxPacket.Style.WIND, 0xDCEBFF, Math.max(dur, 22), 9, 0.4F, 3);
            return;
        }
        EffectManager.schedule(Math.max(dur, 22), tick -> {
            if (pokemon.method_31481() || target.method_31481() || tick % 2 != 0) return;
            line(level, mouth(pokemon), center(target), class_2398.field_11204, 6, 0.3, 0.02);
        });
    }

    private static boolean contains(String[] list, String n) {
        if (list == null) return false;
        // A null list yields false. n must not be null, since equalsIgnoreCase is called on it.
        for (String s : list) if (n.equalsIgnoreCase(s)) return true;
        return false;
    }

    // ------------------------------------------------------------------

    /** Flamethrower family — fire stream + scorch cloud, optionally igniting the target and ground. */
    private static void dragonFire(class_3218 level, PokemonEntity pokemon, class_1309 target, int dur) {
        boolean ignite = FxConfig.COMMON.effects.flamethrowerIgnites.get();
        // Ignition happens once, right away, and does not depend on BeamFx.
        if (ignite) target.method_5639(4.0F);
        // Fire stream from the mouth to the target; particle fallback when BeamFx is off.
        boolean pixel = BeamFx.enabled();
        if (pixel) BeamFx.toEntity(pokemon, target, BeamFxPacket.Style.FIRE, 0xFF7A1C, dur, 3, 0.45F, 0);
        // This is scheduled even when BeamFx draws the stream, because the scorch cloud and fire
        // placement at the halfway tick must still happen on the server.
        EffectManager.schedule(dur, tick -> {
            if (pokemon.method_31481()) return;
            class_243 from = mouth(pokemon), to = center(target);
            if (!pixel) {
                line(level, from, to, class_2398.field_11240, 14, 0.18, 0.03);
                line(level, from, to, class_2398.field_27783, 10, 0.30, 0.05);
                if (tick % 4 == 0) line(level, from, to, class_2398.field_11239, 1, 0.10, 0.0);
            }
            // Fires once, at integer half of the duration. For example, dur 20 fires at tick 10
            // and dur 21 also fires at tick 10.
            if (tick == dur / 2) {
                // scorch cloud; optionally light a few fires
                class_1295 cloud = new class_1295(level, to.field_1352, target.method_23318(), to.field_1350);
                cloud.method_5607(pokemon);
                cloud.method_5608(class_2398.field_11240);
                cloud.method_5603(1.8F); cloud.method_5604(40); cloud.method_5596(-0.045F);
                cloud.method_5610(new class_1293(class_1294.field_5921, 1, 0));
                level.method_8649(cloud);
                if (ignite) {
                    class_2338 base = target.method_24515();
                    // Makes four random tries within the 3x3 cells around the target at its own
                    // level. Offsets are -1, 0 or 1, so tries can land on the same cell.
                    for (int i = 0; i < 4; i++) {
                        class_2338 p = base.method_10069(level.field_9229.method_43048(3) - 1, 0, level.field_9229.method_43048(3) - 1);
                        // Fire is placed only in an air cell whose lower neighbour passes
                        // method_26216 and where AttackRules.mayPlace allows it.
                        if (level.method_8320(p).method_26215() && level.method_8320(p.method_10074()).method_26216(level, p.method_10074())
                                && AttackRules.mayPlace(level, pokemon, p)) {
                            level.method_8652(p, class_2246.field_10036.method_9564(), 3);
                        }
                    }
                }
            }
        });
    }

    /**
     * Fire Spin — sustained: the target is wreathed in a spinning column of fire for the whole
     * duration, taking a single hit shortly after it starts.
     */
    public static void fireSpin(class_3218 level, PokemonEntity pokemon, class_1309 target, float damage) {
        // Never shorter than 24 ticks, even if the configured beam duration is smaller.
        int dur = Math.max(24, FxConfig.COMMON.effects.beamEffectDurationTicks.get());
        target.method_5639(4.0F);
        // A one-element array is used because the lambda can only capture effectively final
        // locals, yet the flag must change between ticks.
        final boolean[] damaged = {false};
        EffectManager.schedule(dur, tick -> {
            // While method_31481 is true for the target, the tick draws nothing and cannot deal
            // damage. If that holds for the whole duration, no hit lands.
            if (target.method_31481()) return;
            class_243 c = target.method_19538();
            double h = target.method_17682();
            // rising, rotating flame ribbon around the bound target
            for (int arm = 0; arm < 3; arm++) {
                // The three arms sit 120 degrees apart and turn 0.55 radians per tick.
                double angle = tick * 0.55 + arm * (Math.PI * 2 / 3);
                double radius = 0.9 + 0.35 * Math.sin(tick * 0.3 + arm);
                // Height wraps within the target's height plus 0.8. For h = 1.0, each arm climbs
                // 0.09 per tick and restarts after 1.8.
                double y = c.field_1351 + ((tick * 0.09) + arm * 0.4) % (h + 0.8);
                double px = c.field_1352 + Math.cos(angle) * radius;
                double pz = c.field_1350 + Math.sin(angle) * radius;
                level.method_14199(class_2398.field_11240, px, y, pz, 1, 0.02, 0.02, 0.02, 0.0);
                if (tick % 2 == 0) level.method_14199(class_2398.field_27783, px, y + 0.15, pz, 1, 0.05, 0.05, 0.05, 0.01);
            }
            if (tick % 4 == 0) {
                for (int i = 0; i < 6; i++) {
                    double a = level.field_9229.method_43058() * Math.PI * 2;
                    double vx = Math.cos(a) * 0.35, vz = Math.sin(a) * 0.35;
                    level.method_14199(class_2398.field_11240, c.field_1352, c.field_1351 + h * 0.5, c.field_1350, 0, vx, 0.08, vz, 1.0);
                }
            }
            // Damage is dealt once, on the first tick at or after tick 2 that reaches this point.
            if (!damaged[0] && tick >= 2) {
                damaged[0] = true;
                Strike.deal(pokemon, target, damage);   // single hit
            }
        });
    }

    /** Fires an ember bolt at the target. */
    public static void blazeShot(class_3218 level, PokemonEntity pokemon, class_1309 target, float damage) {
        EmberBolts.fireAt(level, pokemon, target, damage);
    }

    /** Fires {@code count} ember bolts toward a point (miss/whiff). */
    public static void blazeShotAt(class_3218 level, PokemonEntity pokemon, class_243 aim, int count, float damage,
                                   UUID owner) {
        EmberBolts.fireAtPoint(level, pokemon, aim, damage, count, owner);
    }

    // ---------------- primitives ----------------

    /** Spawn particles at random points on the segment from {@code from} to {@code to}. */
    private static void line(class_3218 level, class_243 from, class_243 to, class_2394 particle,
                             int perTick, double spread, double speed) {
        class_243 delta = to.method_1020(from);
        for (int i = 0; i < perTick; i++) {
            // t is drawn fresh for each particle, so particles scatter along the whole segment
            // instead of marching.
            double t = level.field_9229.method_43058();
            class_243 p = from.method_1019(delta.method_1021(t));
            level.method_14199(particle, p.field_1352, p.field_1351, p.field_1350, 1, spread, spread, spread, speed);
        }
    }

    /** Ring of particles around point {@code p} perpendicular to direction {@code dir}. */
    private static void ring(class_3218 level, class_243 p, class_243 dir, double radius, class_2394 particle, int points) {
        class_243 d = dir.method_1029();
        // The helper axis must not be nearly parallel to the direction, or the cross product would
        // collapse. A direction that is mostly vertical (|y| > 0.9) uses the x axis instead.
        class_243 up = Math.abs(d.field_1351) > 0.9 ? new class_243(1, 0, 0) : new class_243(0, 1, 0);
        class_243 u = d.method_1036(up).method_1029();
        // u and v are both perpendicular to d, so the ring lies in the plane facing along the
        // beam.
        class_243 v = d.method_1036(u).method_1029();
        for (int i = 0; i < points; i++) {
            double a = 2 * Math.PI * i / points;
            class_243 pos = p.method_1019(u.method_1021(Math.cos(a) * radius)).method_1019(v.method_1021(Math.sin(a) * radius));
            level.method_14199(particle, pos.field_1352, pos.field_1351, pos.field_1350, 1, 0, 0, 0, 0);
        }
    }

    // ---------------- shared / generic ----------------

    /** Flamethrower combustion. */
    private static void flamethrower(class_3218 level, PokemonEntity pokemon, class_1309 target, int dur) {
        boolean ignite = FxConfig.COMMON.effects.flamethrowerIgnites.get();
        if (ignite) target.method_5639(3.0F);
        EffectManager.schedule(dur, tick -> {
            if (pokemon.method_31481()) return;
            class_243 from = mouth(pokemon), to = center(target);
            line(level, from, to, class_2398.field_11240, 10, 0.15, 0.02);
            line(level, from, to, class_2398.field_27783, 8, 0.25, 0.03);
            if (tick % 6 == 0) line(level, from, to, class_2398.field_11239, 1, 0.1, 0.0);
            // The ground fires come only from the tick at half the duration, and only when
            // ignition is enabled.
            if (ignite && tick == dur / 2) {
                class_2338 base = target.method_24515();
                for (int i = 0; i < 3; i++) {
                    class_2338 p = base.method_10069(level.field_9229.method_43048(3) - 1, 0, level.field_9229.method_43048(3) - 1);
                    if (level.method_8320(p).method_26215()
                            && level.method_8320(p.method_10074()).method_26216(level, p.method_10074())
                            && AttackRules.mayPlace(level, pokemon, p)) {
                        level.method_8652(p, class_2246.field_10036.method_9564(), 3);
                    }
                }
            }
        });
    }

    /** Hydro Pump blast; optionally places temporary water at the target. */
    private static void hydropump(class_3218 level, PokemonEntity pokemon, class_1309 target, int dur) {
        boolean pixel = BeamFx.enabled();
        if (pixel) BeamFx.toEntity(pokemon, target, BeamFxPacket.Style.WATER, 0x3F8CF2, dur, 3, 0.55F, 0);
        EffectManager.schedule(dur, tick -> {
            // When BeamFx is on, this schedule draws nothing. Only the water placement below still
            // depends on the server.
            if (pixel || pokemon.method_31481()) return;
            class_243 from = mouth(pokemon), to = center(target);
            line(level, from, to, class_2398.field_18306, 14, 0.12, 0.0);
            line(level, from, to, class_2398.field_11202, 10, 0.3, 0.1);
            line(level, from, to, class_2398.field_11241, 4, 0.2, 0.05);
            if (tick % 4 == 0) {
                class_243 c = center(target);
                level.method_14199(class_2398.field_11202, c.field_1352, c.field_1351, c.field_1350, 12, 0.5, 0.4, 0.5, 0.2);
            }
        });
        // A temporary water block at / above the target (toggleable), removed after the configured ticks.
        if (FxConfig.COMMON.effects.hydropumpPlacesWater.get()) {
            class_2338 pos = target.method_24515();
            // Uses the target's own cell if it is air, otherwise the cell above. That cell must
            // then be air itself and pass AttackRules.mayPlace.
            class_2338 placeAt = level.method_8320(pos).method_26215() ? pos : pos.method_10084();
            if (level.method_8320(placeAt).method_26215() && AttackRules.mayPlace(level, pokemon, placeAt)) {
                level.method_8652(placeAt, class_2246.field_10382.method_9564(), 3);
                class_2338 waterPos = placeAt.method_10062();
                // The tick callback is a no-op. All the work is in the completion callback, after
                // the configured water lifetime.
                EffectManager.schedule(FxConfig.COMMON.effects.hydropumpWaterTicks.get(), t -> {},
                        () -> { if (level.method_8320(waterPos).method_27852(class_2246.field_10382)) {
                            level.method_8652(waterPos, class_2246.field_10124.method_9564(), 3);
                            level.method_14199(class_2398.field_11204, waterPos.method_10263() + 0.5, waterPos.method_10264() + 0.5,
                                    waterPos.method_10260() + 0.5, 6, 0.3, 0.2, 0.3, 0.02);
                        }});
            }
        }
    }

    /** Water Gun / Water Pulse — lighter blue jet. */
    private static void waterJet(class_3218 level, PokemonEntity pokemon, class_1309 target, int dur) {
        boolean pixel = BeamFx.enabled();
        if (pixel) BeamFx.toEntity(pokemon, target, BeamFxPacket.Style.WATER, 0x5CB4FF, dur, 2, 0.28F, 0);
        EffectManager.schedule(dur, tick -> {
            if (pixel || pokemon.method_31481()) return;
            class_243 from = mouth(pokemon), to = center(target);
            line(level, from, to, class_2398.field_11202, 8, 0.08, 0.02);
            line(level, from, to, class_2398.field_18306, 4, 0.06, 0.0);
            if (tick % 3 == 0) { class_243 c = center(target);
                level.method_14199(class_2398.field_11202, c.field_1352, c.field_1351, c.field_1350, 6, 0.3, 0.25, 0.3, 0.1); }
        });
    }

    /**
     * Generic beam for listed beam/psychic/sound moves: a particle stream from mouth to target in the
     * user's elemental type color (with a type-flavor accent), plus an impact flash.
     */
    private static void genericBeam(class_3218 level, PokemonEntity pokemon, class_1309 target, int dur, String elementalType) {
        // The dust and the flavor particle are built even when BeamFx is on. The flavor particle
        // is null for types without an accent, and that is checked before it is drawn.
        class_2390 dust = new class_2390(typeColor(elementalType), 1.1f);
        class_2394 flavor = typeFlavorParticle(elementalType);
        boolean pixel = BeamFx.enabled();
        if (pixel) {
            // Electric types get the bolt style, everything else the energy stream.
            boolean electric = "electric".equalsIgnoreCase(elementalType);
            BeamFx.toEntity(pokemon, target, electric ? BeamFxPacket.Style.ELECTRIC : BeamFxPacket.Style.ENERGY,
                    typeRgb(elementalType), dur, electric ? 0 : 3, electric ? 0.30F : 0.32F, 0);
        }
        EffectManager.schedule(dur, tick -> {
            if (pixel || pokemon.method_31481()) return;
            class_243 from = mouth(pokemon), to = center(target);
            line(level, from, to, dust, 8, 0.14, 0.0);
            if (flavor != null) line(level, from, to, flavor, 5, 0.14, 0.02);
            if (tick % 4 == 0) { class_243 c = center(target);
                level.method_14199(dust, c.field_1352, c.field_1351, c.field_1350, 8, 0.3, 0.3, 0.3, 0.0); }
        });
    }

    /** SolarBeam: a charge sound at the mouth, then a bright searing beam. */
    private static void solarBeam(class_3218 level, PokemonEntity pokemon, class_1309 target, int dur) {
        boolean pixel = BeamFx.enabled();
        // Runs 6 ticks longer than the configured duration, matching the particle schedule below.
        if (pixel) BeamFx.toEntity(pokemon, target, BeamFxPacket.Style.ENERGY, 0xE8F04A, dur + 6, 2, 0.62F, 0);
        class_2390 beam = new class_2390(new Vector3f(0.93F, 0.97F, 0.30F), 1.6f);
        class_2390 core = new class_2390(new Vector3f(1.0F, 1.0F, 0.88F), 1.0f);
        class_243 m = mouth(pokemon);
        // The gather sound plays once, right away, at the mouth position computed when the move
        // starts.
        level.method_43128(null, m.field_1352, m.field_1351, m.field_1350, class_3417.field_14891,
                class_3419.field_15254, 1.0F, 1.5F);   // gather
        EffectManager.schedule(dur + 6, tick -> {
            // Unlike most beams, this one also stops drawing while method_31481 is true for the
            // target.
            if (pokemon.method_31481() || target.method_31481()) return;
            class_243 from = mouth(pokemon), to = center(target);
            if (!pixel) {
                line(level, from, to, beam, 10, 0.16, 0.0);
                line(level, from, to, core, 6, 0.05, 0.0);
            }
            // These particles are drawn even when BeamFx renders the beam, so both paths show
            // them.
            line(level, from, to, class_2398.field_11207, 3, 0.05, 0.0);
            if (tick % 3 == 0) {
                level.method_14199(class_2398.field_11207, to.field_1352, to.field_1351, to.field_1350, 6, 0.3, 0.3, 0.3, 0.06);
                level.method_14199(beam, to.field_1352, to.field_1351, to.field_1350, 4, 0.3, 0.3, 0.3, 0.0); }
        });
    }

    /** An extra accent particle per elemental type layered over the colored dust (null if none). */
    private static class_2394 typeFlavorParticle(String elementalType) {
        // A null type is treated as "normal". Unknown types get no accent.
        String t = elementalType == null ? "normal" : elementalType.toLowerCase(Locale.ROOT);
        return switch (t) {
            case "fire" -> class_2398.field_11240;
            case "water" -> class_2398.field_11202;
            case "ice" -> class_2398.field_28013;
            case "electric" -> class_2398.field_29644;
            case "grass", "bug" -> class_2398.field_11211;
            case "psychic", "ghost", "fairy" -> class_2398.field_11214;
            case "dragon" -> class_2398.field_11216;
            default -> null;
        };
    }

    /** Dust color for a Pokemon moving-beam effect: its elemental type color. */
    private static Vector3f typeColor(String elementalType) {
        int rgb = typeRgb(elementalType);
        // Unpacks 0xRRGGBB into 0..1 floats. For example, fire 0xE62829 gives 230/255 ≈ 0.902,
        // 40/255 ≈ 0.157 and 41/255 ≈ 0.161.
        return new Vector3f(((rgb >> 16) & 0xFF) / 255f, ((rgb >> 8) & 0xFF) / 255f, (rgb & 0xFF) / 255f);
    }

    /** The color for an elemental type, packed as 0xRRGGBB — shared by the dust particles and the
     * {@link BeamFx} renderer. */
    static int typeRgb(String elementalType) {
        // A null or unlisted type falls through to the grey default.
        String t = elementalType == null ? "normal" : elementalType.toLowerCase(Locale.ROOT);
        return switch (t) {
            case "fire" -> 0xE62829;
            case "water" -> 0x2980EF;
            case "grass" -> 0x3FA129;
            case "electric" -> 0xFAC000;
            case "ice" -> 0x3FD8FF;
            case "poison" -> 0x9141CB;
            case "psychic" -> 0xEF4179;
            case "fairy" -> 0xEF70EF;
            case "fighting" -> 0xFF8000;
            case "steel" -> 0x60A1B8;
            case "ghost" -> 0x704170;
            case "dark" -> 0x504F3F;
            case "ground" -> 0x915121;
            case "rock" -> 0xAFA981;
            case "bug" -> 0x91A119;
            case "dragon" -> 0x5060E1;
            case "flying" -> 0x81B9EF;
            default -> 0x9FA19F; // normal
        };
    }

    // ---------------- per-move custom signatures ----------------

    /** Boomburst / Hyper Voice: sound pulses traveling toward the target. */
    private static void sonicRings(class_3218 level, PokemonEntity pokemon, class_1309 target, int dur, boolean silentBoom) {
        boolean pixel = BeamFx.enabled();
        if (pixel) {
            BeamFx.toEntity(pokemon, target, BeamFxPacket.Style.SONIC, 0xDCEBFF, dur, 0, 0.8F, 0);
        }
        EffectManager.schedule(dur, tick -> {
            if (pixel || pokemon.method_31481()) return;
            class_243 from = mouth(pokemon), to = center(target);
            if (tick % 3 == 0) {
                // A pulse is placed every 3 ticks, 0.15 ahead of the elapsed fraction and capped
                // at the target. For example, dur 20 at tick 9 gives 0.45 + 0.15 = 0.6 of the way.
                double t = (double) tick / dur;
                class_243 p = from.method_1019(to.method_1020(from).method_1021(Math.min(1.0, t + 0.15)));
                level.method_14199(class_2398.field_38908, p.field_1352, p.field_1351, p.field_1350, 1, 0, 0, 0, 0);
            }
        });
    }

    /** Psychic: a drifting core with orbital particle rings traveling to the target. */
    private static void psychicRings(class_3218 level, PokemonEntity pokemon, class_1309 target, int dur) {
        boolean pixel = BeamFx.enabled();
        if (pixel) {
            BeamFx.toEntity(pokemon, target, BeamFxPacket.Style.PSYCHIC, 0xFF5AA8, dur, 2, 0.35F, 0);
        }
        EffectManager.schedule(dur, tick -> {
            if (pixel || pokemon.method_31481()) return;
            class_243 from = mouth(pokemon), to = center(target);
            class_243 dir = to.method_1020(from);
            double t = (double) tick / dur;
            // The core leads the elapsed fraction by 0.10 and stops at the target once the
            // fraction passes 0.9.
            class_243 p = from.method_1019(dir.method_1021(Math.min(1.0, t + 0.10)));
            // The radius swings between 0.2 and 0.8. The inner ring is 0.6 of that.
            double radius = 0.5 + 0.3 * Math.sin(tick * 0.6);
            ring(level, p, dir, radius, class_2398.field_11214, 10);
            ring(level, p, dir, radius * 0.6, class_2398.field_23190, 6);
            if (tick % 2 == 0) line(level, from, to, class_2398.field_11207, 2, 0.10, 0.01);
        });
    }

    /** Dragon Pulse: a pulsing ring racing along a dragon beam to the target. */
    private static void dragonPulse(class_3218 level, PokemonEntity pokemon, class_1309 target, int dur) {
        boolean pixel = BeamFx.enabled();
        if (pixel) {
            BeamFx.toEntity(pokemon, target, BeamFxPacket.Style.DRAGON, 0x7A5CFF, dur, 2, 0.4F, 0);
        }
        EffectManager.schedule(dur, tick -> {
            if (pixel || pokemon.method_31481()) return;
            class_243 from = mouth(pokemon), to = center(target);
            class_243 dir = to.method_1020(from);
            // a narrow dragon beam core underneath
            line(level, from, to, class_2398.field_11216, 10, 0.15, 0.02);
            line(level, from, to, class_2398.field_11207, 3, 0.10, 0.01);
            // the pulsing rings racing to the target
            double t = (double) tick / dur;
            class_243 p = from.method_1019(dir.method_1021(Math.min(1.0, t + 0.10)));
            // The outer ring radius ranges from 0.3 to 0.8. The inner ring is 0.65 of it.
            double radius = 0.55 + 0.25 * Math.sin(tick * 0.5);
            ring(level, p, dir, radius, class_2398.field_11216, 12);
            ring(level, p, dir, radius * 0.65, class_2398.field_11214, 8);
        });
    }

    /** Ice Beam: a cold crystalline beam + frost; leaves loose snow on the ground. */
    private static void iceBeam(class_3218 level, PokemonEntity pokemon, class_1309 target, int dur) {
        boolean pixel = BeamFx.enabled();
        if (pixel) BeamFx.toEntity(pokemon, target, BeamFxPacket.Style.ICE, 0x8FE3FF, dur, 3, 0.4F, 0);
        EffectManager.schedule(dur, tick -> {
            if (pixel || pokemon.method_31481()) return;
            class_243 from = mouth(pokemon), to = center(target);
            line(level, from, to, class_2398.field_28013, 10, 0.12, 0.02);
            line(level, from, to, class_2398.field_11230, 5, 0.2, 0.05);
            if (tick % 5 == 0) { class_243 c = center(target);
                level.method_14199(class_2398.field_28013, c.field_1352, c.field_1351, c.field_1350, 10, 0.4, 0.4, 0.4, 0.05); }
        }, () -> {
            // patchy snow on the ground under the target
            if (!FxConfig.COMMON.effects.icebeamPlacesSnow.get() || target.method_31481()) return;
            class_2338 base = target.method_24515();
            for (int dx = -1; dx <= 1; dx++) for (int dz = -1; dz <= 1; dz++) {
                // Each of the 9 cells is kept with about 60% chance, giving patchy cover.
                if (level.field_9229.method_43057() > 0.6f) continue;
                class_2338 p = base.method_10069(dx, 0, dz);
                // A cell needs to be air, to accept a snow layer via method_26184, and to be
                // allowed by AttackRules.mayPlace.
                if (level.method_8320(p).method_26215()
                        && class_2246.field_10477.method_9564().method_26184(level, p)
                        && AttackRules.mayPlace(level, pokemon, p)) {
                    level.method_8652(p, class_2246.field_10477.method_9564(), 3);
                }
            }
        });
    }

    /** Absorb / Giga Drain: a reverse-flow stream pulling life particles target→you. */
    private static void drain(class_3218 level, PokemonEntity pokemon, class_1309 target, int dur, boolean giga) {
        boolean pixel = BeamFx.enabled();
        if (pixel) {
            // Giga Drain gets a brighter color, wider stream and more particles than Absorb.
            BeamFx.toEntity(pokemon, target, BeamFxPacket.Style.DRAIN,
                    giga ? 0xB6FF5A : 0x7CFF6B, dur, 0, giga ? 0.35F : 0.25F, giga ? 7 : 4);
        }
        EffectManager.schedule(dur, tick -> {
            if (pixel || pokemon.method_31481() || target.method_31481()) return;
            // The flow is reversed: particles travel from the target's center to the user's mouth.
            class_243 from = center(target), to = mouth(pokemon); // flows target → you
            class_243 delta = to.method_1020(from);
            int streams = giga ? 5 : 2;
            for (int i = 0; i < streams; i++) {
                // Streams are spaced evenly in phase and advance 0.09 per tick, wrapping at 1. For
                // example, giga at tick 10 puts its 5 streams at 0.9, 0.1, 0.3, 0.5 and 0.7.
                double t = ((tick * 0.09) + 1.0 * i / streams) % 1.0;
                class_243 p = from.method_1019(delta.method_1021(t));
                double jx = (level.field_9229.method_43058() - 0.5) * 0.3;
                double jy = (level.field_9229.method_43058() - 0.5) * 0.3;
                double jz = (level.field_9229.method_43058() - 0.5) * 0.3;
                level.method_14199(class_2398.field_11207, p.field_1352 + jx, p.field_1351 + jy, p.field_1350 + jz, 1, 0, 0, 0, 0);
                if (giga) {
                    // The leaf particle mirrors the x and z jitter, so the two layers spread apart
                    // rather than overlap.
                    level.method_14199(class_2398.field_11211, p.field_1352 - jx, p.field_1351 + jy, p.field_1350 - jz, 1, 0, 0, 0, 0);
                    if (tick % 2 == 0) level.method_14199(class_2398.field_28479, p.field_1352, p.field_1351, p.field_1350, 1, 0.05, 0.05, 0.05, 0);
                }
            }
        });
    }

    /** Vine Whip: a green vine that lashes out, sweeps across, and retracts (wind-up → strike → recoil). */
    private static void vineWhip(class_3218 level, PokemonEntity pokemon, class_1309 target) {
        // The whip runs a fixed 5 ticks, independent of the configured duration.
        final int sweep = 5;
        EffectManager.schedule(sweep, tick -> {
            if (pokemon.method_31481() || target.method_31481()) return;
            class_243 from = mouth(pokemon), to = center(target);
            class_243 dir = to.method_1020(from);
            class_243 side = dir.method_1036(new class_243(0, 1, 0)).method_1029();   // lateral axis for the sweep
            // a leading vine tip + a fading trail, lashing across the line over the channel window
            for (int trail = 0; trail < 3; trail++) {
                // Each trail segment lags the tip by 0.6 ticks, with progress clamped to 0..1.
                double progress = class_3532.method_15350((tick - trail * 0.6) / sweep, 0.0, 1.0);
                // sweep lateral offset: out and back (whip arc)
                double swing = Math.sin(progress * Math.PI);
                // The lateral offset goes from +1.6 to -1.6 as progress runs 0 to 1, while the
                // swing peaks at mid-sweep. For example, tick 2 on the tip gives progress 0.4,
                // swing about 0.951 and lateral 0.32.
                double lateral = (1 - progress * 2) * 1.6;
                // render a short segment of the whip toward the target
                int density = 8 - trail * 2;
                for (int i = 0; i < density; i++) {
                    double t = (double) i / density;
                    class_243 p = from.method_1019(dir.method_1021(t)).method_1019(side.method_1021(lateral * Math.sin(t * Math.PI) * swing));
                    p = p.method_1031(0, 0.4 * Math.sin(t * Math.PI) * swing, 0); // slight arc upward
                    level.method_14199(trail == 0 ? class_2398.field_11211 : class_2398.field_17741,
                            p.field_1352, p.field_1351, p.field_1350, 1, 0.02, 0.02, 0.02, 0);
                }
            }
            // impact burst at the target
            if (tick == sweep - 1) { class_243 c = center(target);
                level.method_14199(class_2398.field_11205, c.field_1352, c.field_1351, c.field_1350, 8, 0.3, 0.3, 0.3, 0.15); }
        });
    }

    /** Volley attacks (shotgun/dart): several projectiles converge on the target. */
    public static void volley(class_3218 level, PokemonEntity pokemon, class_1309 target, float damage,
                              class_2394 particle) {
        int count = FxConfig.COMMON.projectiles.volleyCount.get();
        // Dart i launches at tick 2*i and flies for 3 ticks. For example, 5 darts give total = 5*2
        // + 3 + 1 = 14 ticks.
        int stagger = 2, dartTravel = 3, total = count * stagger + dartTravel + 1;
        final boolean[] damaged = {false};
        boolean pixel = BeamFx.enabled();
        if (pixel) {
            // One bolt per dart, colored by the dart particle.
            int rgb = particle == class_2398.field_28013 ? 0xA8ECFF
                    : particle == class_2398.field_11216 ? 0x9A6BFF : 0xFFE14D;
            BeamFx.toEntity(pokemon, target, BeamFxPacket.Style.BOLT, rgb, total + 2, dartTravel, 0.12F, count);
        }
        EffectManager.schedule(total, tick -> {
            if (pokemon.method_31481()) return;
            class_243 to = target.method_31481() ? null : center(target);
            if (to == null) return;
            // each dart i launches at tick i*stagger and travels over dartTravel ticks
            for (int dart = 0; dart < count; dart++) {
                int start = dart * stagger;
                if (tick >= start && tick < start + dartTravel) {
                    double progress0 = (double) (tick - start) / dartTravel;
                    double progress1 = (double) (tick - start + 1) / dartTravel;
                    // small per-dart lane offset so they fan rather than overlap
                    class_243 offset = new class_243(Math.sin(dart * 2.1) * 0.5, Math.cos(dart * 1.7) * 0.4, Math.sin(dart * 1.3) * 0.5);
                    class_243 from = mouth(pokemon).method_1019(offset);
                    class_243 delta = to.method_1020(from);
                    // When BeamFx is on, this loop never runs, leaving only the timing and damage
                    // on the server.
                    for (int i = 0; i < 6 && !pixel; i++) {
                        // Six particles fill the slice of flight covered this tick, from progress0
                        // to progress1.
                        double t = progress0 + (progress1 - progress0) * (i / 6.0);
                        class_243 p = from.method_1019(delta.method_1021(Math.min(1, t)));
                        level.method_14199(particle, p.field_1352, p.field_1351, p.field_1350, 1, 0.02, 0.02, 0.02, 0);
                    }
                }
            }
            // impact + damage once, when the first dart lands
            if (!damaged[0] && tick >= dartTravel) {
                if (target.method_31481()) return;
                damaged[0] = true;
                Strike.deal(pokemon, target, damage);
                class_243 c = center(target);
                if (!pixel) level.method_14199(class_2398.field_11208, c.field_1352, c.field_1351, c.field_1350, 10, 0.3, 0.3, 0.3, 0.2);
            }
        });
    }

    /** Tunable explosion at the pokemon, with optional block damage. */
    public static void explode(PokemonEntity pokemon) {
        if (!FxConfig.COMMON.effects.explosionEnabled.get()) return;
        class_1937 level = pokemon.method_37908();
        // The explosion happens only when method_8608 is false for the entity's level.
        if (level.method_8608()) return;
        // Block breaking follows the config: one interaction mode breaks blocks, the other leaves
        // them.
        class_1937.class_7867 interaction = FxConfig.COMMON.effects.explosionBreaksBlocks.get()
                ? class_1937.class_7867.field_40890 : class_1937.class_7867.field_40888;
        // The explosion is centred at half the pokemon's height.
        level.method_8437(pokemon, pokemon.method_23317(), pokemon.method_23318() + pokemon.method_17682() * 0.5, pokemon.method_23321(),
                FxConfig.COMMON.effects.explosionPower.get().floatValue(), interaction);
    }
}
