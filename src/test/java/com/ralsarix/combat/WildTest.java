/*
 * Drives how wild Pokémon react in a FabricHost world: each test changes FxConfig combat settings,
 * hits or approaches a wild Pokémon, ticks the host and then checks the Brain mood, the attack
 * target, positions, cries, particles or packets. The instance initializer lays a solid floor
 * under the spawn height before any test runs. FxConfig.COMMON is static state shared by every
 * test, so resetConfig puts the changed values back after each one.
 */
package com.ralsarix.combat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.ralsarix.FabricHost;
import com.ralsarix.FxConfig;
import com.ralsarix.network.AggroPacket;

import java.util.List;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_2398;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** Wild Pokémon fight back, flee or teleport away when hit, and pick fights unprovoked only when allowed. */
class WildTest {

    private final FabricHost host = new FabricHost();

    { // solid ground, so nobody is "cornered" by a drop on every side
        // The range -24 to 24 inclusive gives 49 columns each way, and y 63 sits directly under
        // the y 64 where every Pokémon in this file is spawned.
        for (int x = -24; x <= 24; x++)
            for (int z = -24; z <= 24; z++) host.level.method_8652(new class_2338(x, 63, z), class_2246.field_9978.method_9564(), 3);
    }

    /**
     * Only these four combat values are restored; any other setting a test changed would carry
     * over into the next one.
     */
    @AfterEach
    void resetConfig() {
        var c = FxConfig.COMMON.combat;
        c.minFightLevel.set(5);
        c.fleeThreshold.set(1.0);
        c.wildUnprovoked.set(false);
        c.alwaysAggro.set(List.of("mankey", "primeape", "spearow", "fearow", "tauros", "pinsir", "gyarados"));
    }

    /**
     * Uses just the two coordinates read through method_23317 and method_23321, so for example
     * offsets of 3 and 4 give 5.
     */
    private static double flat(PokemonEntity a, PokemonEntity b) {
        return Math.hypot(a.method_23317() - b.method_23317(), a.method_23321() - b.method_23321());
    }

    @Test
    void hitByAPlayersPokemonTheWildOneFightsBack() {
        FxConfig.COMMON.combat.fleeThreshold.set(0.0); // its temperament always scores above 0
        float allyHealth = host.ally.method_6032();
        FabricHost.hit(host.ally, host.wild, 3f);
        // The bound is tight: the wild one must be targeting the ally within 2 ticks of the hit.
        assertTrue(host.tickUntil(2, () -> host.wild.method_5968() == host.ally));
        assertEquals(Brain.Mood.FIGHT, Brain.of(host.wild).mood());
        assertTrue(host.tickUntil(60, () -> host.ally.method_6032() < allyHealth)); // closes in and hits
        // The burst count is read from angryBurstCount at check time, so the test still passes if
        // that setting changes.
        assertEquals(1, host.wild.getCries());
        assertTrue(host.level.particles.stream().anyMatch(p -> p.effect() == class_2398.field_11231
                && p.count() == FxConfig.COMMON.combat.angryBurstCount.get()));
    }

    @Test
    void belowTheFightLevelItRunsAndOneThatKnowsTeleportVanishes() {
        // Raising the level bar to 50 should make the wild one flee rather than fight, and after
        // 40 ticks it must be more than 3 blocks farther from the ally than it was when hit.
        FxConfig.COMMON.combat.minFightLevel.set(50);
        double before = flat(host.wild, host.ally);
        FabricHost.hit(host.ally, host.wild, 3f);
        host.tick(40);
        assertEquals(Brain.Mood.FLEE, Brain.of(host.wild).mood());
        assertNull(host.wild.method_5968());
        assertTrue(flat(host.wild, host.ally) > before + 3, "it ran away from the ally");

        // The teleport user gets only 3 ticks to open a gap of more than 6 blocks, far less than
        // the 40 ticks given to the runner above.
        PokemonEntity abra = host.spawn(FabricHost.pokemon("abra", 20, "psychic", null,
                FabricHost.move("teleport", "psychic", "status", 0, 20)), 3, 64, 3);
        double near = flat(abra, host.ally);
        FabricHost.hit(host.ally, abra, 1f);
        host.tick(3);
        assertTrue(flat(abra, host.ally) > near + 6, "teleported away at once");
        assertNull(abra.method_5968());

        // An always_flee species runs from Ash on sight, unhurt.
        PokemonEntity karp = host.spawn(FabricHost.pokemon("magikarp", 20, "water", null), -4, 64, 0);
        // The magikarp spawns 4 blocks from the origin, is never hit, and must be more than 8
        // blocks from the origin after 40 ticks.
        host.tick(40);
        assertTrue(Math.hypot(karp.method_23317(), karp.method_23321()) > 8);
    }

