// Stand-in for NeoForge's EntityRenderersEvent: RegisterRenderers (mod bus) pairs entity types with renderer factories.
package net.neoforged.neoforge.client.event;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_5617;
import net.neoforged.bus.api.Event;

public abstract class EntityRenderersEvent extends Event {
    /**
     * Only entity renderers can be registered here, unlike NeoForge's event, which also has
     * registerBlockEntityRenderer.
     */
    public static class RegisterRenderers extends EntityRenderersEvent {
        private final Map<class_1299<?>, class_5617<?>> renderers = new LinkedHashMap<>();

        public <T extends class_1297> void registerEntityRenderer(class_1299<? extends T> type, class_5617<T> factory) {
            renderers.put(type, factory);
        }

        /** Host side. */
        public Map<class_1299<?>, class_5617<?>> renderers() { return renderers; }
    }
}
