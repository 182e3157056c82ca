// Stand-in for NeoForge's LivingDamageEvent: Post reports the damage a living entity has taken.
package net.neoforged.neoforge.event.entity.living;

import net.minecraft.class_1282;
import net.minecraft.class_1309;

public abstract class LivingDamageEvent extends LivingEvent {
    private final class_1282 source;

    protected LivingDamageEvent(class_1309 entity, class_1282 source) {
        super(entity);
        this.source = source;
    }

    public class_1282 getSource() { return source; }

    public static class Post extends LivingDamageEvent {
        /**
         * originalDamage has no getter here, unlike NeoForge's Post, which offers
         * getOriginalDamage.
         */
        private final float originalDamage, newDamage;

        public Post(class_1309 entity, class_1282 source, float originalDamage, float newDamage) {
            super(entity, source);
            this.originalDamage = originalDamage;
            this.newDamage = newDamage;
        }

        /** The health actually taken. */
        public float getNewDamage() { return newDamage; }
    }
}
