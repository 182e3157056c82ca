// Stand-in for NeoForge's LivingIncomingDamageEvent: a hit about to be taken; listeners may change the
// amount or cancel it (a cancelled hit deals nothing).
package net.neoforged.neoforge.event.entity.living;

import net.minecraft.class_1282;
import net.minecraft.class_1309;
import net.neoforged.bus.api.ICancellableEvent;

public class LivingIncomingDamageEvent extends LivingEvent implements ICancellableEvent {
    private final class_1282 source;
    private final float originalAmount;
    private float amount;

    public LivingIncomingDamageEvent(class_1309 entity, class_1282 source, float amount) {
        super(entity);
        this.source = source;
        this.originalAmount = amount;
        this.amount = amount;
    }

    public class_1282 getSource() { return source; }

    public float getAmount() { return amount; }

    public void setAmount(float amount) { this.amount = amount; }
}
