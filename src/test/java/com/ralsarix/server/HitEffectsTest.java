/*
 * Checks what a single ordered hit sends out: the beam payload, level sounds, Cobblemon snowstorm
 * particle packets and posable animation packets. A second player, placed 150 blocks away in the
 * constructor, must receive none of it. The helpers read each kind of output from the host's logs,
 * and the packet helpers keep only what went to the near player. The second test turns off three
 * FxConfig switches and restores them in a finally block, because that config is shared by every
 * test.
 */
package com.ralsarix.server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cobblemon.mod.common.CobblemonNetwork;
import com.cobblemon.mod.common.net.messages.client.animation.PlayPosableAnimationPacket;
import com.cobblemon.mod.common.net.messages.client.effect.SpawnSnowstormEntityParticlePacket;
import com.ralsarix.FabricHost;
import com.ralsarix.FxConfig;
import com.ralsarix.network.BeamFxPacket;
import com.ralsarix.network.SelectorPackets;

import java.util.List;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_3222;

import org.junit.jupiter.api.Test;

/** Job 10: what a Pokémon's hit sends to the players around it. */
class HitEffectsTest {

    final FabricHost host = new FabricHost();
    final class_3222 faraway = new class_3222(host.server, host.level, "Brock");

    HitEffectsTest() {
        faraway.method_5808(0, 64, 150, 0, 0);
        host.level.method_8649(faraway);
    }

    private void hit(int slot, String name, String type) {
        // Each call installs a fresh special move with power 60 and 15 PP in the slot, then orders
        // it at the wild target.
        host.ally.getPokemon().getMoveSet().setMove(slot, FabricHost.move(name, type, "special", 60, 15).create());
        ClientPlayNetworking.send(new SelectorPackets.ExecuteMove(host.ally.method_5628(), slot,
                host.wild.method_5628(), false, 0L, -1, null));
    }

    private List<String> sounds() {
        // Sounds played in the level, turned into their id strings so they can be matched by name.
        return host.level.sounds.stream().map(s -> s.sound().toString()).toList();
    }

    /** Snowstorm effects sent to Ash, as "entity id effect". */
    private List<String> snowstorms() {
        return CobblemonNetwork.SENT.stream().filter(s -> s.player() == host.player)
                .filter(s -> s.packet() instanceof SpawnSnowstormEntityParticlePacket)
                .map(s -> (SpawnSnowstormEntityParticlePacket) s.packet())
                .map(p -> p.getEntityId() + " " + p.getEffectId()).toList();
    }

    private List<PlayPosableAnimationPacket> animations() {
        return CobblemonNetwork.SENT.stream().filter(s -> s.player() == host.player)
                .filter(s -> s.packet() instanceof PlayPosableAnimationPacket)
                .map(s -> (PlayPosableAnimationPacket) s.packet()).toList();
    }

    @Test
    void aBeamHitSendsTheBeamSoundsSnowstormsAndAnimations() {
        hit(0, "watergun", "water");
        BeamFxPacket beam = ServerPlayNetworking.sent().stream().filter(s -> s.player() == host.player)
                .map(ServerPlayNetworking.Sent::payload).filter(p -> p instanceof BeamFxPacket)
                .map(p -> (BeamFxPacket) p).findFirst().orElseThrow();
        assertEquals(host.ally.method_5628(), beam.sourceId());
        assertEquals(host.wild.method_5628(), beam.targetId());
        assertEquals(BeamFxPacket.Style.WATER.ordinal(), beam.style());

        assertTrue(sounds().containsAll(List.of("cobblemon:move.watergun", "cobblemon:move.watergun.actor",
                "cobblemon:impact.water")));
        int wild = host.wild.method_5628();
        // Exactly two snowstorms, both on the wild target and in this order: the move's own
        // effect, then the generic water impact.
        assertEquals(List.of(wild + " cobblemon:watergun", wild + " cobblemon:impact_water"), snowstorms());

        List<PlayPosableAnimationPacket> anims = animations();
        // The first animation goes to the attacker and names the move, its type-and-category form
        // and attack; the second goes to the target with hit.
        assertEquals(host.ally.method_5628(), anims.get(0).getEntityId());
        assertTrue(anims.get(0).getAnimation().containsAll(List.of("watergun", "special_water", "attack")));
        assertEquals(wild, anims.get(1).getEntityId());
        assertTrue(anims.get(1).getAnimation().contains("hit"));

        assertTrue(ServerPlayNetworking.sent().stream().noneMatch(s -> s.player() == faraway));
        assertTrue(CobblemonNetwork.SENT.stream().noneMatch(s -> s.player() == faraway));
    }

    @Test
    void aConfiguredSequenceReplacesTheGenericImpactAndTheSwitchesSilenceTheRest() {
        hit(0, "flamethrower", "fire");
        host.tick(10);
        int ally = host.ally.method_5628(), wild = host.wild.method_5628();
        // After 10 ticks the configured flamethrower sequence has been sent in full: the actor
        // effect on the ally, then the target and lingering target effects, and no generic fire
        // impact sound.
        assertEquals(List.of(ally + " cobblemon:flamethrower_actor", wild + " cobblemon:flamethrower_target",
                wild + " cobblemon:flamethrower_target_linger"), snowstorms());
        assertTrue(sounds().contains("cobblemon:move.flamethrower") && !sounds().contains("cobblemon:impact.fire"));

        FxConfig.COMMON.cobblemon.alsoPlayCobblemonSound.set(false);
        FxConfig.COMMON.cobblemon.useCobblemonMoveEffects.set(false);
        FxConfig.COMMON.animations.sendMoveAnimations.set(false);
        try {
            // Ticks on, then clears both logs so that only the second hit's output is checked.
            host.tick(20);
            CobblemonNetwork.SENT.clear();
            host.level.sounds.clear();
            hit(1, "watergun", "water");
            host.tick(5);
            // With the three switches off, no sound in the cobblemon namespace, no snowstorm and
            // no animation is sent.
            assertTrue(sounds().stream().noneMatch(s -> s.startsWith("cobblemon:")));
            assertTrue(snowstorms().isEmpty() && animations().isEmpty());
        } finally {
            FxConfig.COMMON.cobblemon.alsoPlayCobblemonSound.set(true);
            FxConfig.COMMON.cobblemon.useCobblemonMoveEffects.set(true);
            FxConfig.COMMON.animations.sendMoveAnimations.set(true);
        }
    }
}
