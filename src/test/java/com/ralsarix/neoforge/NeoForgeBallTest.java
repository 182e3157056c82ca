/*
 * Shows on the NeoForge host that a Poké Ball thrown by the player at a wild Pokémon gives it a
 * threat and makes the player its last attacker, while a ball thrown by the player's own Pokémon
 * changes neither. The ally throw runs first on an untouched wild Pokémon, so the state seen after
 * the second throw comes from the player's throw alone.
 */
package com.ralsarix.neoforge;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cobblemon.mod.common.entity.pokeball.EmptyPokeBallEntity;
import com.ralsarix.NeoForgeHost;
import com.ralsarix.combat.Brain;

import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_243;

import org.junit.jupiter.api.Test;

/** Job 4: ProjectileImpactEvent -> CombatEvents.onBallImpact: a player's Poké Ball provokes the wild Pokémon it hits. */
class NeoForgeBallTest {

    private static void throwAt(NeoForgeHost host, class_1309 thrower, class_1297 target) {
        EmptyPokeBallEntity ball = new EmptyPokeBallEntity(host.level, thrower);
        // The aim vector runs from the ball's spawn position to the target's mid-height point
        // (method_23323 with 0.5), so the ball is aimed at the body rather than the feet.
        class_243 to = new class_243(target.method_23317(), target.method_23323(0.5), target.method_23321()).method_1020(ball.method_19538());
        // The last two arguments, 1.5f and 0f, are the same for both throws, so the thrower is the
        // only thing that differs between them.
        ball.method_7485(to.field_1352, to.field_1351, to.field_1350, 1.5f, 0f);
        host.level.method_8649(ball);
        // Ten ticks give the ball time to reach the target and the impact handler time to run
        // before the caller asserts.
        host.tick(10);
    }

    @Test
    void aPlayersBallProvokesTheWildPokemonItHitsAnotherThrowerDoesNot() {
        NeoForgeHost host = new NeoForgeHost();
        // Thrown by the player's own Pokémon: not a player, no provocation.
        throwAt(host, host.ally, host.wild);
        assertFalse(Brain.of(host.wild).hasThreats());
        assertNull(host.wild.method_6065());

        throwAt(host, host.player, host.wild);
        assertTrue(Brain.of(host.wild).hasThreats());
        assertEquals(host.player, host.wild.method_6065());
    }
}
