package com.ralsarix.client;

import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;

import java.util.UUID;

import net.minecraft.class_1297;
import net.minecraft.class_310;

/**
 * Criterio único de "entidad que los ataques deben ignorar": el propio jugador,
 * su cámara, sus vehículos y entidades enlazadas por montura, y el PokémonEntity
 * usado (por uuid y por id).
 */
public final class AimFilter {

    private AimFilter() {}

    /** {@code true} si la entidad NO debe ser impactable por los proyectiles de ataque. */
    public static boolean excluded(class_1297 e) {
        class_310 mc = class_310.method_1551();
        class_1297 player = mc.field_1724;
        // A null entity counts as excluded, so callers never treat it as a hit.
        if (e == null) return true;
        // With no local player there is nothing to compare against, so nothing else is excluded.
        if (player == null) return false;
        // el propio jugador (y su cámara)
        if (e == player || e == mc.method_1560()) return true;
        // su vehículo y monturas enlazadas
        for (class_1297 v = player.method_5854(); v != null; v = v.method_5854())
            if (v == e) return true;
        // entidades enlazadas con el jugador por montura
        if (player.method_5626(e) || e.method_5626(player)
                || e.method_5794(player)) return true;
        // el PokémonEntity que se está usando (por uuid o por id)
        return isUsedPokemon(e);
    }

    /** {@code true} si la entidad es el Pokémon usado para este ataque (uuid/id). */
    public static boolean isUsedPokemon(class_1297 e) {
        if (!(e instanceof PokemonEntity pe)) return false;
        // A negative attackerId means no attacker is known yet, so only the uuid check applies.
        if (ClientSelectorState.attackerId >= 0
                && e.method_5628() == ClientSelectorState.attackerId) return true;
        UUID selectedUuid = ClientSelectorState.selectedPokemonUuid();
        if (selectedUuid == null) return false; // sin uuid aún: el id de atacante lo cubre
        // Any failure while reading the Pokémon's uuid counts as "not the used Pokémon".
        try { return selectedUuid.equals(pe.getPokemon().getUuid()); } catch (Throwable t) { return false; }
    }
}
