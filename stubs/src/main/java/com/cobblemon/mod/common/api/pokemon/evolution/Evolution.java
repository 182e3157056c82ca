// Stand-in for Cobblemon's Evolution: its id, the resulting species and, if any, a "use move N times" requirement.
package com.cobblemon.mod.common.api.pokemon.evolution;

import com.cobblemon.mod.common.api.moves.MoveTemplate;
import com.cobblemon.mod.common.pokemon.Species;

public class Evolution {
    private final String id;
    private final Species result;
    private final MoveTemplate useMove;
    private final int useMoveAmount;

    public Evolution(String id, Species result, MoveTemplate useMove, int useMoveAmount) {
        this.id = id;
        this.result = result;
        this.useMove = useMove;
        this.useMoveAmount = useMoveAmount;
    }

    /** The move of a UseMoveRequirement, or null. */
    public MoveTemplate getUseMove() { return useMove; }
}
