// Stand-in for NeoForge's LivingEvent: an event about a living entity.
package net.neoforged.neoforge.event.entity.living;

import net.minecraft.class_1309;
import net.neoforged.neoforge.event.entity.EntityEvent;

public abstract class LivingEvent extends EntityEvent {
    protected LivingEvent(class_1309 entity) { super(entity); }

    @Override
    public class_1309 getEntity() { return (class_1309) super.getEntity(); }
}
