// Stand-in for NeoForge's EntityJoinLevelEvent: an entity is about to be added to a level; cancelling keeps it out.
package net.neoforged.neoforge.event.entity;

import net.minecraft.class_1297;
import net.minecraft.class_1937;
import net.neoforged.bus.api.ICancellableEvent;

public class EntityJoinLevelEvent extends EntityEvent implements ICancellableEvent {
    private final class_1937 level;

    public EntityJoinLevelEvent(class_1297 entity, class_1937 level) {
        super(entity);
        this.level = level;
    }
}
