package com.ralsarix.server;

import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.ralsarix.FxConfig;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.minecraft.class_1291;
import net.minecraft.class_1293;
import net.minecraft.class_1309;
import net.minecraft.class_2390;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_6880;
import net.minecraft.class_7923;

import org.joml.Vector3f;

/**
 * Server-side effect application for stat moves, parsed lazily from the {@code statMoves}
 * config list. Each entry is
 * {@code move=<raise|lower>,<self|target>,<effect-id>[,<duration>[,<amplifier>]]}; the effect
 * is applied to the recipient together with a rising (raise) or falling (lower) particle visual.
 */
public final class StatMoves {

    /**
     * Parsed entries keyed by lower-cased move name. Rebuilt when the config list hash changes.
     */
    private static Map<String, StatEntry> cache;
    private static int cacheHash;

    public record StatEntry(boolean raise, boolean self, class_6880<class_1291> effect, int duration, int amplifier) {
    }

    private StatMoves() {
    }

    /** The configured stat entry for a move, or null when untracked. */
    public static StatEntry get(String moveName) {
        refresh();
        // moveName must be non-null because it is lower-cased directly.
        return cache.get(moveName.toLowerCase(Locale.ROOT));
    }

    /**
     * Apply a move's status effect (if configured) to its recipient (the Pokémon itself or the
     * target). Returns true if the move has a configured entry.
     */
    public static boolean tryApply(PokemonEntity pokemon, class_1309 target, String moveName) {
        StatEntry entry = get(moveName);
        if (entry == null) return false;
        class_1309 recipient = entry.self() ? pokemon : target;
        // Still returns true, so callers treat the move as handled even without a recipient.
        if (recipient == null || recipient.method_31481()) return true;
        // An unknown effect id leaves effect null, so only the particle visual plays.
        if (entry.effect() != null) recipient.method_6092(new class_1293(entry.effect(), entry.duration(), entry.amplifier()));
        // Dust particles around the recipient for one second: green rising = raise,
        // red falling = lower.
        if (recipient.method_37908() instanceof class_3218 level) {
            boolean raise = entry.raise();
            class_2390 dust = raise
                    ? new class_2390(new Vector3f(0.25f, 1.0f, 0.3f), 1.1f)
                    : new class_2390(new Vector3f(1.0f, 0.2f, 0.2f), 1.1f);
            EffectManager.schedule(20, tick -> {
                if (recipient.method_31481()) return;
                double h = recipient.method_17682();
                for (int i = 0; i < 3; i++) {
                    double angle = level.field_9229.method_43058() * Math.PI * 2;
                    double radius = recipient.method_17681() * 0.6;
                    double px = recipient.method_23317() + Math.cos(angle) * radius;
                    double pz = recipient.method_23321() + Math.sin(angle) * radius;
                    // The three particles are staggered 6 ticks apart on a 20-tick cycle, with t
                    // ranging over 0..0.95.
                    double t = ((tick + i * 6) % 20) / 20.0;
                    double py = raise ? recipient.method_23318() + t * h : recipient.method_23318() + (1 - t) * h;
                    level.method_14199(dust, px, py, pz, 1, 0, 0, 0, 0);
                }
            });
        }
        return true;
    }

    private static void refresh() {
        int hash = FxConfig.COMMON.moves.statMoves.get().hashCode();
        if (cache != null && hash == cacheHash) return;
        cacheHash = hash;
        cache = new HashMap<>();
        for (String entry : FxConfig.COMMON.moves.statMoves.get()) {
            int eq = entry.indexOf('=');
            if (eq <= 0) continue;
            String move = entry.substring(0, eq).trim().toLowerCase(Locale.ROOT);
            String[] parts = entry.substring(eq + 1).split(",");
            if (parts.length < 3) continue;
            // Anything other than "raise" means lower, and anything other than "self" means
            // target.
            boolean raise = parts[0].trim().equalsIgnoreCase("raise");
            boolean self = parts[1].trim().equalsIgnoreCase("self");
            class_6880<class_1291> effect = null;
            class_2960 rl = class_2960.method_12829(parts[2].trim());
            if (rl != null) effect = class_7923.field_41174.method_55841(rl).orElse(null);
            // Duration defaults to 200 and amplifier to 0, both when absent and when unparsable.
            int duration = parts.length > 3 ? parseInt(parts[3], 200) : 200;
            int amplifier = parts.length > 4 ? parseInt(parts[4], 0) : 0;
            // For duplicate move names, the last entry wins.
            cache.put(move, new StatEntry(raise, self, effect, duration, amplifier));
        }
    }

    private static int parseInt(String s, int def) {
        try { return Integer.parseInt(s.trim()); } catch (NumberFormatException e) { return def; }
    }
}
