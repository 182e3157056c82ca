/*
 * Suppresses a Pokémon's own AI while any holder object holds it, keeping a per-Pokémon map of
 * holder to expiry tick. hold silences the brain when the first holder arrives; tick, called each
 * server tick, drops expired holds, silences held Pokémon again and restores those with no holders
 * left; drop releases a holder at once.
 */
package com.ralsarix.combat;

import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.WeakHashMap;

/** Keeps a Pokémon's own AI quiet while at least one holder holds it. */
public final class BrainHush {
    private static final int DEFAULT_TICKS = 10;
    private static final Map<PokemonEntity, Map<Object, Long>> HELD = new WeakHashMap<>();

    private BrainHush() {}

    public static void hold(PokemonEntity pokemon, Object holder) {
        hold(pokemon, holder, DEFAULT_TICKS);
    }

    public static void hold(PokemonEntity pokemon, Object holder, int ticks) {
        if (pokemon.method_37908().method_8608()) return;
        // Even zero or negative ticks hold for at least one tick.
        long until = pokemon.method_37908().method_8510() + Math.max(1, ticks);
        Map<Object, Long> hands = HELD.computeIfAbsent(pokemon, p -> new HashMap<>());
        boolean wasFree = hands.isEmpty();
        // Holding again with the same holder keeps the later expiry, so a renewed hold never
        // shortens an existing one.
        hands.merge(holder, until, Math::max);
        // Quieting happens only on the change from free to held; tick keeps re-applying it
        // afterwards.
        if (wasFree) quiet(pokemon);
    }

    /** Releases this holder; once nobody holds the Pokémon, its brain is restored immediately. */
    public static void drop(PokemonEntity pokemon, Object holder) {
        Map<Object, Long> hands = HELD.get(pokemon);
        if (hands == null) return;
        hands.remove(holder);
        if (hands.isEmpty()) {
            HELD.remove(pokemon);
            restore(pokemon);
        }
    }

    public static boolean isHeld(PokemonEntity pokemon) {
        Map<Object, Long> hands = HELD.get(pokemon);
        return hands != null && !hands.isEmpty();
    }

    /** Re-asserts quiet for held Pokémon, expires stale holds, restores those nobody holds any more. */
    public static void tick() {
        if (HELD.isEmpty()) return;
        Iterator<Map.Entry<PokemonEntity, Map<Object, Long>>> it = HELD.entrySet().iterator();
        while (it.hasNext()) {
            var e = it.next();
            PokemonEntity pokemon = e.getKey();
            // A removed entity is just dropped from the map; its brain is not restored.
            if (pokemon.method_31481()) {
                it.remove();
                continue;
            }
            long now = pokemon.method_37908().method_8510();
            // Holds expire only once the tick is past their expiry, so a hold to tick T lasts
            // through T.
            e.getValue().values().removeIf(until -> until < now);
            if (e.getValue().isEmpty()) {
                it.remove();
                restore(pokemon);
                continue;
            }
            quiet(pokemon);
        }
    }

    public static void clear() { HELD.clear(); }

    private static void quiet(PokemonEntity pokemon) {
        try { pokemon.method_18868().method_35060(); } catch (Throwable ignored) {} // don't let a missing Brain API kill the caller
    }

    private static void restore(PokemonEntity pokemon) {
        // A removed or battling Pokémon keeps its current brain instead of getting a rebuilt one.
        if (pokemon.method_31481() || pokemon.isBattling()) return;
        try { pokemon.remakeBrain(); } catch (Throwable ignored) {}
    }
}
