// Stand-in for Minecraft's SoundEvents (intermediary class_3417, Yarn SoundEvents): the built-in
// sounds the mod plays, registered in class_7923.field_41172. Their identity is unknown from the
// mod's calls, so each is named after its field.
package net.minecraft;

public final class class_3417 {
    private class_3417() {}

    public static final class_3414 field_14703 = sound("field_14703");
    public static final class_3414 field_14891 = sound("field_14891");
    public static final class_3414 field_14917 = sound("field_14917");
    public static final class_3414 field_14993 = sound("field_14993");
    public static final class_3414 field_15013 = sound("field_15013");
    public static final class_3414 field_15102 = sound("field_15102");
    public static final class_3414 field_26980 = sound("field_26980");
    public static final class_6880<class_3414> field_15152 = holder("field_15152");
    public static final class_6880<class_3414> field_15015 = holder("field_15015");
    public static final class_6880<class_3414> field_14725 = holder("field_14725");

    private static class_3414 sound(String path) {
        return holder(path).comp_349();
    }

    private static class_6880<class_3414> holder(String path) {
        class_2960 id = class_2960.method_60655("minecraft", path);
        return class_2378.registerReference(class_7923.field_41172, id, class_3414.method_47908(id));
    }
}
