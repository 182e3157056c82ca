package com.ralsarix.combat.ai;

import com.cobblemon.mod.common.api.moves.Move;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.ralsarix.FxConfig;
import com.ralsarix.combat.Body;
import com.ralsarix.combat.Brain;
import com.ralsarix.combat.BrainHush;
import com.ralsarix.combat.CsData;
import com.ralsarix.combat.Temperament;

import java.util.EnumSet;

import net.minecraft.class_1309;
import net.minecraft.class_1352;
import net.minecraft.class_1657;
import net.minecraft.class_3532;
import net.minecraft.class_5532;

/**
 * Breaks off and flees from a threat: the main threat of a fleeing brain, or, for a fearful
 * temperament, the nearest player in sight. Teleports away when it knows Teleport and the
 * config allows it, otherwise runs. A Pokemon that has an attacker and is burning (or caught
 * in a similar hazard) runs off blind until that ends.
 */
public class RetreatGoal extends class_1352 {
    /**
     * Radius for the fearful-temperament scan for a nearby player.
     */
    private static final double SIGHT = 16.0;

    private final PokemonEntity pokemon;
    private class_1309 from;
    private boolean blind;
    private int repath;

    public RetreatGoal(PokemonEntity pokemon) {
        this.pokemon = pokemon;
        method_6265(EnumSet.of(class_1352.class_4134.field_18405));
    }

    @Override public boolean method_6264() {
        // Never starts while method_35057() is set or the Pokemon is busy, whatever the threat.
        if (pokemon.method_35057() != null || pokemon.isBusy()) return false;
        var brain = Brain.of(pokemon);
        class_1309 threat = brain.mood() == Brain.Mood.FLEE ? brain.mainThreat(pokemon) : null;
        // The fearful scan runs on one tick in ten, staggered by entity id. An entity with id 3
        // scans at field_6012 7, 17, 27, while id 4 scans at 6, 16, 26.
        if (threat == null && (pokemon.field_6012 + pokemon.method_5628()) % 10 == 0
                && Temperament.fleesOnSight(pokemon)) {
            // A fearful temperament runs from any player within sight.
            class_1657 near = Body.level(pokemon).method_18460(pokemon, SIGHT);
            if (near != null && !near.method_7325() && !near.method_7337()) threat = near;
        }
        // A real threat always clears blind, so fleeing a threat wins over fleeing a hazard.
        if (threat != null) { from = threat; blind = false; return true; }
        // A blind flight needs both a hazard and a non-null method_6065(). Burning alone does not
        // start it.
        if ((pokemon.method_5809() || pokemon.method_40071())
                && pokemon.method_6065() != null) {
            // Attacked while in a hazard: it flees blind until the hazard is over.
            from = null; blind = true; return true;
        }
        return false;
    }

    @Override public boolean method_6266() {
        if (pokemon.isBusy()) return false;
        // A blind flight ends as soon as neither hazard holds, even if the attacker is still near.
        if (blind) return pokemon.method_5809() || pokemon.method_40071();
        // Squared distance: 48 * 48 = 2304.
        return from != null && from.method_5805()
                && pokemon.method_5858(from) < 2304 // 48 blocks: give up beyond that
                // Keeps running while the brain still flees or the temperament is fearful.
                && (Brain.of(pokemon).mood() == Brain.Mood.FLEE
                || Temperament.fleesOnSight(pokemon));
    }

    @Override public boolean method_38846() { return true; }

    @Override public void method_6269() {
        // Held with this goal as the key. It must stay paired with the drop in method_6270.
        BrainHush.hold(pokemon, this);
        repath = 0;
        // Only a threat flight is recorded. A blind flight has no one to flee from.
        if (from != null) CsData.flee(pokemon, from.method_5667(), 100);
        pokemon.method_19540(true);
        // Escape teleport: skip the repath dance and the scramble entirely.
        if (!blind && FxConfig.COMMON.combat.teleportToFlee.get() && knowsTeleport()) {
            // Here from is never null: method_6264 sets a threat whenever blind is false.
            var away = class_5532.method_31511(pokemon, 16, 7, from.method_19538());
            if (away != null) {
                // Teleports to the end node of a path to the chosen spot, so it lands where
                // navigation can stand. The 0.2 lifts it off the floor.
                var p = pokemon.getNavigation().method_6352(away.field_1352, away.field_1351, away.field_1350, 0);
                if (p != null && p.method_45() != null) {
                    pokemon.method_5859(p.method_45().field_40, p.method_45().field_39 + 0.2, p.method_45().field_38);
                    // With from cleared and blind false, method_6268 does nothing and method_6266
                    // returns false, so the goal ends.
                    from = null; // arrived somewhere far: nothing left to flee
                    return;
                }
            }
        }
        // Reached when teleport is off or unknown, or no spot or path was found.
        run();
    }

    @Override public void method_6270() {
        BrainHush.drop(pokemon, this);
        pokemon.method_19540(false);
        from = null;
    }

    @Override public void method_6268() {
        BrainHush.hold(pokemon, this);
        // Nothing to do after an escape teleport.
        if (from == null && !blind) return;
        // Repaths every 20 ticks, or sooner once method_6357() reports the navigation done.
        if (--repath <= 0 || pokemon.getNavigation().method_6357()) run();
        // Run a little faster the closer the threat is; a blind flight runs at base speed.
        double closing = from == null ? 0 : class_3532.method_15350(1.0 - pokemon.method_5739(from) / 12.0, 0, 1);
        pokemon.getNavigation().method_6344(speed() * (1 + 0.3 * closing));
    }

    /** Pick a spot away from the threat (or anywhere nearby when blind) and walk there. */
    private void run() {
        // Restart the countdown that method_6268 decrements.
        repath = 20;
        // A threat gives a spot away from its position. A blind flight takes any spot within the
        // smaller 5 and 4 ranges.
        var away = from != null
                ? class_5532.method_31511(pokemon, 16, 7, from.method_19538())
                : class_5532.method_31510(pokemon, 5, 4);
        // With no spot, the old path is kept and another try comes on the next repath.
        if (away != null) pokemon.getNavigation().method_6337(away.field_1352, away.field_1351, away.field_1350, speed());
    }

    /** Charge speed scaled by the Speed stat, a notch under it. */
    private double speed() {
        var c = FxConfig.COMMON.combat;
        // For example, Speed 100 over a ceiling of 200 gives 0.5, midway between slow and fast
        // charge speed, then times 0.95. Speed at or above the ceiling gives the fast speed.
        double stat = class_3532.method_15350((double) pokemon.getPokemon().getSpeed() / c.speedCeiling.get(), 0, 1);
        return class_3532.method_16436(stat, c.slowChargeSpeed.get(), c.fastChargeSpeed.get()) * 0.95;
    }

    private boolean knowsTeleport() {
        // Exact, case-sensitive match on the move name.
        for (Move m : pokemon.getPokemon().getMoveSet().getMoves())
            if ("teleport".equals(m.getName())) return true;
        return false;
    }
}
