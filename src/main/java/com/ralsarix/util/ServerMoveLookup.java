package com.ralsarix.util;

import com.cobblemon.mod.common.api.moves.Move;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.ralsarix.combat.Brain;
import com.ralsarix.combat.entity.MoveProjectile;

/**
 * Tiny server-side helper to recover the Cobblemon move name from a
 * {@link MoveProjectile}. It is taken from the owner's
 * {@link Brain#activeMove(com.cobblemon.mod.common.entity.pokemon.PokemonEntity)}.
 *
 * <p>Returns an empty string when the owner is not a Pokemon, no move
 * is active, or any error occurs.</p>
 */
public final class ServerMoveLookup {

    private ServerMoveLookup() {}

    public static String moveNameOf(MoveProjectile projectile) {
        // Every failure collapses to "", which the CobblemonFx hooks treat as a no-op.
        try {
            // instanceof is false for a null owner too, so a missing owner also yields "".
            if (!(projectile.method_24921() instanceof PokemonEntity pokemon)) return "";
            Move move = Brain.of(pokemon).activeMove(pokemon);
            if (move == null) return "";
            return move.getName();
        } catch (Throwable ignored) {
            return "";
        }
    }
}
