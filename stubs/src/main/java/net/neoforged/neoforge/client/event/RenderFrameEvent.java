// Stand-in for NeoForge's RenderFrameEvent: Pre comes before each frame is rendered.
package net.neoforged.neoforge.client.event;

import net.minecraft.class_9779;
import net.neoforged.bus.api.Event;

public abstract class RenderFrameEvent extends Event {
    private final class_9779 partialTick;

    protected RenderFrameEvent(class_9779 partialTick) { this.partialTick = partialTick; }

    public class_9779 getPartialTick() { return partialTick; }

    public static class Pre extends RenderFrameEvent {
        public Pre(class_9779 partialTick) { super(partialTick); }
    }
}
