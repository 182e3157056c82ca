// Stand-in for Cobblemon's UseMoveEvolutionProgress: counts uses of a move toward a "use move N times" evolution.
package com.cobblemon.mod.common.pokemon.evolution.progress;

import com.cobblemon.mod.common.api.moves.MoveTemplate;
import com.cobblemon.mod.common.api.pokemon.evolution.Evolution;
import com.cobblemon.mod.common.api.pokemon.evolution.progress.EvolutionProgress;
import com.cobblemon.mod.common.pokemon.Pokemon;

public class UseMoveEvolutionProgress implements EvolutionProgress<UseMoveEvolutionProgress.Progress> {
    public static final Companion Companion = new Companion();

    public static final class Companion {
        private Companion() {}

        /** True if an evolution of the Pokémon's form needs uses of this move. */
        public boolean supports(Pokemon pokemon, MoveTemplate move) {
            for (Evolution e : pokemon.getForm().getEvolutions()) {
                if (move != null && move.equals(e.getUseMove())) return true;
            }
            return false;
        }
    }

    public static class Progress {
        private final MoveTemplate move;
        private final int amount;

        public Progress(MoveTemplate move, int amount) {
            this.move = move;
            this.amount = amount;
        }

        public MoveTemplate getMove() { return move; }
        public int getAmount() { return amount; }
    }

    private Progress progress = new Progress(null, 0);

    public UseMoveEvolutionProgress() {}

    @Override public Progress currentProgress() { return progress; }
    @Override public void updateProgress(Progress progress) { this.progress = progress; }
}
