// Stand-in for Fabric API's WorldRenderEvents: the start and the last stage of drawing the world.
package net.fabricmc.fabric.api.client.rendering.v1;

import net.fabricmc.fabric.api.event.Event;

public final class WorldRenderEvents {

    private WorldRenderEvents() {}

    public static final Event<Start> START = Event.arrayBacked(Start.class, listeners -> context -> {
        for (Start l : listeners) l.onStart(context);
    });

    public static final Event<Last> LAST = Event.arrayBacked(Last.class, listeners -> context -> {
        for (Last l : listeners) l.onLast(context);
    });

    @FunctionalInterface
    public interface Start {
        void onStart(WorldRenderContext context);
    }

    @FunctionalInterface
    public interface Last {
        void onLast(WorldRenderContext context);
    }
}
