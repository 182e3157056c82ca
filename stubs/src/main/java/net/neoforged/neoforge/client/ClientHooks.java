// Stand-in for NeoForge's ClientHooks: where the client game posts NeoForge's client events. The host
// drives the client through these (a tick, a frame, clicks, the mouse wheel, logging out).
package net.neoforged.neoforge.client;

import java.util.List;

import net.minecraft.class_1268;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_4587;
import net.minecraft.class_9779;
import net.neoforged.fml.ModLoader;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.InputEvent;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;
import net.neoforged.neoforge.client.event.RenderFrameEvent;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;
import net.neoforged.neoforge.client.event.RenderLivingEvent;
import net.neoforged.neoforge.common.NeoForge;

public final class ClientHooks {
    private ClientHooks() {}

    /** One client tick: the game ticks, then ClientTickEvent.Post. */
    public static void tick(class_310 mc) {
        mc.tick();
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
    }

    /**
     * One frame: RenderFrameEvent.Pre, the level stages in order (living entities drawn between
     * Pre and Post at the entities stage), then every HUD layer, bottom first, into graphics.
     */
    public static void renderFrame(class_310 mc, class_9779 delta, class_332 graphics) {
        NeoForge.EVENT_BUS.post(new RenderFrameEvent.Pre(delta));
        class_4587 pose = new class_4587();
        for (RenderLevelStageEvent.Stage stage : RenderLevelStageEvent.Stage.ORDER) {
            if (stage == RenderLevelStageEvent.Stage.AFTER_ENTITIES && mc.field_1687 != null) {
                for (class_1297 e : mc.field_1687.getEntities()) {
                    if (!(e instanceof class_1309 living)) continue;
                    NeoForge.EVENT_BUS.post(new RenderLivingEvent.Pre<>(living));
                    NeoForge.EVENT_BUS.post(new RenderLivingEvent.Post<>(living));
                }
            }
            NeoForge.EVENT_BUS.post(new RenderLevelStageEvent(stage, pose, delta, mc.field_1773.method_19418()));
        }
        for (RegisterGuiLayersEvent e : ModLoader.posted(RegisterGuiLayersEvent.class)) {
            for (RegisterGuiLayersEvent.Named layer : e.layers()) layer.layer().render(graphics, delta);
        }
    }

    /**
     * The queued attack and use clicks, in game with no screen open: each posts
     * InteractionKeyMappingTriggered; the hand swings unless a listener turned that off, and the game
     * acts on the click unless it was cancelled. Returns how many clicks the game acted on.
     */
    public static int handleClicks(class_310 mc) {
        if (mc.field_1724 == null || mc.field_1755 != null) return 0;
        int acted = 0;
        for (int button = 0; button < 2; button++) {
            class_304 key = button == 0 ? mc.field_1690.field_1886 : mc.field_1690.field_1904;
            while (key.method_1436()) {
                var e = NeoForge.EVENT_BUS.post(new InputEvent.InteractionKeyMappingTriggered(button, key, class_1268.field_5808));
                if (e.shouldSwingHand()) mc.field_1724.method_6104(class_1268.field_5808);
                if (!e.isCanceled()) acted++;
            }
        }
        return acted;
    }

    /** The mouse wheel: unless a listener cancels it, the hotbar selection moves one slot against the scroll. */
    public static boolean scroll(class_310 mc, double deltaY) {
        var e = NeoForge.EVENT_BUS.post(new InputEvent.MouseScrollingEvent(0, deltaY));
        if (e.isCanceled()) return false;
        if (mc.field_1724 != null && deltaY != 0) {
            var inv = mc.field_1724.method_31548();
            inv.field_7545 = Math.floorMod(inv.field_7545 - (int) Math.signum(deltaY), 9);
        }
        return true;
    }

    public static void logout(class_310 mc) {
        NeoForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut());
    }

    /** Host side: the HUD layers registered, bottom first. */
    public static List<RegisterGuiLayersEvent.Named> guiLayers() {
        List<RegisterGuiLayersEvent> posted = ModLoader.posted(RegisterGuiLayersEvent.class);
        return posted.isEmpty() ? List.of() : posted.get(0).layers();
    }
}
