// Stand-in for Cobblemon's PokemonPastureBlockEntity, reduced to its Tethering record (a Pokémon tied to a pasture).
package com.cobblemon.mod.common.block.entity;

import java.util.UUID;

import net.minecraft.class_2338;

public final class PokemonPastureBlockEntity {
    public record Tethering(UUID playerId, UUID pokemonId, class_2338 pasturePos) {}

    private PokemonPastureBlockEntity() {}
}
