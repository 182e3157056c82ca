// Stand-in for Cobblemon's EvolutionController: the Pokémon's evolution progress entries.
package com.cobblemon.mod.common.api.pokemon.evolution;

import com.cobblemon.mod.common.api.pokemon.evolution.progress.EvolutionProgress;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public class EvolutionController {
    private final List<EvolutionProgress<?>> progress = new ArrayList<>();

    /** The first entry matching {@code predicate}, or a new one from {@code progressFactory}, stored. */
    @SuppressWarnings("unchecked")
    public <P extends EvolutionProgress<?>> P progressFirstOrCreate(Function1<? super EvolutionProgress<?>, Boolean> predicate,
                                                                    Function0<? extends P> progressFactory) {
        for (EvolutionProgress<?> p : progress) {
            if (Boolean.TRUE.equals(predicate.invoke(p))) return (P) p;
        }
        P created = progressFactory.invoke();
        progress.add(created);
        return created;
    }
}
