// Stand-in for NeoForge's RegisterGuiLayersEvent (mod bus): HUD layers, ordered relative to the vanilla ones.
package net.neoforged.neoforge.client.event;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_2960;
import net.minecraft.class_332;
import net.minecraft.class_9779;
import net.neoforged.bus.api.Event;
import net.neoforged.neoforge.client.gui.VanillaGuiLayers;

public class RegisterGuiLayersEvent extends Event {
    /** A HUD layer (Minecraft's LayeredDraw.Layer, which the mod never names). */
    @FunctionalInterface
    public interface Layer {
        void render(class_332 graphics, class_9779 deltaTracker);
    }

    public record Named(class_2960 id, Layer layer) {}

    private final List<Named> layers = new ArrayList<>();

    public RegisterGuiLayersEvent() {
        for (class_2960 id : VanillaGuiLayers.ORDER) layers.add(new Named(id, (g, d) -> {}));
    }

    public void registerAbove(class_2960 other, class_2960 id, Layer layer) {
        for (int i = 0; i < layers.size(); i++) {
            if (layers.get(i).id().equals(other)) {
                layers.add(i + 1, new Named(id, layer));
                return;
            }
        }
        throw new IllegalArgumentException("No layer " + other);
    }

    /** Host side: every layer, bottom first. */
    public List<Named> layers() { return layers; }
}
