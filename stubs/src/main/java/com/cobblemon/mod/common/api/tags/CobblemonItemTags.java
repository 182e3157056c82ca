// Stand-in for Cobblemon's CobblemonItemTags: the item tags the mod reads (members are added by whoever builds the world).
package com.cobblemon.mod.common.api.tags;

import net.minecraft.class_1792;
import net.minecraft.class_2960;
import net.minecraft.class_6862;
import net.minecraft.class_7924;

public final class CobblemonItemTags {
    public static final class_6862<class_1792> LUCKY_EGG = tag("held/lucky_egg");
    public static final class_6862<class_1792> POWER_WEIGHT = tag("held/power_weight");
    public static final class_6862<class_1792> POWER_BRACER = tag("held/power_bracer");
    public static final class_6862<class_1792> POWER_BELT = tag("held/power_belt");
    public static final class_6862<class_1792> POWER_LENS = tag("held/power_lens");
    public static final class_6862<class_1792> POWER_BAND = tag("held/power_band");
    public static final class_6862<class_1792> POWER_ANKLET = tag("held/power_anklet");

    private CobblemonItemTags() {}

    private static class_6862<class_1792> tag(String path) {
        return class_6862.method_40092(class_7924.field_41197, class_2960.method_60655("cobblemon", path));
    }
}
