// Stand-in for Minecraft's FluidTags (intermediary class_3486, Yarn FluidTags).
package net.minecraft;

/**
 * Fluids are added to these tags here, not loaded from data.
 */
public final class class_3486 {
    private class_3486() {}

    public static final class_6862<class_3610> field_15517 = tag("water").add(class_3610.WATER);
    public static final class_6862<class_3610> field_15518 = tag("lava").add(class_3610.LAVA);

    private static class_6862<class_3610> tag(String path) {
        return class_6862.method_40092(class_7924.<class_3610>key("fluid"), class_2960.method_60655("minecraft", path));
    }
}
