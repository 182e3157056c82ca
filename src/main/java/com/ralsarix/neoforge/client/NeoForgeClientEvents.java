/*
 * Client-only wiring that puts listeners on the mod bus for key mappings, entity renderers and a
 * HUD layer, and on the game bus for ticks, rendering, input and logout. init runs during mod
 * construction, before the mod-bus registration events it listens for are fired. Each listener
 * forwards to static client handlers. Input listeners cancel the vanilla action when their handler
 * returns true, and render listeners narrow the event to the stage they need.
 */
package com.ralsarix.neoforge.client;

import com.ralsarix.client.ClientSelectorState;
import com.ralsarix.client.MoveFxRenderer;
import com.ralsarix.client.StartBattleHandler;

import net.minecraft.class_2960;
import net.minecraft.class_304;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.InputEvent;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.event.RenderFrameEvent;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;
import net.neoforged.neoforge.client.event.RenderLivingEvent;
import net.neoforged.neoforge.client.gui.VanillaGuiLayers;
import net.neoforged.neoforge.common.NeoForge;

/** Client-side event wiring. */
public final class NeoForgeClientEvents {
    private NeoForgeClientEvents() {}

    public static void init(IEventBus modBus) {
        modBus.addListener(NeoForgeClientEvents::registerKeys);
        modBus.addListener(NeoForgeClientEvents::registerRenderers);
        modBus.addListener(NeoForgeClientEvents::registerLayers);

        NeoForge.EVENT_BUS.addListener(NeoForgeClientEvents::clientTick);
        NeoForge.EVENT_BUS.addListener(NeoForgeClientEvents::renderFrame);
        NeoForge.EVENT_BUS.addListener(NeoForgeClientEvents::renderLevel);
        NeoForge.EVENT_BUS.addListener(NeoForgeClientEvents::interaction);
        NeoForge.EVENT_BUS.addListener(NeoForgeClientEvents::scroll);
        NeoForge.EVENT_BUS.addListener(NeoForgeClientEvents::renderPre);
        NeoForge.EVENT_BUS.addListener(NeoForgeClientEvents::renderPost);
        NeoForge.EVENT_BUS.addListener(NeoForgeClientEvents::logout);
    }

    private static void registerKeys(RegisterKeyMappingsEvent event) {
        // A mapping must be registered here to be bound and shown in the controls screen;
        // MOVE_KEYS adds one registration per element.
        event.register(ClientSelectorState.SELECTOR_KEY);
        for (class_304 key : ClientSelectorState.MOVE_KEYS) {
            event.register(key);
        }
        event.register(ClientSelectorState.PARTY_SCROLL_KEY);
        event.register(ClientSelectorState.LOCK_KEY);
        event.register(ClientSelectorState.ORDER_KEY);
        event.register(StartBattleHandler.START_BATTLE_KEY);
    }

    private static void registerRenderers(EntityRenderersEvent.RegisterRenderers event) {
        // Pairs the MOVE_PROJECTILE entity type with MoveFxRenderer, whose constructor serves as
        // the renderer factory.
        event.registerEntityRenderer(com.ralsarix.combat.entity.FxEntities.MOVE_PROJECTILE.get(),
                MoveFxRenderer::new);
    }

    private static void registerLayers(RegisterGuiLayersEvent event) {
        // One layer, id ralsarix:hud, is drawn just above the crosshair; the three overlays draw
        // in this order, so later ones paint over earlier ones, and deltaTracker is unused.
        event.registerAbove(VanillaGuiLayers.CROSSHAIR,
                class_2960.method_60655("ralsarix", "hud"),
                (graphics, deltaTracker) -> {
                    com.ralsarix.client.AttackNameHud.onRenderOverlay(graphics);
                    com.ralsarix.client.LockOnHandler.onRenderOverlay(graphics);
                    com.ralsarix.client.PartyTooltipHud.onRenderOverlay(graphics);
                });
    }

    private static void clientTick(ClientTickEvent.Post event) {
        // Runs after each client tick, calling every handler unconditionally, in this order.
        com.ralsarix.client.AttackNameHud.onClientTick();
        com.ralsarix.client.LockOnHandler.onClientTick();
        com.ralsarix.client.PartyTooltipHud.onClientTick();
        com.ralsarix.client.PixelFx.onClientTick();
        StartBattleHandler.onClientTick();
    }

    private static void renderFrame(RenderFrameEvent.Pre event) {
        // Fires before each frame is rendered, giving LockOnHandler a partial tick on every frame
        // rather than once per tick.
        com.ralsarix.client.LockOnHandler.onRenderTick(event.getPartialTick().method_60637(false));
    }

    private static void renderLevel(RenderLevelStageEvent event) {
        // The stage event fires once per stage in each frame, so this filter makes PixelFx draw
        // once per frame, after particles.
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_PARTICLES) return;
        com.ralsarix.client.PixelFx.onRenderLevel(event.getPoseStack(), event.getCamera(),
                event.getPartialTick().method_60637(false));
    }

    private static void interaction(InputEvent.InteractionKeyMappingTriggered event) {
        if (com.ralsarix.client.ClickAttackHandler.onInteraction(
                event.isAttack(), event.isUseItem(), event.getHand(), event.getKeyMapping())) {
            // When ClickAttackHandler takes the input, cancelling stops the vanilla attack or use,
            // and clearing the swing flag keeps the hand from animating.
            event.setCanceled(true);
            event.setSwingHand(false);
        }
    }

    private static void scroll(InputEvent.MouseScrollingEvent event) {
        // A true result consumes the scroll, so vanilla does not also act on it.
        if (com.ralsarix.client.PartyScrollHandler.onMouseScroll(event.getScrollDeltaY())) {
            event.setCanceled(true);
        }
    }

    private static void renderPre(RenderLivingEvent.Pre<?, ?> event) {
        // Pre and Post wrap each living-entity render; Post passes no entity, so onRenderPost is
        // called without one.
        com.ralsarix.client.RunAnimationHandler.onRenderPre(event.getEntity());
    }

    private static void renderPost(RenderLivingEvent.Post<?, ?> event) {
        com.ralsarix.client.RunAnimationHandler.onRenderPost();
    }

    private static void logout(ClientPlayerNetworkEvent.LoggingOut event) {
        // Forwards the client's disconnect to ClientSelectorState.
        ClientSelectorState.onLogout();
    }
}
