// Stand-in for Minecraft's BlockTags (intermediary class_3481, Yarn BlockTags). Their members are
// data: whoever builds the world adds them (e.g. class_3481.field_15475.add(oakLog)).
package net.minecraft;

public final class class_3481 {
    private class_3481() {}

    public static final class_6862<class_2248> field_15475 = tag("logs");
    public static final class_6862<class_2248> field_15503 = tag("leaves");
    public static final class_6862<class_2248> field_29822 = tag("dirt");
    public static final class_6862<class_2248> field_15466 = tag("sand");
    public static final class_6862<class_2248> field_25806 = tag("base_stone_overworld");
    public static final class_6862<class_2248> field_25807 = tag("base_stone_nether");
    public static final class_6862<class_2248> field_28992 = tag("field_28992");

    private static class_6862<class_2248> tag(String path) {
        return class_6862.method_40092(class_7924.<class_2248>key("block"), class_2960.method_60655("minecraft", path));
    }
}
