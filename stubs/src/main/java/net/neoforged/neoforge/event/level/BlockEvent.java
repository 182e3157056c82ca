// Stand-in for NeoForge's BlockEvent: a player breaking a block, an entity placing one (both cancellable).
package net.neoforged.neoforge.event.level;

import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.ICancellableEvent;

public abstract class BlockEvent extends Event {
    private final class_1937 level;
    private final class_2338 pos;
    private final class_2680 state;

    protected BlockEvent(class_1937 level, class_2338 pos, class_2680 state) {
        this.level = level;
        this.pos = pos;
        this.state = state;
    }

    /**
     * NeoForge also offers getLevel and getState; this stub stores both unread.
     */
    public class_2338 getPos() { return pos; }

    public static class BreakEvent extends BlockEvent implements ICancellableEvent {
        private final class_1657 player;

        public BreakEvent(class_1937 level, class_2338 pos, class_2680 state, class_1657 player) {
            super(level, pos, state);
            this.player = player;
        }

        public class_1657 getPlayer() { return player; }
    }

    public static class EntityPlaceEvent extends BlockEvent implements ICancellableEvent {
        private final class_1297 entity;

        /**
         * NeoForge builds this from a block snapshot and placed-against state instead.
         */
        public EntityPlaceEvent(class_1937 level, class_2338 pos, class_2680 state, class_1297 entity) {
            super(level, pos, state);
            this.entity = entity;
        }

        public class_1297 getEntity() { return entity; }
    }
}
