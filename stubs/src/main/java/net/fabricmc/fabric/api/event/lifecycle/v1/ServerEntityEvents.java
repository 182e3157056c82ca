// Stand-in for Fabric API's ServerEntityEvents: an entity loaded into / unloaded from a server level.
package net.fabricmc.fabric.api.event.lifecycle.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_1297;
import net.minecraft.class_3218;

public final class ServerEntityEvents {

    private ServerEntityEvents() {}

    /**
     * Fabric API's ServerEntityEvents also has EQUIPMENT_CHANGE; this stub offers only load and
     * unload.
     */
    public static final Event<Load> ENTITY_LOAD = Event.arrayBacked(Load.class, listeners -> (entity, world) -> {
        for (Load l : listeners) l.onLoad(entity, world);
    });

    public static final Event<Unload> ENTITY_UNLOAD = Event.arrayBacked(Unload.class, listeners -> (entity, world) -> {
        for (Unload l : listeners) l.onUnload(entity, world);
    });

    @FunctionalInterface
    public interface Load {
        void onLoad(class_1297 entity, class_3218 world);
    }

    @FunctionalInterface
    public interface Unload {
        void onUnload(class_1297 entity, class_3218 world);
    }
}
