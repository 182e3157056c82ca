package com.ralsarix.combat;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.ralsarix.FxConfig;
import com.ralsarix.config.CombatConfig;

import net.minecraft.class_1309;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_243;
import net.minecraft.class_2680;
import net.minecraft.class_3222;
import net.minecraft.class_3486;
import net.minecraft.class_3532;

/**
 * Decides whether a wild Pokémon fights or flees.
 *
 * <p>Everything here is additive: each factor moves the score a fixed amount, and the whole sum is
 * compared against a threshold.
 */
final class Judgement {
    /** Ticks a decision is held before it may change, unless the Pokémon is cornered. */
    private static final int COMMIT_TICKS = 60;
    /** Margin added to or taken from the threshold so the current mood is harder to leave. */
    private static final float HYSTERESIS = 0.15F;

    private Judgement() {}

    /**
     * Order matters: the disabled, low-level and passive exits come first, a last stand overrides
     * commitment, and commitment returns before any scoring.
     */
    static Brain.Mood decide(PokemonEntity pokemon, Brain brain, class_1309 threat, long now) {
        CombatConfig cfg = FxConfig.COMMON.combat;
        // With fighting back switched off, or below the configured minimum level, every wild
        // Pokémon flees whatever its temperament.
        if (!cfg.wildFightsBack.get() || pokemon.getPokemon().getLevel() < cfg.minFightLevel.get()) {
            return Brain.Mood.FLEE;
        }
        Temperament temperament = brain.temperament(pokemon);
        Temperament.Stance stance = temperament.stance(pokemon);
        if (stance == Temperament.Stance.PASSIVE) {
            return Brain.Mood.FLEE;
        }

        // Evaluated on every call that gets this far, even when the last-stand branch returns, so
        // the 20-tick cache keeps refreshing.
        boolean cornered = cornered(pokemon, brain, threat, now);
        float morale = brain.morale(now);
        // An aggressive Pokémon with broken morale makes a last stand.
        if (stance == Temperament.Stance.AGGRESSIVE && morale < 0.25F) {
            brain.setDesperate(true);
            return Brain.Mood.FIGHT;
        }
        // Any call that reaches here clears the flag, so it lasts only while the last-stand
        // condition keeps holding.
        brain.setDesperate(false);

        Brain.Mood previous = brain.mood();
        // A non-calm mood is held for COMMIT_TICKS after it was set. Apart from a last stand,
        // being cornered is the only exit: fleeing since tick 1000 stays fleeing until tick 1060.
        if (previous != Brain.Mood.CALM && !cornered && now - brain.moodSince() < COMMIT_TICKS) {
            return previous;
        }

        float threshold = Brain.fleeThreshold();
        // Example: with a threshold of 1.0, a fighter keeps fighting down to 0.85, while a fleer
        // needs 1.15 to turn. From CALM the plain 1.0 applies.
        if (previous == Brain.Mood.FIGHT) {
            threshold -= HYSTERESIS;
        } else if (previous == Brain.Mood.FLEE) {
            threshold += HYSTERESIS;
        }

        // Each term adds a fixed weight. Two same-species allies add 0.3 * 2/3 = 0.2, and the
        // count is capped at three, so the most allies add is 0.3. Being cornered adds 1.5, and
        // morale 0.5 subtracts 0.25. The health divisor is floored at 1, so it never divides by
        // zero.
        float score = temperament.aggression(pokemon)
                + 0.8F * temperament.boldness()
                + 0.6F * (pokemon.method_6032() / Math.max(1.0F, pokemon.method_6063()))
                + 0.5F * class_3532.method_15363((pokemon.getPokemon().getLevel() - levelOf(threat)) / 20.0F, -1.0F, 1.0F)
                + 0.3F * Math.min(allies(pokemon), 3) / 3.0F
                + (cornered ? 1.5F : 0.0F)
                - 0.8F * brain.lastHitShare()
                + 0.5F * (morale - 1.0F)
                + stance.bias;
        if (score >= threshold) {
            return Brain.Mood.FIGHT;
        }
        // A skittish Pokémon that does not start fights may still counter.
        if (stance == Temperament.Stance.SKITTISH && brain.takeCounter()) {
            return Brain.Mood.FIGHT;
        }
        return Brain.Mood.FLEE;
    }

