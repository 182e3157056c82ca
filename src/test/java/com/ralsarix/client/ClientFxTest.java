/*
 * Drives the client effects through the single-process host: a packet sent with Fabric's
 * ServerPlayNetworking reaches the joined client, and the test renders frames and inspects the
 * batches recorded in the main buffer source. Each test builds a fresh FabricHost, whose client
 * joins as the field initialisers run, and leave disconnects afterwards so the next host can join
 * again. The three tests cover a beam's lifetime, the projectile look under each render mode, and
 * how animation layers blend on a Pokémon's client delegate.
 */
package com.ralsarix.client;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import com.cobblemon.mod.common.client.entity.PokemonClientDelegate;
import com.cobblemon.mod.common.client.render.models.blockbench.PosableModel;
import com.cobblemon.mod.common.client.render.models.blockbench.animation.PrimaryAnimation;
import com.cobblemon.mod.common.client.render.models.blockbench.bedrock.animation.BedrockActiveAnimation;
import com.cobblemon.mod.common.client.render.models.blockbench.bedrock.animation.BedrockAnimation;
import com.cobblemon.mod.common.client.render.models.blockbench.repository.RenderContext;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.ralsarix.FabricHost;
import com.ralsarix.FxConfig;
import com.ralsarix.combat.entity.MoveProjectile;
import com.ralsarix.config.ProjectileLookConfig;
import com.ralsarix.network.AnimLayerPacket;
import com.ralsarix.network.BeamFxPacket;
import com.ralsarix.network.ProjectileMovePacket;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_310;
import net.minecraft.class_4597;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** Beams and particles in the world pass, the move projectile's look, animation layers on a Pokémon's pose. */
class ClientFxTest {

    private final FabricHost h = new FabricHost();
    /**
     * The initialisers run in order, so h must exist first: client() joins the host's level as Ash
     * and fills the client party.
     */
    private final class_310 mc = h.client();
    /**
     * Buffer source whose recorded batches drawnTextures reads; the tests clear it before a frame
     * so that only that frame's batches count.
     */
    private final class_4597.class_4598 buffers = mc.method_22940().method_23000();

    @AfterEach
    void leave() {
        mc.disconnect();
    }

    /**
     * The distinct texture ids of every batch recorded since the last clear, in first-drawn order.
     */
    private List<String> drawnTextures() {
        return buffers.drawn().stream().map(b -> b.layer().texture().toString()).distinct().toList();
    }

    /**
     * Maps "ns:path" to the classpath resource assets/ns/path; an id with no colon makes p[1]
     * throw ArrayIndexOutOfBoundsException.
     */
    private static boolean isResource(String id) {
        String[] p = id.split(":");
        return ClientFxTest.class.getClassLoader().getResource("assets/" + p[0] + "/" + p[1]) != null;
    }

    @Test
    void aBeamPacketBecomesABeamWithParticlesDrawnInTheWorldPassUntilItEnds() {
        // A fire-style beam from the ally's entity id to the wild's, sent to Ash's client.
        ServerPlayNetworking.send(h.player, new BeamFxPacket(h.ally.method_5628(), h.wild.method_5628(), 0, 0, 0,
                BeamFxPacket.Style.FIRE.ordinal(), 0xFF6A00, 20, 4, 0.3f, 6));
        // Three ticks let the packet reach the client and start the beam before the frame is drawn
        // at partial tick 0.5.
        h.play(3);
        buffers.clear();
        mc.renderFrame(0.5f);
        List<String> textures = drawnTextures();
        assertTrue(textures.contains("ralsarix:textures/fx/beam_fire.png"), textures.toString());
        assertTrue(textures.contains("ralsarix:textures/fx/sprites.png"), "fire particles");
        assertTrue(textures.stream().allMatch(ClientFxTest::isResource), "every texture drawn is a resource");

        // After 25 more ticks (28 in all) the beam has ended, so the beam texture must be absent;
        // the clear keeps the earlier frame's batches out of the check.
        h.play(25);
        buffers.clear();
        mc.renderFrame(0f);
        assertFalse(drawnTextures().contains("ralsarix:textures/fx/beam_fire.png"));
    }

