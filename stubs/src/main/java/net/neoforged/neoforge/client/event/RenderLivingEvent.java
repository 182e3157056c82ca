// Stand-in for NeoForge's RenderLivingEvent: Pre and Post bracket drawing one living entity.
package net.neoforged.neoforge.client.event;

import net.minecraft.class_1309;
import net.neoforged.bus.api.Event;

public abstract class RenderLivingEvent<T extends class_1309, M> extends Event {
    private final T entity;

    /**
     * Carries only the entity, unlike NeoForge's event, which also gives the renderer, pose stack
     * and partial tick.
     */
    protected RenderLivingEvent(T entity) { this.entity = entity; }

    public T getEntity() { return entity; }

    public static class Pre<T extends class_1309, M> extends RenderLivingEvent<T, M> {
        public Pre(T entity) { super(entity); }
    }

    public static class Post<T extends class_1309, M> extends RenderLivingEvent<T, M> {
        public Post(T entity) { super(entity); }
    }
}
