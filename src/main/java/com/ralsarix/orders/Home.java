package com.ralsarix.orders;

import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.class_1297;
import net.minecraft.class_243;

/** Per-Pokémon home point used as the idle-wander center while following.
    Defaults to the Pokémon's position when first queried. */
final class Home {
    /**
     * Weak keys let entries vanish with their entity. Points live only in memory.
     */
    private static final Map<PokemonEntity, class_243> POINTS = new WeakHashMap<>();

    private Home() {}

    static class_243 of(PokemonEntity pokemon) {
        // The first query pins the current position, so later calls keep returning it after the
        // Pokémon moves.
        return POINTS.computeIfAbsent(pokemon, class_1297::method_19538);
    }

    static void set(PokemonEntity pokemon, class_243 point) { POINTS.put(pokemon, point); }
}
