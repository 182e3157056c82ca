package com.ralsarix.server;

import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.ralsarix.FxConfig;

import java.util.List;
import java.util.Locale;

import net.minecraft.class_2390;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_3218;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_5819;

import org.joml.Vector3f;

/**
 * Smoke-cloud moves. When a configured move is used, a colored smoke cloud streams out of the
 * Pokémon's mouth toward the target (or a point ahead of it), where it grows and hangs for the
 * configured duration.
 *
 * <p>The cloud is tinted dust in the move's color plus neutral smoke puffs; dark colors add a
 * few extra smoke puffs for depth.
 */
public final class SmokeCloud {

    private SmokeCloud() {
    }

    /** RGB color for a smoke-cloud move, or -1 if it isn't one (or the feature is off). */
    public static int colorOf(String move) {
        // -1 is the "not a smoke move" sentinel.
        if (!FxConfig.COMMON.selector.smokeCloud.get() || move == null) return -1;
        String n = move.toLowerCase(Locale.ROOT);
        for (String entry : FxConfig.COMMON.selector.smokeCloudMoves.get()) {
            int eq = entry.indexOf('=');
            // An entry without '=' is just a move name. Names match case-insensitively.
            String name = (eq < 0 ? entry : entry.substring(0, eq)).trim();
            if (!name.equalsIgnoreCase(n)) continue;
            // A missing or unparsable color falls back to 0x303030.
            if (eq < 0) return 0x303030;
            try {
                // A leading '#' is allowed, so "#FF8800" gives 0xFF8800. The 24-bit mask keeps
                // real colors non-negative, so they never collide with -1.
                return Integer.parseInt(entry.substring(eq + 1).trim().replace("#", ""), 16) & 0xFFFFFF;
            } catch (NumberFormatException e) {
                return 0x303030;
            }
        }
        return -1;
    }

    /**
     * If the move is a smoke-cloud move, spawn a cloud from the Pokémon's mouth into empty
     * space or at the specified center. Returns true when started.
     */
    public static boolean tryPlay(class_3218 level, PokemonEntity pokemon, String move, class_243 center) {
        int rgb = colorOf(move);
        if (rgb < 0) return false;
        // The mouth point sits at 0.7 × method_17682 above the entity position.
        class_243 mouth = pokemon.method_19538().method_1031(0, pokemon.method_17682() * 0.7, 0);
        
        // Empty-space destination projected forward, or the provided target center.
        class_243 to = center != null ? center : mouth.method_1019(pokemon.method_5720().method_1021(4.0));

        // Cap the cloud's distance from the mouth.
        class_243 d = to.method_1020(mouth);
        double max = 8.0;
        // Example: a target 10 away is pulled in to 8 along the same direction.
        if (d.method_1033() > max) to = mouth.method_1019(d.method_1029().method_1021(max));

        spawn(level, mouth, to, rgb);
        return true;
    }

    private static void spawn(class_3218 level, class_243 mouth, class_243 center, int rgb) {
        int duration = FxConfig.COMMON.selector.smokeCloudDurationTicks.get();
        double radius = FxConfig.COMMON.selector.smokeCloudRadius.get();
        // Feeding stops 70 ticks before the end but lasts at least 10 ticks. Duration 200 feeds
        // until tick 130, and the remaining ticks let the cloud hang.
        int feed = Math.max(10, duration - 70);

        // Dust tinted with the move's color; near-black colors get extra smoke for depth.
        float r = ((rgb >> 16) & 0xFF) / 255f;
        float g = ((rgb >> 8) & 0xFF) / 255f;
        float b = (rgb & 0xFF) / 255f;
        class_2390 tint = new class_2390(new Vector3f(r, g, b), 4.0f);
        // The mean channel is below 0.35. The default 0x303030 averages about 0.19, so it counts
        // as dark.
        boolean dark = (r + g + b) / 3f < 0.35f;

        class_5819 rnd = level.field_9229;
        level.method_43128(null, mouth.field_1352, mouth.field_1351, mouth.field_1350,
                class_3417.field_15102, class_3419.field_15254, 0.8f, 0.6f);

        EffectManager.schedule(duration, tick -> {
            // Travel phase: a thin stream from the mouth to the center.
            if (tick < 10) {
                class_243 path = center.method_1020(mouth);
                for (int i = 0; i < 4; i++) {
                    // The stream's reach grows by a sixth of the path per tick and covers the full
                    // path from tick 5.
                    double t = rnd.method_43058() * Math.min(1.0, (tick + 1) / 6.0);
                    class_243 p = mouth.method_1019(path.method_1021(t));
                    class_243 v = path.method_1029().method_1021(0.12);
                    level.method_14199(class_2398.field_11237, p.field_1352, p.field_1351, p.field_1350,
                            0, v.field_1352, v.field_1351, v.field_1350, 1.0);
                    level.method_14199(tint, p.field_1352, p.field_1351, p.field_1350, 1, 0.15, 0.15, 0.15, 0.0);
                }
            }
            
            // Feed phase: the cloud grows to full radius around the center and is kept topped up.
            if (tick < feed && tick % 2 == 0) {
                // The cloud starts at 35% of the radius and reaches full size once tick/12 reaches
                // 0.65, about tick 8.
                double rad = radius * Math.min(1.0, 0.35 + tick / 12.0);
                for (int i = 0; i < 3; i++) {
                    class_243 p = pointIn(rnd, center, rad);
                    level.method_14199(class_2398.field_17430, p.field_1352, p.field_1351, p.field_1350,
                            0, (rnd.method_43058() - 0.5) * 0.01, 0.003 + rnd.method_43058() * 0.004,
                            (rnd.method_43058() - 0.5) * 0.01, 1.0);
                }
                for (int i = 0; i < 6; i++) {
                    class_243 p = pointIn(rnd, center, rad);
                    level.method_14199(tint, p.field_1352, p.field_1351, p.field_1350, 1, 0.10, 0.10, 0.10, 0.0);
                }
                if (dark && tick % 4 == 0) {
                    class_243 p = pointIn(rnd, center, rad);
                    level.method_14199(class_2398.field_11237, p.field_1352, p.field_1351, p.field_1350,
                            2, 0.3, 0.2, 0.3, 0.005);
                }
            }
        });
    }

    private static class_243 pointIn(class_5819 rnd, class_243 c, double rad) {
        double x, y, z;
        do {
            x = rnd.method_43058() * 2 - 1;
            y = rnd.method_43058() * 2 - 1;
            z = rnd.method_43058() * 2 - 1;
        } while (x * x + y * y + z * z > 1);
        return c.method_1031(x * rad, y * rad * 0.6, z * rad);
    }
}
