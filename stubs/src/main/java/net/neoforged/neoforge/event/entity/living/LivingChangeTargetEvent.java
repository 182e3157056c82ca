// Stand-in for NeoForge's LivingChangeTargetEvent: a mob is about to change its target; cancelling keeps the old one.
package net.neoforged.neoforge.event.entity.living;

import net.minecraft.class_1309;
import net.neoforged.bus.api.ICancellableEvent;

public class LivingChangeTargetEvent extends LivingEvent implements ICancellableEvent {
    private final class_1309 newTarget;

    public LivingChangeTargetEvent(class_1309 entity, class_1309 newTarget) {
        super(entity);
        this.newTarget = newTarget;
    }

    public class_1309 getNewAboutToBeSetTarget() { return newTarget; }
}
