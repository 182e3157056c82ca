// Stand-in for Minecraft's ItemGroups (intermediary class_7706, Yarn ItemGroups): keys of the creative tabs.
package net.minecraft;

public final class class_7706 {
    private class_7706() {}

    public static final class_5321<class_1761> field_41062 = class_5321.of(
            class_7924.<class_1761>key("creative_mode_tab"), class_2960.method_60655("minecraft", "ingredients"));
}