    @Test
    void unprovokedAggressionOnlyWithTheFlag() {
        // With the ally gone, Ash is the only possible target, so the target check can compare
        // directly against host.player.
        host.ally.method_31472();
        ServerPlayNetworking.sent().clear();
        // Putting the wild species on alwaysAggro shows that the list alone is not enough: while
        // wildUnprovoked is false, no target is set and no packet is sent.
        FxConfig.COMMON.combat.alwaysAggro.set(List.of("bulbasaur"));
        host.tick(40); // flag off: Ash walks by unharmed
        assertNull(host.wild.method_5968());
        assertEquals(List.of(), ServerPlayNetworking.sent());

        // Both settings change together, and the threshold of 0 keeps temperament from turning it
        // to flight; any AggroPacket sent since the clear passes the check.
        FxConfig.COMMON.combat.wildUnprovoked.set(true);
        FxConfig.COMMON.combat.fleeThreshold.set(0.0);
        assertTrue(host.tickUntil(20, () -> host.wild.method_5968() == host.player));
        float health = host.player.method_6032();
        assertTrue(host.tickUntil(60, () -> host.player.method_6032() < health));
        assertTrue(ServerPlayNetworking.sent().stream().anyMatch(s -> s.payload() instanceof AggroPacket));
    }

    @Test
    void hurtInPowderSnowItRunsBlindUntilItIsOut() {
        host.ally.method_31472();
        host.player.setCreative(true); // a hit that leaves no threat, only an attacker
        // The calm rattata is hit on plain ground and must still be exactly at its spawn point
        // after 60 ticks, which separates the hazard reaction from ordinary fleeing.
        PokemonEntity calm = host.spawn(FabricHost.pokemon("rattata", 20, "normal", null), -6, 64, 0);
        FabricHost.hit(host.player, calm, 1f);
        // The block goes into the wild one's own block position before the hit, so it is already
        // standing in it when it is hurt.
        host.level.method_8652(host.wild.method_24515(), class_2246.field_27879.method_9564(), 3);
        FabricHost.hit(host.player, host.wild, 1f);
        class_243 start = host.wild.method_19538();
        host.tick(60);
        assertEquals(new class_243(-6, 64, 0), calm.method_19538(), "no hazard: it stays");
        assertTrue(host.wild.method_19538().method_1022(start) >= 1, "ran out of the powder snow");
        assertTrue(!host.wild.method_40071());
    }

    /**
     * Each call spawns a fresh level-20 Pokémon at (-5, 64, 5) and leaves it in the world, so
     * earlier calls' Pokémon are still present during later ones.
     */
    private Brain.Mood moodWhenHit(String species) {
        PokemonEntity p = host.spawn(FabricHost.pokemon(species, 20, "normal", null), -5, 64, 5);
        FabricHost.hit(host.ally, p, 1f);
        host.tick(2);
        return Brain.of(p).mood();
    }

    @Test
    void fleeThresholdAndSpeciesListsDecide() {
        // The same species flips with the threshold, fleeing at 3.0 and fighting at 0.0, while
        // slowpoke still flees at 0.0, so the species list overrides the threshold.
        FxConfig.COMMON.combat.fleeThreshold.set(3.0);
        assertEquals(Brain.Mood.FLEE, moodWhenHit("mankey"));
        FxConfig.COMMON.combat.fleeThreshold.set(0.0);
        assertEquals(Brain.Mood.FIGHT, moodWhenHit("mankey"));
        assertEquals(Brain.Mood.FLEE, moodWhenHit("slowpoke")); // never_aggro
    }
}
