/*
 * Tests MoveProjectile in a FabricHost world. Each test removes the host's two Pokémon and sends
 * out a level-30 gastly with a single special move. It then either lets the AI fire at a monster
 * or builds, configures and launches a projectile by hand. Checks follow the projectile until
 * method_31481 is true, then compare the damage left on monsters, the owner returned by
 * method_24921, and the fields kept through writeNbt and readNbt.
 */
package com.ralsarix.combat.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.ralsarix.FabricHost;
import com.ralsarix.FxConfig;
import com.ralsarix.combat.Strike;

import java.util.List;

import net.minecraft.class_1676;
import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_2680;
import net.minecraft.class_3965;

import org.junit.jupiter.api.Test;

/** Move projectiles fly, steer, hit directly or burst, and keep their data through a save and load. */
class MoveProjectileTest {

    private final FabricHost host = new FabricHost();

    /**
     * Every call scans all entities in the level, so the list includes projectiles spawned since
     * the last tick; index 0 is treated as the one fired.
     */
    private List<MoveProjectile> projectiles() {
        return host.level.getEntities().stream().filter(e -> e instanceof MoveProjectile)
                .map(e -> (MoveProjectile) e).toList();
    }

    /**
     * Leaves the gastly as the only Pokémon, with power 80 and 15 PP; the move id and type then
     * decide the kind, which is BULLET for shadowball and ARROW for swift in the tests below.
     */
    private PokemonEntity shooter(String move, String type) {
        host.ally.method_31472();
        host.wild.method_31472();
        return host.sendOut(FabricHost.pokemon("gastly", 30, "ghost", null,
                FabricHost.move(move, type, "special", 80, 15)), 0, 64, 2);
    }

    @Test
    void aBulletBurstsOverEverythingAroundWhatItHits() {
        PokemonEntity gastly = shooter("shadowball", "ghost");
        FabricHost.Monster zombie = host.monsterHitsAsh(0, 64, 10, 20);
        // Placed 0.8 blocks from the zombie so that only the burst can reach it; the final check
        // shows the shooter takes none of the burst.
        FabricHost.Monster beside = host.monster(0.8, 64, 10);
        assertTrue(host.tickUntil(80, () -> !projectiles().isEmpty()), "a shadow ball is fired");
        MoveProjectile ball = projectiles().get(0);
        assertEquals(MoveProjectile.Kind.BULLET, ball.kind());
        assertEquals(gastly, ball.method_24921());
        assertTrue(host.tickUntil(40, ball::method_31481));
        assertTrue(zombie.method_6032() < zombie.method_6063());
        assertTrue(beside.method_6032() < beside.method_6063(), "the burst reaches the one beside it");
        assertEquals(gastly.method_6063(), gastly.method_6032());
    }

    @Test
    void aBulletTellsTheBlockItHitsOnce() {
        PokemonEntity gastly = shooter("shadowball", "ghost");
        int[] told = {0};
        // The one-element array holds the count because a captured local variable must be
        // effectively final.
        class_2248 wall = new class_2248(true) {
            @Override public void onProjectileHit(class_1937 w, class_2680 s, class_3965 hit, class_1676 p) { told[0]++; }
        };
        host.level.method_8652(new class_2338(0, 64, 5), wall.method_9564(), 3);
        // Fired by hand with a null target and a velocity of 0.6 along the third axis, from the
        // gastly at z 2 toward the block at z 5.
        MoveProjectile ball = new MoveProjectile(host.level, MoveProjectile.Kind.BULLET, gastly, null);
        ball.configure(gastly.getPokemon().getMoveSet().get(0), 5f);
        ball.method_18799(new class_243(0, 0, 0.6));
        host.level.method_8649(ball);
        assertTrue(host.tickUntil(40, ball::method_31481));
        assertEquals(1, told[0]);   // a burning bullet on TNT primes it once
    }

    @Test
    void anArrowHitsItsTargetDirectlyEvenAboveTheShooter() {
        shooter("swift", "normal");
        // The zombie stands at y 71, seven above the shooter; the damage it loses must equal
        // getDamage within 1e-4, so exactly one hit lands.
        FabricHost.Monster zombie = host.monsterHitsAsh(0, 71, 9, 20);
        assertTrue(host.tickUntil(80, () -> !projectiles().isEmpty()));
        MoveProjectile arrow = projectiles().get(0);
        assertEquals(MoveProjectile.Kind.ARROW, arrow.kind());
        float damage = arrow.getDamage();
        assertTrue(host.tickUntil(40, arrow::method_31481));
        assertEquals(damage, zombie.method_6063() - zombie.method_6032(), 1e-4);
    }

    @Test
    void withoutHomingAnArrowFallsOnTheArcItWasAimedAlong() {
        // With both settings off, the hit depends only on the launch that Strike.aim sets; these
        // two settings are not restored afterwards.
        FxConfig.COMMON.projectiles.arrowHoming.set(false);
        FxConfig.COMMON.projectiles.limitProjectileSpeed.set(false);
        PokemonEntity gastly = shooter("swift", "normal");
        FabricHost.Monster zombie = host.monster(0, 72, 22);   // 20 blocks out, 8 above
        MoveProjectile arrow = new MoveProjectile(host.level, MoveProjectile.Kind.ARROW, gastly, zombie);
        Strike.aim(arrow, gastly, zombie, 1.6f, 0f);
        arrow.configure(gastly.getPokemon().getMoveSet().get(0), 5f);
        host.level.method_8649(arrow);
        assertTrue(host.tickUntil(40, () -> zombie.method_6032() < zombie.method_6063()));
    }

    @Test
    void aTracingBallSteersToItsQuarryAndKeepsItsDataThroughASave() {
        // The first launch points along -0.3 on the first axis, away from the zombie at (8, 64,
        // 8), so a hit proves that it steered.
        PokemonEntity gastly = shooter("aurasphere", "fighting");
        FabricHost.Monster zombie = host.monster(8, 64, 8);
        MoveProjectile ball = new MoveProjectile(host.level, MoveProjectile.Kind.TRACING, gastly, zombie);
        ball.configure(gastly.getPokemon().getMoveSet().get(0), 5f);
        ball.method_18799(new class_243(-0.3, 0, 0)); // launched away from the quarry

        // Saved and loaded (as when the chunk unloads and comes back), then it flies on.
        MoveProjectile loaded = new MoveProjectile(FxEntities.MOVE_PROJECTILE.get(), host.level);
        loaded.readNbt(ball.writeNbt(new class_2487()));
        assertEquals(MoveProjectile.Kind.TRACING, loaded.kind());
        assertEquals("fighting", loaded.getElementalType());
        assertEquals(5f, loaded.getDamage());
        assertEquals(gastly, loaded.method_24921());
        host.level.method_8649(loaded);

        // 120 ticks are allowed here, three times the budget for the straight shots, to leave time
        // for the turn.
        assertTrue(host.tickUntil(120, loaded::method_31481), "it turns round and reaches the zombie");
        assertTrue(zombie.method_6032() < zombie.method_6063());
    }
}
