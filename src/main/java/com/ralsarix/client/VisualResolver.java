/*
 * Works out a strike's color, size and block from three config lists (type colors, type blocks and
 * per-move overrides), which are parsed into static caches. Each call to resolve rebuilds those
 * caches first if the config has changed. It then takes the element's defaults, scales the size by
 * move power, lets a named move override any of the three values, and clamps the final scale.
 */
package com.ralsarix.client;

import com.ralsarix.FxConfig;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_3532;
import net.minecraft.class_7923;

/**
 * Decides how a strike <em>looks</em> by merging two independent sources —
 * the move's element (derived from its type or overridden per move) and its
 * power — so a 150-power Fire Blast feels nothing like a 40-power Ember even
 * though both are "fire". All tables are config-driven and cached.
 */
public final class VisualResolver {

    /**
     * The result of one resolve call; scale has already been clamped to the configured minimum and
     * maximum.
     */
    public record Visual(int color, float scale, class_2680 block) {}

    private static Map<String, Integer> typeColorCache;
    private static Map<String, class_2680> typeBlockCache;
    private static Map<String, String[]> moveOverrideCache;
    /**
     * XOR of the three config lists' hash codes at the last rebuild; the caches are null until the
     * first resolve call.
     */
    private static int lastConfigHash = 0;

    private VisualResolver() {}

    /**
     * A null element counts as "normal"; an element missing from the config falls back to a fixed
     * grey and a fixed block.
     */
    public static Visual resolve(String elementalType, ClientFxCache.FxData fx, float syncedDamage) {
        refreshIfNeeded();
        String type = elementalType == null ? "normal" : elementalType.toLowerCase(Locale.ROOT);

        int color = typeColorCache.getOrDefault(type, 0x9FA19F);
        class_2680 block = typeBlockCache.getOrDefault(type, class_2246.field_9978.method_9564());

        // Power -> a factor applied to the default scale. A named move
        // override takes precedence and resets the base to defaultScale.
        float scale = FxConfig.CLIENT.look.defaultScale.get().floatValue();
        if (FxConfig.CLIENT.look.scaleFromPower.get()) {
            // Without move data, power is estimated from the synced damage and kept within
            // 40..150, so a damage of 10 gives 80. The factor power/90 is held to 0.55..1.8: power
            // 80 gives about 0.89, power 150 about 1.67, and power 40 gives 0.44, which is raised
            // to 0.55.
            float power = fx != null ? fx.movePower() : class_3532.method_15363(syncedDamage * 8f, 40f, 150f);
            scale *= class_3532.method_15363(power / 90f, 0.55f, 1.8f);
        }

        if (fx != null && !fx.moveName().isBlank()) {
            // Override keys are trimmed and lowercased by split, but the move name is looked up
            // exactly as given.
            String[] override = moveOverrideCache.get(fx.moveName());
            if (override != null) {
                if (override.length > 0 && !override[0].isBlank()) {
                    // An override color is hex with or without '#'; unparsable text keeps the
                    // element color.
                    try { color = Integer.parseInt(override[0].replace("#", ""), 16); }
                    catch (NumberFormatException ignored) {}
                }
                if (override.length > 1 && !override[1].isBlank()) {
                    // An override scale replaces the power-based scale rather than multiplying it,
                    // so it is defaultScale times the given factor.
                    try { scale = FxConfig.CLIENT.look.defaultScale.get().floatValue() * Float.parseFloat(override[1]); }
                    catch (NumberFormatException ignored) {}
                }
                if (override.length > 2 && !override[2].isBlank()) {
                    class_2680 parsed = parseBlock(override[2]);
                    if (parsed != null) block = parsed;
                }
            }
        }

        scale = class_3532.method_15363(scale,
                FxConfig.CLIENT.look.minScale.get().floatValue(), FxConfig.CLIENT.look.maxScale.get().floatValue());
        return new Visual(color, scale, block);
    }

    private static void refreshIfNeeded() {
        int hash = FxConfig.CLIENT.colors.typeColors.get().hashCode()
                ^ FxConfig.CLIENT.look.typeBlocks.get().hashCode()
                ^ FxConfig.CLIENT.colors.moveOverrides.get().hashCode();
        // A rebuild happens on the first call or whenever any of the three lists hashes
        // differently.
        if (typeColorCache != null && hash == lastConfigHash) return;
        lastConfigHash = hash;

        typeColorCache = new HashMap<>();
        for (String entry : FxConfig.CLIENT.colors.typeColors.get()) {
            String[] kv = split(entry);
            if (kv == null) continue;
            // Malformed pairs and non-hex colors are skipped, so one bad entry never breaks the
            // others.
            try { typeColorCache.put(kv[0], Integer.parseInt(kv[1].replace("#", ""), 16)); }
            catch (NumberFormatException ignored) {}
        }

        typeBlockCache = new HashMap<>();
        for (String entry : FxConfig.CLIENT.look.typeBlocks.get()) {
            String[] kv = split(entry);
            if (kv == null) continue;
            class_2680 parsed = parseBlock(kv[1]);
            if (parsed != null) typeBlockCache.put(kv[0], parsed);
        }

        moveOverrideCache = new HashMap<>();
        for (String entry : FxConfig.CLIENT.colors.moveOverrides.get()) {
            String[] kv = split(entry);
            // Override values are positional "color,scale,block"; a blank slot leaves that part at
            // its element default.
            if (kv != null) moveOverrideCache.put(kv[0], kv[1].split(","));
        }
    }

    private static String[] split(String entry) {
        int eq = entry.indexOf('=');
        // Entries with no '=', with '=' first, or with '=' as the last character are rejected.
        if (eq <= 0 || eq >= entry.length() - 1) return null;
        return new String[] { entry.substring(0, eq).trim().toLowerCase(Locale.ROOT), entry.substring(eq + 1).trim() };
    }

    private static class_2680 parseBlock(String id) {
        class_2960 rl = class_2960.method_12829(id.trim());
        if (rl == null) return null;
        // Returns null when the id can't be parsed, isn't in the block registry, or names the
        // field_10124 block, so callers keep their fallback.
        class_2248 block = class_7923.field_41175.method_10250(rl) ? class_7923.field_41175.method_10223(rl) : null;
        return block != null && block != class_2246.field_10124 ? block.method_9564() : null;
    }
}
