// Stand-in for NeoForge's EventHooks: the mob-griefing check and the block-place event.
package net.neoforged.neoforge.event;

import net.minecraft.class_1297;
import net.minecraft.class_1928;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.level.BlockEvent;

public final class EventHooks {
    private EventHooks() {}

    /** The level's mobGriefing rule (no per-entity griefing event here). */
    public static boolean canEntityGrief(class_1937 level, class_1297 entity) {
        return level.method_8450().method_8355(class_1928.field_19388);
    }

    /** True when a listener cancelled the entity placing a block at pos. */
    public static boolean onBlockPlace(class_1297 entity, class_1937 level, class_2338 pos) {
        return NeoForge.EVENT_BUS.post(new BlockEvent.EntityPlaceEvent(level, pos, level.method_8320(pos), entity)).isCanceled();
    }
}
