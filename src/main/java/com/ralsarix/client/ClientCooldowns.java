package com.ralsarix.client;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import net.minecraft.class_310;
import net.minecraft.class_638;

/**
 * Copia en el cliente de los cooldowns de move por Pokémon: una ventana por move y una
 * ventana global por Pokémon.
 *
 * Ventanas en tiempo de mundo del cliente (game time del nivel).
 */
public final class ClientCooldowns {
    private record Window(long start, long end) {
        /**
         * Fraction of the window still to run, clamped at 0. Example: start 100, end 140, now 110
         * gives 30/40 = 0.75. A zero-length window always gives 0.
         */
        float left(long now) {
            return end <= start ? 0f
                    : Math.max(0f, (float) (end - now) / (float) (end - start));
        }
    }

    private static final Map<Integer, Map<String, Window>> MOVES = new HashMap<>();
    private static final Map<Integer, Window> GLOBAL = new HashMap<>();

    private ClientCooldowns() {}

    private static long now() {
        class_638 level = class_310.method_1551().field_1687;
        // With no level loaded, time is 0, so windows recorded then are measured from 0.
        return level == null ? 0 : level.method_8510();
    }

    /** Registra las ventanas del move y la global, relativas al tiempo actual. */
    public static void put(int pokemonId, String moveId, int moveTicks, int globalTicks) {
        long now = now();
        // Once more than 32 Pokémon are tracked, every per-move window is dropped at once. GLOBAL
        // is left as is.
        if (MOVES.size() > 32) MOVES.clear(); // tope simple de Pokémon registrados
        // moveId must be non-null here. It is lowercased with Locale.ROOT here and in both
        // lookups, so ids match regardless of case.
        MOVES.computeIfAbsent(pokemonId, k -> new HashMap<>())
                .put(moveId.toLowerCase(Locale.ROOT),
                        new Window(now, now + Math.max(0, moveTicks)));
        GLOBAL.put(pokemonId, new Window(now, now + Math.max(0, globalTicks)));
    }

    /** Ticks restantes tomando la ventana más larga entre la del move y la global. */
    public static int remaining(int pokemonId, String moveId) {
        long now = now();
        long end = 0;
        Window g = GLOBAL.get(pokemonId);
        if (g != null) end = g.end();
        Map<String, Window> m = MOVES.get(pokemonId);
        if (m != null && moveId != null) {
            Window w = m.get(moveId.toLowerCase(Locale.ROOT));
            if (w != null) end = Math.max(end, w.end());
        }
        // Example: global ends at 150, move at 170, now 160 gives 10 ticks. Past both ends the
        // result is 0.
        return (int) Math.max(0, end - now);
    }

    /** Fracción restante: 0 = libre, 1 = acaba de usarse. */
    public static float fraction(int pokemonId, String moveId) {
        long now = now();
        float f = 0f;
        Map<String, Window> m = MOVES.get(pokemonId);
        if (m != null && moveId != null) {
            Window w = m.get(moveId.toLowerCase(Locale.ROOT));
            if (w != null) f = w.left(now);
        }
        Window g = GLOBAL.get(pokemonId);
        if (g != null) f = Math.max(f, g.left(now));
        return f;
    }
}
