// Stand-in for Cobblemon's EvolutionProgress: a stored progress value toward an evolution.
package com.cobblemon.mod.common.api.pokemon.evolution.progress;

public interface EvolutionProgress<T> {
    T currentProgress();
    void updateProgress(T progress);
}
