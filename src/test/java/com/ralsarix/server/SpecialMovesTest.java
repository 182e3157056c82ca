/*
 * Tests that certain moves ordered at the wild creature replace the plain projectile or add
 * effects to it. Thunder strikes after a telegraph delay and splashes onto nearby wild creatures
 * but not onto owned ones. Smokescreen gives sound and dust, and explosion detonates at the
 * caster. Ember fires three bolts, fire spin burns the target over the next ticks, and thousand
 * arrows sends a five-bolt volley. Each test puts a move into an ally slot with order(), steps the
 * host's ticks, then reads health, entities, sent packets, sounds, particles and explosions from
 * the host.
 */
package com.ralsarix.server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.ralsarix.FabricHost;
import com.ralsarix.FxConfig;
import com.ralsarix.combat.entity.MoveProjectile;
import com.ralsarix.network.BeamFxPacket;
import com.ralsarix.network.SelectorPackets;

import java.util.List;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1538;
import net.minecraft.class_1927;
import net.minecraft.class_1937;
import net.minecraft.class_2390;
import net.minecraft.class_3417;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Job 6: special moves ordered at a creature replace or add to the plain delivery. */
class SpecialMovesTest {

    /**
     * JUnit makes a new test instance for each test method by default, so each test starts from a
     * fresh FabricHost.
     */
    final FabricHost host = new FabricHost();

    /**
     * Runs once before any test instance exists, so it must be static. It starts the host and then
     * sets wildFightsBack to false for the whole class.
     */
    @BeforeAll
    static void quietWilds() {
        FabricHost.start();
        FxConfig.COMMON.combat.wildFightsBack.set(false);
    }

    /**
     * Puts a freshly created move built from these values into the ally's slot, replacing any move
     * there. It then orders that slot at the wild creature at once, so the move's effects count
     * from the current tick.
     */
    private void order(int slot, String name, String type, String category, double power) {
        host.ally.getPokemon().getMoveSet().setMove(slot, FabricHost.move(name, type, category, power, 10).create());
        ClientPlayNetworking.send(new SelectorPackets.ExecuteMove(host.ally.method_5628(), slot,
                host.wild.method_5628(), false, 0L, -1, null));
    }

    /**
     * Keeps only BeamFxPacket sends to this test's player whose style field equals the given
     * style's ordinal number.
     */
    private List<BeamFxPacket> beams(BeamFxPacket.Style style) {
        return ServerPlayNetworking.sent().stream()
                .filter(s -> s.player() == host.player && s.payload() instanceof BeamFxPacket)
                .map(s -> (BeamFxPacket) s.payload()).filter(b -> b.style() == style.ordinal()).toList();
    }

    /**
     * True while any MoveProjectile entity is in the level. Each special move here is expected to
     * leave none.
     */
    private boolean projectileInFlight() {
        return host.level.getEntities().stream().anyMatch(e -> e instanceof MoveProjectile);
    }

    @Test
    void lightningStrikesTheTargetAndThoseNearItButSparesFriends() {
        // Three bystanders at z 6: another wild creature at x 1.5, the player's own pidgey at x
        // -1.5, and a weedle further out at x 5.
        PokemonEntity other = host.spawn(FabricHost.pokemon("oddish", 20, "grass", null), 1.5, 64, 6);
        Pokemon mine = FabricHost.pokemon("pidgey", 20, "normal", "flying");
        // Adding the Pokémon to the party before it spawns sets the player's UUID as its owner,
        // which marks it as a friend.
        Cobblemon.INSTANCE.getStorage().getParty(host.player).add(mine);
        PokemonEntity friend = host.spawn(mine, -1.5, 64, 6);
        PokemonEntity far = host.spawn(FabricHost.pokemon("weedle", 20, "bug", null), 5, 64, 6);

        order(0, "thunder", "electric", "special", 110);
        // After 12 ticks the target still has all 50 health, so the strike lands on tick 13.
        host.tick(12);
        assertEquals(50.0F, host.wild.method_6032());   // the telegraph comes first
        host.tick(1);
        float wildLost = 50.0F - host.wild.method_6032();
        assertTrue(wildLost > 0);
        // The nearby wild creature loses health, but less than the target does, so the splash is
        // weaker than the direct hit.
        assertTrue(other.method_6032() < 50.0F && 50.0F - other.method_6032() < wildLost);
        assertEquals(50.0F, friend.method_6032());
        assertEquals(50.0F, far.method_6032());
        // A lightning entity flagged cosmetic is expected in the level along with the damage.
        assertTrue(host.level.getEntities().stream().anyMatch(e -> e instanceof class_1538 b && b.isCosmetic()));
        // The strike also leaves the target as the ally's sticky target at the current world time.
        assertEquals(host.wild, BehaviorManager.getStickyTarget(host.ally, host.level, host.level.method_8510()));
    }

    @Test
    void smokeCloudThenBlastExplodesAtTheCaster() {
        // Smokescreen is a status move with power 0. Within 5 ticks it must give a sound and at
        // least one dust particle.
        order(0, "smokescreen", "normal", "status", 0);
        host.tick(5);
        assertTrue(host.level.sounds.stream().anyMatch(s -> s.sound() == class_3417.field_15102));
        assertTrue(host.level.particles.stream().anyMatch(p -> p.effect() instanceof class_2390));

        host.tick(20);
        order(1, "explosion", "normal", "physical", 250);
        // The explosion is read right after the order, without a tick between them, so it must
        // detonate on the order itself.
        class_1927 boom = host.level.explosions.get(0);
        assertEquals(host.ally, boom.entity());
        // The blast is centred halfway up the ally, at its feet y plus half its height, with power
        // 2.5 for this 250-power move.
        assertEquals(host.ally.method_23318() + host.ally.method_17682() * 0.5, boom.y(), 1e-9);
        assertEquals(2.5F, boom.power());
        assertEquals(class_1937.class_7867.field_40888, boom.sourceType());   // breaks no blocks by default
    }

    @Test
    void emberBoltsFireSpinAndVolleyReplaceTheProjectile() {
        // Ember puts no projectile in flight. After 20 ticks, three EMBER-style beam packets have
        // reached the player and the target is hurt and on fire.
        order(1, "ember", "fire", "special", 40);
        assertFalse(projectileInFlight());
        host.tick(20);
        assertEquals(3, beams(BeamFxPacket.Style.EMBER).size());
        assertTrue(host.wild.method_6032() < 50.0F && host.wild.method_5809());

        host.tick(20);
        // This puts out ember's fire first, so the burning check below can only come from fire
        // spin.
        host.wild.setFireTicks(0);
        float before = host.wild.method_6032();
        order(2, "firespin", "fire", "special", 35);
        assertFalse(projectileInFlight());
        // Fire spin sets the target burning at once, and its damage shows within 3 ticks.
        assertTrue(host.wild.method_5809());
        host.tick(3);
        assertTrue(host.wild.method_6032() < before);

        host.tick(20);
        before = host.wild.method_6032();
        order(3, "thousandarrows", "ground", "physical", 90);
        assertFalse(projectileInFlight());
        // Thousand arrows uses the BOLT style, and its first packet carries a count of 5, the size
        // of the volley.
        assertEquals(5, beams(BeamFxPacket.Style.BOLT).get(0).count());
        host.tick(5);
        assertTrue(host.wild.method_6032() < before);
    }
}
