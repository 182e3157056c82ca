// Stand-in for NeoForge's InputEvent: an attack/use/pick click about to be handled, and a mouse wheel
// scroll (both cancellable: a cancelled one is not handled by the game).
package net.neoforged.neoforge.client.event;

import net.minecraft.class_1268;
import net.minecraft.class_304;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.ICancellableEvent;

public abstract class InputEvent extends Event {

    public static class InteractionKeyMappingTriggered extends InputEvent implements ICancellableEvent {
        private final int button;
        private final class_304 keyMapping;
        private final class_1268 hand;
        private boolean handSwing = true;

        /** button: 0 attack, 1 use, 2 pick. */
        public InteractionKeyMappingTriggered(int button, class_304 keyMapping, class_1268 hand) {
            this.button = button;
            this.keyMapping = keyMapping;
            this.hand = hand;
        }

        public boolean isAttack() { return button == 0; }
        public boolean isUseItem() { return button == 1; }
        public class_304 getKeyMapping() { return keyMapping; }
        public class_1268 getHand() { return hand; }
        public void setSwingHand(boolean value) { handSwing = value; }
        public boolean shouldSwingHand() { return handSwing; }
    }

    /**
     * Only the vertical delta can be read here, unlike NeoForge's event, which also gives the
     * horizontal delta and mouse position.
     */
    public static class MouseScrollingEvent extends InputEvent implements ICancellableEvent {
        private final double scrollDeltaX, scrollDeltaY;

        public MouseScrollingEvent(double scrollDeltaX, double scrollDeltaY) {
            this.scrollDeltaX = scrollDeltaX;
            this.scrollDeltaY = scrollDeltaY;
        }

        public double getScrollDeltaY() { return scrollDeltaY; }
    }
}