    static int levelOf(class_1309 e) {
        if (e instanceof PokemonEntity pe) {
            return pe.getPokemon().getLevel();
        }
        // A player counts as their highest-level party member. An empty party, or any failure
        // while reading storage, gives 20.
        if (e instanceof class_3222 player) {
            int best = 0;
            try {
                for (Pokemon p : Cobblemon.INSTANCE.getStorage().getParty(player)) {
                    best = Math.max(best, p.getLevel());
                }
            } catch (Throwable t) {}
            return best > 0 ? best : 20;
        }
        return class_3532.method_15340((int) e.method_6063(), 5, 60);
    }

    /** Unowned, living Pokémon of the same species nearby. */
    private static int allies(PokemonEntity pokemon) {
        String species = Temperament.speciesOf(pokemon);
        return Body.level(pokemon).method_8390(PokemonEntity.class,
                class_238.method_30048(pokemon.method_19538(), 24.0, 12.0, 24.0),
                other -> other != pokemon && other.method_35057() == null && other.method_5805()
                        && species.equals(Temperament.speciesOf(other))).size();
    }

    /**
     * True when there is no walkable way away from the threat. The result is cached on the brain for
     * 20 ticks.
     */
    private static boolean cornered(PokemonEntity pokemon, Brain brain, class_1309 threat, long now) {
        // The timestamp is set before the flyer and zero-distance exits, so those false results
        // are also cached for the next 20 ticks.
        if (now - brain.corneredAt < 20) {
            return brain.cornered;
        }
        brain.corneredAt = now;
        brain.cornered = false;
        // Flyers and swimmers are never cornered.
        if (pokemon.isFlying() || pokemon.method_5816()) {
            return false;
        }
        class_1937 level = Body.level(pokemon);
        class_243 away = pokemon.method_19538().method_1020(threat.method_19538());
        // Only horizontal distance matters: a threat straight above or below gives no direction
        // and never corners.
        double len = Math.hypot(away.field_1352, away.field_1350);
        if (len < 0.001) {
            return false;
        }
        double ax = away.field_1352 / len;
        double az = away.field_1350 / len;
        int open = 0;
        // Eight bearings 45 degrees apart. Only those with a positive dot product against the away
        // direction are probed.
        for (int k = 0; k < 8; k++) {
            double dx = Math.cos(k * Math.PI / 4.0);
            double dz = Math.sin(k * Math.PI / 4.0);
            if (dx * ax + dz * az <= 0.0) {
                continue;
            }
            if (isOpen(level, pokemon.method_24515(), dx, dz)) {
                open++;
            }
        }
        // At most one open bearing away from the threat: there is nowhere to run.
        brain.cornered = open <= 1;
        return brain.cornered;
    }

    /**
     * Probes three points along one bearing, allowing a one-block step up and a drop of up to three
     * blocks; a deeper drop or liquid underfoot closes the bearing.
     */
    private static boolean isOpen(class_1937 level, class_2338 origin, double dx, double dz) {
        // y carries from one probe to the next, so step-ups and drops accumulate along the
        // bearing.
        int y = origin.method_10264();
        class_2338.class_2339 probe = new class_2338.class_2339();
        // Probes at 2, 4 and 6 blocks. Rounding puts diagonal bearings on whole blocks: 2 * cos
        // 45° ≈ 1.41 rounds to 1.
        for (int step = 2; step <= 6; step += 2) {
            int x = origin.method_10263() + (int) Math.round(dx * step);
            int z = origin.method_10260() + (int) Math.round(dz * step);
            // The foot block and the one above must both be clear. Otherwise a single step up is
            // allowed when the two blocks above are clear.
            if (!passable(level, probe.method_10103(x, y, z)) || !passable(level, probe.method_10103(x, y + 1, z))) {
                if (passable(level, probe.method_10103(x, y + 1, z)) && passable(level, probe.method_10103(x, y + 2, z))) {
                    y++;
                } else {
                    return false;
                }
            }
            int drop = 0;
            // Descends while the block below is clear. Four clear blocks below means a drop deeper
            // than three.
            while (drop <= 3 && passable(level, probe.method_10103(x, y - 1, z)) && !liquid(level, probe)) {
                y--;
                drop++;
            }
            if (drop > 3) {
                return false;
            }
            // Landing on liquid closes the bearing even after a short drop.
            if (liquid(level, probe.method_10103(x, y - 1, z))) {
                return false;
            }
        }
        return true;
    }

    private static boolean passable(class_1937 level, class_2338 pos) {
        class_2680 state = level.method_8320(pos);
        return state.method_26220(level, pos).method_1110();
    }

    private static boolean liquid(class_1937 level, class_2338 pos) {
        return level.method_8316(pos).method_15767(class_3486.field_15518)
                || level.method_8316(pos).method_15767(class_3486.field_15517);
    }
}
