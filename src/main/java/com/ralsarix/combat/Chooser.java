package com.ralsarix.combat;

import com.cobblemon.mod.common.api.moves.Move;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.ralsarix.FxConfig;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1309;
import net.minecraft.class_5819;

/**
 * Picks an offensive move.
 *
 * <p>For a wild Pokémon each ready move is scored by power (floored at 10) × STAB ×
 * type matchup × distance fit, with a ±15% random spread.
 *
 * <p>The previously used move takes a fixed 30% haircut, so two moves that score
 * close together tend to alternate instead of one repeating.
 *
 * <p>Against a target that is not a Pokémon the matchup term is 1.0.
 */
public final class Chooser {
    private Chooser() {}

    /**
     * Returns {@code null} when the Pokémon has no damaging move that fits;
     * callers must treat that as "no attack intent".
     */
    public static Move pick(PokemonEntity pokemon, class_1309 target, double distance) {
        List<Move> damaging = new ArrayList<>();
        for (Move m : pokemon.getPokemon().getMoveSet().getMoves()) {
            if (!MoveCatalog.isStatus(m)) damaging.add(m);
        }
        // Null when the move set is empty or holds only status moves.
        if (damaging.isEmpty()) return null;

        long now = Body.level(pokemon).method_8510();
        List<Move> ready = new ArrayList<>();
        Move soonest = null;
        int soonestLeft = Integer.MAX_VALUE;
        for (Move m : damaging) {
            int left = MoveCooldowns.remaining(pokemon, m, now);
            if (left == 0) ready.add(m);
            // Strict <: on a tie the earlier move in the set wins; it is returned even though not
            // ready.
            if (left < soonestLeft) { soonestLeft = left; soonest = m; }
        }

        // Nothing is ready: answer with the move that comes back first.
        if (ready.isEmpty()) return soonest;

        // Owned: honour a manual order, else the first move, else any ready one.
        if (pokemon.method_35057() != null) {
            Move manual = Brain.of(pokemon).manualMove(pokemon);
            // A manual order is skipped unless it is damaging and ready.
            if (manual != null && !MoveCatalog.isStatus(manual) && ready.contains(manual)) return manual;

            Move first = pokemon.getPokemon().getMoveSet().get(0);
            if (first != null && ready.contains(first)) return first;
            return ready.get(0);
        }

        // Only ready moves are scored.
        return pickWild(pokemon, target, distance, ready);
    }

    private static Move pickWild(PokemonEntity pokemon, class_1309 target, double distance, List<Move> damaging) {
        Brain brain = Brain.of(pokemon);
        boolean ranged = FxConfig.COMMON.combat.wildRanged.get();
        // Desperate or below a quarter of its health: blast moves are allowed.
        boolean lastStand = brain.desperate() || pokemon.method_6032() < pokemon.method_6063() * 0.25f;

        Pokemon self = pokemon.getPokemon();
        class_5819 random = pokemon.method_59922();
        // Matchup only against another Pokémon; anything else counts as neutral.
        String defA = null, defB = null;
        if (target instanceof PokemonEntity other) {
            defA = other.getPokemon().getPrimaryType().getName();
            defB = other.getPokemon().getSecondaryType() == null ? null : other.getPokemon().getSecondaryType().getName();
        }

        Move best = null;
        double bestUtility = 0;
        Move previous = brain.lastChosen();

        for (Move m : damaging) {
            Delivery d = MoveCatalog.deliveryOf(m);
            // Blast moves are kept for a last stand.
            if (d == Delivery.BLAST && !lastStand) continue;
            // With wildRanged off, every move is scored as a close move.
            boolean atRange = d.ranged() && ranged;

            String type = m.getType().getName();
            boolean stab = type.equals(self.getPrimaryType().getName())
                    || (self.getSecondaryType() != null && type.equals(self.getSecondaryType().getName()));
            double effectiveness = defA == null ? 1.0 : TypeChart.multiplier(type, defA, defB);

            // Distance fit: a projectile belongs at its band, anything else in reach.
            // Outside its band a ranged move scores 0.35, a close move beyond 3.5 blocks 0.6.
            double fit;
            // The band is inclusive at both ends.
            if (atRange) fit = distance >= d.minRange && distance <= d.maxRange ? 1.0 : 0.35;
            else fit = distance <= 3.5 ? 1.0 : 0.6;

            // ±15% random spread; the previous move gets a 30% haircut.
            double utility = Math.max(m.getPower(), 10) / 100.0
                    * (stab ? 1.5 : 1.0)
                    * effectiveness
                    * fit
                    * (0.85 + random.method_43058() * 0.3)
                    * (m == previous ? 0.7 : 1.0);
            // Power 80, STAB, super effective, in range: 0.8×1.5×2 = 2.4 before spread
            // (2.04..2.76). Power below 10 counts as 10. Utility must exceed 0, so null comes back
            // if every move is skipped or scores 0.
            if (utility > bestUtility) { bestUtility = utility; best = m; }
        }
        return best;
    }

}