    @Test
    void theProjectileIsDrawnByTheLookOfItsMove() {
        // An arrow-kind projectile owned by the ally, placed at (0, 70, 20) with fire as its
        // elemental type; the packet then names its move, ember, for the client.
        MoveProjectile shot = new MoveProjectile(h.level, MoveProjectile.Kind.ARROW, h.ally, null);
        shot.method_5808(0, 70, 20, 0, 0);
        shot.setElementalType("fire");
        h.level.method_8649(shot);
        ServerPlayNetworking.send(h.player, new ProjectileMovePacket(shot.method_5628(), "ember", 40f));
        // Brings the client world up to date with the server level, so the new projectile exists
        // on the client before the frame.
        mc.field_1687.sync();

        mc.renderFrame(0f);
        var glow = buffers.drawn().stream().filter(b -> b.layer().texture().toString().equals("ralsarix:textures/entity/white.png")).toList();
        assertFalse(glow.isEmpty());
        // The mask drops the alpha byte, so only the RGB of the first vertex of the first
        // white-texture batch is compared.
        assertEquals(0xE62829, glow.get(0).vertices().get(0).color() & 0xFFFFFF, "fire's colour");

        // In BLOCK mode the projectile is drawn through method_1541's renderer as one entry. The
        // finally block restores GLOW_CUBE because FxConfig.CLIENT is static and shared with later
        // tests.
        FxConfig.CLIENT.look.renderMode.set(ProjectileLookConfig.RenderMode.BLOCK);
        try {
            mc.method_1541().drawn.clear();
            mc.renderFrame(0f);
            assertEquals(1, mc.method_1541().drawn.size());
        } finally {
            FxConfig.CLIENT.look.renderMode.set(ProjectileLookConfig.RenderMode.GLOW_CUBE);
        }

        // The LEAF look leaves a single sprite batch of four vertices, so the glow cube texture
        // must no longer appear.
        shot.setLook(MoveProjectile.Look.LEAF);
        buffers.clear();
        mc.renderFrame(0f);
        assertEquals(List.of("ralsarix:textures/fx/sprites.png"), drawnTextures());
        assertEquals(4, buffers.drawn().get(0).vertices().size(), "one camera-facing leaf quad");
    }

    @Test
    void anAnimLayerPacketPlaysItsLayerOnThePoseAndOldLayersFadeOut() {
        // A client twin of the ally, whose model has a single clip, "physical", lasting 0.5 s
        // without looping, plus a 4 s "cry" set as the primary animation.
        PokemonEntity seen = new PokemonEntity(mc.field_1687, FabricHost.pokemon("charmander", 30, "fire", null));
        mc.field_1687.twin(h.ally, seen);
        PokemonClientDelegate state = (PokemonClientDelegate) seen.getDelegate();
        PosableModel model = new PosableModel();
        model.addAnimation(new BedrockAnimation("physical", 0.5f, false));
        state.setCurrentModel(model);
        BedrockActiveAnimation idle = new BedrockActiveAnimation(new BedrockAnimation("cry", 4f, false));
        state.addPrimaryAnimation(new PrimaryAnimation(idle));
        RenderContext ctx = new RenderContext();

        // The asserts that follow need no tick, so the packet is handled during send. The model
        // has no "special" clip, and the two active animations are the cry, moved out of the
        // primary slot, and "physical".
        ServerPlayNetworking.send(h.player, new AnimLayerPacket(h.ally.method_5628(), List.of("special", "physical"), 1f, 3));
        assertNull(state.getPrimaryAnimation(), "the primary became a layer");
        assertEquals(2, state.getActiveAnimations().size());

        // Eleven age steps of 1 are taken as 0.55 s, so each step counts 0.05 s.
        for (int i = 0; i < 11; i++) {                 // 0.55 s: the 0.5 s clip has ended, the cry goes on
            state.updateAge(1);
            state.runActiveAnimations(ctx);
        }
        assertEquals(1, state.getActiveAnimations().size());
        float shared = idle.getLastIntensity();
        // 1 / 1.5 is about 0.667, checked within 0.05.
        assertEquals(1f / 1.5f, shared, 0.05f, "two live layers share the weight");

        // With at most one live layer, the next one sends the cry out with a short fade.
        ServerPlayNetworking.send(h.player, new AnimLayerPacket(h.ally.method_5628(), List.of("physical"), 1f, 1));
        // "physical" is added again beside the cry, giving two active animations.
        assertEquals(2, state.getActiveAnimations().size());
        state.updateAge(1);
        state.runActiveAnimations(ctx);
        // A single step must already bring the cry below 70 % of its shared weight, about 0.467
        // here.
        assertTrue(idle.getLastIntensity() < shared * 0.7f, "fading: " + idle.getLastIntensity());
        // Three more steps (four since the packet) end the fade.
        for (int i = 0; i < 3; i++) {
            state.updateAge(1);
            state.runActiveAnimations(ctx);
        }
        assertEquals(1, state.getActiveAnimations().size(), "the faded cry is gone");
    }
}
