package com.ralsarix.combat.ai;

import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;

import net.minecraft.class_1355;
import net.minecraft.class_4135;

/**
 * Inserta la lucha en el cerebro de los Pokémon, sin sustituirlo: se añaden
 * goals propios y el resto de los de Cobblemon se queda donde estaba.
 */
public final class CombatAi {

    private CombatAi() {}

    /**
     * Añade los goals de combate, o no hace nada si ya están.
     *
     * <p>Se pregunta al selector de goals en vez de una bandera: la presencia
     * de {@link EngageGoal} es la única verdad.
     */
    public static void ensure(PokemonEntity pokemon) {
        class_1355 goals = pokemon.field_6201;
        // Repeated calls must not stack duplicate goals, so it returns as soon as an EngageGoal is
        // found.
        for (class_4135 g : goals.method_35115()) {
            if (g.method_19058() instanceof EngageGoal) return;
        }

        // Defensa del dueño, con la prioridad más alta entre los objetivos.
        pokemon.field_6185.method_6277(1, new GuardGoal(pokemon));

        // Ataque sin provocación, por debajo de la defensa del dueño.
        pokemon.field_6185.method_6277(5, new UnprovokedGoal(pokemon));

        // Retirada y combate comparten prioridad en el selector de goals.
        goals.method_6277(1, new RetreatGoal(pokemon));
        // All four goals are added together, so finding EngageGoal means the others are present as
        // well.
        goals.method_6277(1, new EngageGoal(pokemon));
    }
}
