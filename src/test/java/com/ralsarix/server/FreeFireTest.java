/*
 * Exercises free fire, an ExecuteMove that names no target (-1) but carries an aim point, then
 * inspects server state and the payloads sent to the player. The fire helper installs a fresh move
 * with power 60 and 10 PP in a slot before sending, and sent collects one payload type sent to
 * that player. Wild Pokémon are kept from fighting back for the whole class, so health changes
 * come only from the shots. The tests cover a beam with and without a hit, ember bolts, a
 * projectile, lightning and the no-PP refusal.
 */
package com.ralsarix.server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.api.moves.Move;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.ralsarix.FabricHost;
import com.ralsarix.FxConfig;
import com.ralsarix.combat.entity.MoveProjectile;
import com.ralsarix.network.BeamFxPacket;
import com.ralsarix.network.CooldownPacket;
import com.ralsarix.network.SelectorPackets;

import java.util.List;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_8710;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Job 8: with no creature targeted, a move is fired at the aim point. */
class FreeFireTest {

    final FabricHost host = new FabricHost();
    /**
     * Default aim point, on the spot where the wild target stands.
     */
    final class_243 atWild = new class_243(0, 64.5, 6);

    @BeforeAll
    static void quietWilds() {
        FabricHost.start();
        // Set once before the first test and not reset, so it holds for every test in this class.
        FxConfig.COMMON.combat.wildFightsBack.set(false);
    }

    private Move fire(int slot, String name, String type, String category, class_243 aim) {
        Move move = FabricHost.move(name, type, category, 60, 10).create();
        host.ally.getPokemon().getMoveSet().setMove(slot, move);
        ClientPlayNetworking.send(new SelectorPackets.ExecuteMove(host.ally.method_5628(), slot, -1, false, 0L, -1, aim));
        return move;
    }

    private <T extends class_8710> List<T> sent(Class<T> type) {
        return ServerPlayNetworking.sent().stream().filter(s -> s.player() == host.player)
                .map(ServerPlayNetworking.Sent::payload).filter(type::isInstance).map(type::cast).toList();
    }

    @Test
    void aBeamHitsTheFirstFoeOnTheLineAndPassesFriends() {
        Pokemon mine = FabricHost.pokemon("pidgey", 20, "normal", "flying");
        Cobblemon.INSTANCE.getStorage().getParty(host.player).add(mine);
        // A party member standing near the aim line; the beam has to pass it, so its health must
        // stay at 50.
        PokemonEntity friend = host.spawn(mine, 0.5, 64, 3.5);

        Move watergun = fire(0, "watergun", "water", "special", atWild);
        assertTrue(host.wild.method_6032() < 50.0F);
        assertEquals(50.0F, friend.method_6032());
        // The wild one hit by a free shot becomes the ally's sticky target, which later orders
        // with no target fall back on.
        assertEquals(host.wild, BehaviorManager.getStickyTarget(host.ally, host.level, host.level.method_8510()));
        assertEquals(10, watergun.getCurrentPp());                  // free shots spend no PP
        assertEquals("watergun", sent(CooldownPacket.class).get(0).moveId());
    }

    @Test
    void aBeamThatHitsNothingIsDrawnToThePointOrTheWall() {
        fire(0, "watergun", "water", "special", new class_243(-6, 64.5, 1));
        BeamFxPacket beam = sent(BeamFxPacket.class).get(0);
        // With nothing hit, the beam payload carries no target (-1) and ends at the aim point, x =
        // -6.
        assertEquals(-1, beam.targetId());
        assertEquals(BeamFxPacket.Style.WATER.ordinal(), beam.style());
        assertEquals(-6, beam.px(), 1e-9);

        host.tick(25);
        // The block at x = -3 fills x from -3 to -2 on the line to the aim point, so a beam
        // arriving from the ally's side stops on its face at x = -2 and the wild target is not
        // reached.
        host.level.method_8652(new class_2338(-3, 64, 1), class_2246.field_9978.method_9564(), 3);
        int before = sent(BeamFxPacket.class).size();
        fire(1, "icebeam", "ice", "special", new class_243(-6, 64.5, 1));
        // The count taken just before firing is the index of the icebeam's payload.
        beam = sent(BeamFxPacket.class).get(before);
        assertEquals(-2.0, beam.px(), 0.01);                          // stops at the wall's face
        assertEquals(50.0F, host.wild.method_6032());
    }

    @Test
    void emberBoltsAndShotsFlyToTheAimPoint() {
        fire(1, "ember", "fire", "special", atWild);
        host.tick(20);
        // Ember fires three bolts, each one ending at the aim point's z of 6.
        assertEquals(3, sent(BeamFxPacket.class).stream()
                .filter(b -> b.style() == BeamFxPacket.Style.EMBER.ordinal() && b.pz() == 6).count());
        assertTrue(host.wild.method_6032() < 50.0F && host.wild.method_5809());

        // The wild one flees once hit: the shot goes at another one, 12 blocks off.
        PokemonEntity other = host.spawn(FabricHost.pokemon("oddish", 20, "grass", null), 1, 64, 13);
        host.tick(10);
        fire(0, "shadowball", "ghost", "special", new class_243(1, 64.5, 13));
        // The shadow ball flies as a projectile that FreeFire marks as a free shot; within 70
        // ticks it reaches the oddish 12 blocks off, which then becomes the sticky target.
        MoveProjectile shot = (MoveProjectile) host.level.getEntities().stream()
                .filter(e -> e instanceof MoveProjectile).findFirst().orElseThrow();
        assertTrue(FreeFire.isFreeShot(shot));
        host.tick(70);
        assertTrue(other.method_6032() < 50.0F);
        assertEquals(other, BehaviorManager.getStickyTarget(host.ally, host.level, host.level.method_8510()));
    }

    @Test
    void lightningFallsOnTheGroundUnderTheAim() {
        // A block under the aim gives the strike ground to land on, while the aim itself is well
        // above it, at y 70.
        host.level.method_8652(new class_2338(0, 63, 6), class_2246.field_9978.method_9564(), 3);
        fire(0, "thunder", "electric", "special", new class_243(0.5, 70, 6.5));
        host.tick(13);
        assertTrue(host.wild.method_6032() < 50.0F);
    }

    @Test
    void withoutPpNothingIsFired() {
        Move move = FabricHost.move("watergun", "water", "special", 40, 10).create();
        move.setCurrentPp(0);
        host.ally.getPokemon().getMoveSet().setMove(0, move);
        ClientPlayNetworking.send(new SelectorPackets.ExecuteMove(host.ally.method_5628(), 0, -1, false, 0L, -1, atWild));
        // The refusal is read as the resolved action-bar text naming the move, and neither damage
        // nor a cooldown follows.
        assertEquals("¡Sin PP para watergun!", host.player.actionBarMessages.get(0).getString());
        assertEquals(50.0F, host.wild.method_6032());
        assertTrue(sent(CooldownPacket.class).isEmpty());
    }
}
