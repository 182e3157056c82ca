// Stand-in for Cobblemon's PokemonClientDelegate: the client-side delegate of a Pokémon entity, holding its pose state.
package com.cobblemon.mod.common.client.entity;

import com.cobblemon.mod.common.api.entity.EntitySideDelegate;
import com.cobblemon.mod.common.client.render.models.blockbench.PosableState;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;

public class PokemonClientDelegate extends PosableState implements EntitySideDelegate<PokemonEntity> {
    private PokemonEntity entity;

    @Override public void initialize(PokemonEntity entity) { this.entity = entity; }
}
