/*
 * Checks three effects that follow a move used on the AI path. Each comes from the move catalog
 * file written by catalog(). Every section sends out a sneasel that knows only one move and makes
 * a monster hit Ash so the sneasel fights it. Each section then removes its entities, so the next
 * section starts with no leftover fighters.
 */
package com.ralsarix.combat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.ralsarix.FabricHost;

import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;

import org.junit.jupiter.api.Test;

/**
 * After a move on the AI path: a provoking move draws wild Pokémon, a drain heals, a switch-out move recalls.
 * The AI never picks status moves, so move_catalog.json (read on first use) makes snarl provoke.
 */
class AfterEffectsTest {

    private final FabricHost host = new FabricHost();

    /**
     * The file must not exist yet. The catalog is loaded once, so a file written after that first
     * load would have no effect on the run.
     */
    private void catalog() throws Exception {
        Path file = FabricLoader.getInstance().getConfigDir().resolve("ralsarix/move_catalog.json");
        assertFalse(Files.exists(file), "the catalog is read only on first use");
        Files.createDirectories(file.getParent());
        Files.writeString(file, """
                {"version": 1, "delivery": {"PSYCHIC": ["absorb", "snarl"]}, "drain": {"absorb": 0.5},
                 "switch_out": ["uturn"], "provoke": ["snarl"]}""");
    }

    /**
     * With a single move the AI has nothing else to choose, so the move under test is the one that
     * is used.
     */
    private PokemonEntity fighter(String move, String type, String category, double power) {
        return host.sendOut(FabricHost.pokemon("sneasel", 30, "dark", null,
                FabricHost.move(move, type, category, power, 20)), 0, 64, 2);
    }

    @Test
    void provocationDrainAndSwitchOut() throws Exception {
        catalog();
        // The ally is removed so that only the sneasel under test attacks.
        host.ally.method_31472();
        PokemonEntity taunter = fighter("snarl", "dark", "special", 55);
        FabricHost.Monster zombie = host.monsterHitsAsh(3, 64, 3, 500);
        // Before any tick runs, the wild Pokémon has no threat. This proves that the provocation,
        // not a leftover state, makes the taunter its target.
        assertNull(Brain.of(host.wild).mainThreat(host.wild));
        assertTrue(host.tickUntil(80, () -> Brain.of(host.wild).mainThreat(host.wild) == taunter),
                "the wild one turns on the provoker");
        taunter.method_31472();
        zombie.method_31472();

        PokemonEntity drainer = fighter("absorb", "grass", "special", 20);
        // The drainer starts at 10 health so that the heal can be measured from a known value.
        drainer.method_6033(10);
        FabricHost.Monster target = host.monsterHitsAsh(3, 64, 3, 500);
        assertTrue(host.tickUntil(80, () -> target.method_6032() < 500));
        // The drain share is 0.5. If the hit took 500 down to 470, the 30 damage heals 15, so the
        // drainer ends at 25.
        assertEquals(10 + (500 - target.method_6032()) * 0.5f, drainer.method_6032(), 1e-4);
        drainer.method_31472();
        target.method_31472();

        PokemonEntity uturner = fighter("uturn", "bug", "physical", 70);
        FabricHost.Monster last = host.monsterHitsAsh(3, 64, 3, 500);
        assertTrue(host.tickUntil(80, () -> last.method_6032() < 500));
        // Being recalled removes the entity and clears the Pokémon's entity link, which the next
        // line checks.
        assertTrue(uturner.method_31481(), "recalled after the hit");
        assertNull(uturner.getPokemon().getEntity());
    }
}
