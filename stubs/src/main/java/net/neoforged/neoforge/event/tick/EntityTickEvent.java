// Stand-in for NeoForge's EntityTickEvent: Post follows an entity's tick.
package net.neoforged.neoforge.event.tick;

import net.minecraft.class_1297;
import net.neoforged.neoforge.event.entity.EntityEvent;

public abstract class EntityTickEvent extends EntityEvent {
    protected EntityTickEvent(class_1297 entity) { super(entity); }

    public static class Post extends EntityTickEvent {
        public Post(class_1297 entity) { super(entity); }
    }
}
