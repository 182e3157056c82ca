// Stand-in for NeoForge's PlayerEvent and its PlayerLoggedOutEvent.
package net.neoforged.neoforge.event.entity.player;

import net.minecraft.class_1657;
import net.neoforged.neoforge.event.entity.living.LivingEvent;

public abstract class PlayerEvent extends LivingEvent {
    protected PlayerEvent(class_1657 player) { super(player); }

    @Override
    public class_1657 getEntity() { return (class_1657) super.getEntity(); }

    /**
     * Of NeoForge's nested player events, only logout exists here.
     */
    public static class PlayerLoggedOutEvent extends PlayerEvent {
        public PlayerLoggedOutEvent(class_1657 player) { super(player); }
    }
}
