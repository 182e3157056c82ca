package com.ralsarix.fabric.client;

import com.ralsarix.client.AttackNameHud;
import com.ralsarix.client.ClickAttackHandler;
import com.ralsarix.client.ClientSelectorState;
import com.ralsarix.client.LockOnHandler;
import com.ralsarix.client.MoveFxRenderer;
import com.ralsarix.client.PartyScrollHandler;
import com.ralsarix.client.PartyTooltipHud;
import com.ralsarix.client.PixelFx;
import com.ralsarix.client.StartBattleHandler;
import com.ralsarix.combat.entity.FxEntities;
import com.ralsarix.fabric.FabricPlatform;
import com.ralsarix.network.AggroPacket;
import com.ralsarix.network.AnimLayerPacket;
import com.ralsarix.network.BeamFxPacket;
import com.ralsarix.network.CooldownPacket;
import com.ralsarix.network.ProjectileMovePacket;
import com.ralsarix.network.SelectorPackets;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderEvents;
import net.minecraft.class_1268;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_4587;

/**
 * Fabric client entry point: key bindings, the projectile renderer, client packet receivers, HUD,
 * client-tick and world-render hooks. Attack and use clicks are taken at the start of each client
 * tick and passed to {@link ClickAttackHandler}; clicks it does not handle are replayed to the bound key.
 */
public final class RalsaRixFabricClient implements ClientModInitializer {

    /**
     * -1 means no earlier sample. It is reset whenever there is no player, so the first tick after
     * joining never counts as a scroll.
     */
    private static int lastHotbarSlot = -1;

    @Override
    public void onInitializeClient() {
        // This is set before anything else, so sendToServer works as soon as the client is up.
        FabricPlatform.clientSender = ClientPlayNetworking::send;

        KeyBindingHelper.registerKeyBinding(ClientSelectorState.SELECTOR_KEY);
        for (class_304 key : ClientSelectorState.MOVE_KEYS) KeyBindingHelper.registerKeyBinding(key);
        KeyBindingHelper.registerKeyBinding(ClientSelectorState.PARTY_SCROLL_KEY);
        KeyBindingHelper.registerKeyBinding(ClientSelectorState.LOCK_KEY);
        KeyBindingHelper.registerKeyBinding(ClientSelectorState.ORDER_KEY);
        KeyBindingHelper.registerKeyBinding(StartBattleHandler.START_BATTLE_KEY);

        EntityRendererRegistry.register(FxEntities.MOVE_PROJECTILE.get(), MoveFxRenderer::new);

        ClientPlayNetworking.registerGlobalReceiver(ProjectileMovePacket.TYPE,
                (p, c) -> p.handleClient());
        ClientPlayNetworking.registerGlobalReceiver(SelectorPackets.MovesResponse.TYPE,
                (p, c) -> p.handleClient());
        ClientPlayNetworking.registerGlobalReceiver(BeamFxPacket.TYPE,
                (p, c) -> p.handleClient());
        ClientPlayNetworking.registerGlobalReceiver(AnimLayerPacket.TYPE,
                (p, c) -> p.handleClient());
        ClientPlayNetworking.registerGlobalReceiver(AggroPacket.TYPE, (p, c) -> p.handleClient());
        ClientPlayNetworking.registerGlobalReceiver(CooldownPacket.TYPE, (p, c) -> p.handleClient());

        HudRenderCallback.EVENT.register((g, delta) -> {
            AttackNameHud.onRenderOverlay(g);
            LockOnHandler.onRenderOverlay(g);
            PartyTooltipHud.onRenderOverlay(g);
        });

        // Click interception at tick start; party-scroll detection and the per-tick client systems at tick end.
        ClientTickEvents.START_CLIENT_TICK.register(RalsaRixFabricClient::interceptClicks);
        ClientTickEvents.END_CLIENT_TICK.register(mc -> {
            partyScroll(mc);
            AttackNameHud.onClientTick();
            LockOnHandler.onClientTick();
            PartyTooltipHud.onClientTick();
            PixelFx.onClientTick();
            StartBattleHandler.onClientTick();
        });

        // In-world render: partial tick for lock-on, then FX drawing.
        WorldRenderEvents.START.register(ctx ->
                LockOnHandler.onRenderTick(ctx.tickCounter().method_60637(false)));
        WorldRenderEvents.LAST.register(ctx -> {
            // A fresh stack each frame, seeded with the world's position matrix, keeps FX drawing
            // from carrying transforms over between frames.
            class_4587 ps = new class_4587();
            ps.method_34425(ctx.positionMatrix());
            PixelFx.onRenderLevel(ps, ctx.camera(), ctx.tickCounter().method_60637(false));
        });

        ClientPlayConnectionEvents.DISCONNECT.register((handler, mc) -> ClientSelectorState.onLogout());
    }

    /** Intercepts attack and use clicks before vanilla handles them. */
    private static void interceptClicks(class_310 mc) {
        // Returning before draining leaves the queued clicks for vanilla to handle while a screen
        // is open or no player exists.
        if (mc.field_1724 == null || mc.field_1755 != null) return; // only in-game with no screen open
        intercept(mc.field_1690.field_1886, true);
        intercept(mc.field_1690.field_1904, false);
    }

    private static void intercept(class_304 key, boolean attack) {
        int clicks = 0;
        while (key.method_1436()) clicks++;
        if (clicks == 0) return;

        // The attack key passes attack=true and use=false, and the use key the reverse, always
        // with the main hand.
        if (ClickAttackHandler.onInteraction(
                attack, !attack, class_1268.field_5808, key)) {
            return; // handled: swallow every click
        }
        // Not handled: replay all clicks to the bound key.
        for (int i = 0; i < clicks; i++) class_304.method_1420(ClientSelectorState.boundKey(key));
    }

    /** Hotbar-slot edge detection: ±1 with wraparound, cancel by restoring the previous slot. */
    private static void partyScroll(class_310 mc) {
        if (mc.field_1724 == null) {
            lastHotbarSlot = -1;
            return;
        }
        int now = mc.field_1724.method_31548().field_7545;
        int before = lastHotbarSlot;
        lastHotbarSlot = now;
        if (before < 0 || before == now) return;

        // floorMod handles wraparound across the 9 hotbar slots. From 8 to 0 gives 1, the next
        // slot, so delta is -1. From 0 to 8 gives 8, the previous slot, so delta is +1. From 2 to
        // 5 gives 3, which is ignored.
        int diff = Math.floorMod(now - before, 9);
        if (diff != 1 && diff != 8) return; // jump > 1 slot: not a wheel tick
        double delta = diff == 1 ? -1.0 : 1.0; // next slot scrolls -1, previous slot +1
        if (PartyScrollHandler.onMouseScroll(delta)) {
            // Restoring both the slot and lastHotbarSlot undoes the hotbar change, and the next
            // tick sees no difference, so it is not counted again.
            mc.field_1724.method_31548().field_7545 = before;
            lastHotbarSlot = before;
        }
    }
}
