package com.ralsarix.orders;

import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;

import net.minecraft.class_1355;
import net.minecraft.class_4135;

/** Installs the follow, wander and guard goals once per player-owned Pokémon. */
public final class OrderAi {
    private static final int PRIORITY = 2;

    private OrderAi() {}

    public static void ensure(PokemonEntity pokemon) {
        // Only player-owned Pokémon get these goals.
        if (!pokemon.getPokemon().isPlayerOwned()) return;
        class_1355 goals = pokemon.field_6201;
        // Finding a FollowGoal counts as "all three installed". This holds only because the three
        // are always added together, so repeat calls add nothing.
        for (class_4135 wrapped : goals.method_35115()) {
            if (wrapped.method_19058() instanceof FollowGoal) return;
        }
        // All three share one priority; their start conditions keep them apart.
        goals.method_6277(PRIORITY, new FollowGoal(pokemon));
        goals.method_6277(PRIORITY, new WanderGoal(pokemon));
        goals.method_6277(PRIORITY, new PostGoal(pokemon));
    }
}
