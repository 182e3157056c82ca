/*
 * Runs the NeoForge client start and then drives a client built in the same process as the server
 * host, checking that key mappings, the projectile renderer and the HUD layer are registered in
 * order and that ticks, frames, clicks, scrolls and logout reach the mod's handlers. The client
 * level holds the same ally entity object as the server, so client state such as
 * ClientSelectorState.attackerId can be compared with server entity ids directly.
 */
package com.ralsarix.neoforge.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import com.ralsarix.NeoForgeHost;
import com.ralsarix.client.ClientSelectorState;
import com.ralsarix.client.MoveFxRenderer;
import com.ralsarix.client.MoveSelectorScreen;
import com.ralsarix.client.StartBattleHandler;
import com.ralsarix.combat.entity.FxEntities;
import com.ralsarix.network.FxNetwork;
import com.ralsarix.network.SelectorPackets;

import net.minecraft.class_1268;
import net.minecraft.class_2960;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3675;
import net.minecraft.class_5617;
import net.minecraft.class_638;
import net.minecraft.class_746;
import net.minecraft.class_9779;
import net.neoforged.fml.ModLoader;
import net.neoforged.neoforge.client.ClientHooks;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.gui.VanillaGuiLayers;
import net.neoforged.neoforge.network.PacketDistributor;

import org.junit.jupiter.api.Test;

/** Job 6: the NeoForge client start (NeoForgeClientEvents): registrations and the game-bus client events. */
class NeoForgeClientTest {

    /**
     * G and LEFT are built from raw codes and are pressed then released before each client tick or
     * click check.
     */
    private static final class_3675.class_306 G = class_3675.class_307.field_1668.createFromCode(71);
    private static final class_3675.class_306 LEFT = class_3675.class_307.field_1672.createFromCode(0);

    @Test
    void keysRendererAndHudLayerAreRegistered() {
        NeoForgeHost.start();
        // assertEquals on lists checks both the order and the count, so a new key mapping must
        // also be added here in its registration position.
        List<class_304> keys = new ArrayList<>(List.of(ClientSelectorState.SELECTOR_KEY));
        keys.addAll(List.of(ClientSelectorState.MOVE_KEYS));
        keys.addAll(List.of(ClientSelectorState.PARTY_SCROLL_KEY, ClientSelectorState.LOCK_KEY,
                ClientSelectorState.ORDER_KEY, StartBattleHandler.START_BATTLE_KEY));
        assertEquals(keys, ModLoader.posted(RegisterKeyMappingsEvent.class).get(0).keys());
        class_5617<?> factory = ModLoader.posted(EntityRenderersEvent.RegisterRenderers.class).get(0)
                .renderers().get(FxEntities.MOVE_PROJECTILE.get());
        // The factory for the move projectile type is actually called, so the check covers the
        // renderer it builds as well as the registration.
        assertInstanceOf(MoveFxRenderer.class, factory.create(new class_5617.class_5618(class_310.method_1551().getEntityRenderDispatcher())));
        // The exact list requires the ralsarix hud layer between the crosshair and hotbar layers,
        // with no other layers added.
        assertEquals(List.of(VanillaGuiLayers.CROSSHAIR, class_2960.method_60655("ralsarix", "hud"), VanillaGuiLayers.HOTBAR, VanillaGuiLayers.CHAT),
                ClientHooks.guiLayers().stream().map(l -> l.id()).toList());
    }

    @Test
    void ticksFramesClicksScrollAndLogoutReachTheirHandlers() {
        NeoForgeHost host = new NeoForgeHost();
        class_310 mc = new class_310();
        mc.field_1687 = new class_638();
        mc.field_1724 = new class_746(mc.field_1687, "Ash");
        // The client player shares the server player's UUID, and the ally is added to the client
        // level, so key handling can find Ash's Pokémon.
        mc.field_1724.setUuid(host.player.method_5667());
        mc.field_1687.method_8649(mc.field_1724);
        mc.field_1687.method_8649(host.ally);  // one process: the client sees the same entity

        // Client tick: the selector key opens the selector and asks the server for the moves.
        mc.pressKey(G);
        mc.releaseKey(G);
        ClientHooks.tick(mc);
        assertInstanceOf(MoveSelectorScreen.class, mc.field_1755);
        // Reads the last packet sent, not the first, because the host has already sent packets
        // before this one.
        assertInstanceOf(SelectorPackets.RequestMoves.class, PacketDistributor.sentToServer().get(PacketDistributor.sentToServer().size() - 1));
        assertEquals(host.ally.method_5628(), ClientSelectorState.attackerId);
        // Passing null to method_1507 closes the selector so it does not take the input that
        // follows.
        mc.method_1507(null);

        // A frame: the HUD layer and the render stages run.
        FxNetwork.sendToServer(new SelectorPackets.ExecuteMove(host.ally.method_5628(), 1, host.wild.method_5628(), false, 0L, 0, null));
        // Two server ticks let the move start before the client tick and a frame at partial tick
        // 0.5 render it.
        host.tick(2);
        ClientHooks.tick(mc);
        class_332 graphics = new class_332(mc);
        ClientHooks.renderFrame(mc, new class_9779(0.5f), graphics);
        assertFalse(mc.method_22940().method_23000().drawn().isEmpty(), "PixelFx drew after the particles");

        // A click, not riding: the game acts and the arm swings.
        mc.pressKey(LEFT);
        mc.releaseKey(LEFT);
        // handleClicks returns 1 here because the click is passed on and the arm swings with hand
        // field_5808.
        assertEquals(1, ClientHooks.handleClicks(mc));
        assertEquals(class_1268.field_5808, mc.field_1724.getSwingingHand());
        // Riding his own Pokémon: the click attack takes it, the swing is turned off.
        mc.field_1724.method_6104(null);
        mc.field_1724.startRiding(host.ally);
        mc.pressKey(LEFT);
        mc.releaseKey(LEFT);
        // While riding his own Pokémon the click attack takes the click, so 0 is returned and no
        // hand is swinging.
        assertEquals(0, ClientHooks.handleClicks(mc));
        assertNull(mc.field_1724.getSwingingHand());
        mc.field_1724.stopRiding();

        // The wheel with the party-scroll key held scrolls the party, not the hotbar.
        int slot = mc.field_1724.method_31548().field_7545;
        // With key 342 held the wheel goes to the party: scroll returns false and the hotbar slot
        // does not move.
        class_3675.setKeyHeld(342, true);
        assertFalse(ClientHooks.scroll(mc, -1.0));
        assertEquals(slot, mc.field_1724.method_31548().field_7545);
        class_3675.setKeyHeld(342, false);
        assertTrue(ClientHooks.scroll(mc, -1.0));
        // Released, the same -1.0 turn moves the hotbar one slot forward and wraps at nine, e.g.
        // from slot 8 to slot 0.
        assertEquals((slot + 1) % 9, mc.field_1724.method_31548().field_7545);

        ClientHooks.logout(mc);
        // Logout resets attackerId to -1, the value used for having no attacker selected.
        assertEquals(-1, ClientSelectorState.attackerId);
    }
}
