// Stand-in for Minecraft's RegistryKeys (intermediary class_7924, Yarn RegistryKeys): keys of the registries.
package net.minecraft;

public final class class_7924 {
    private class_7924() {}

    public static final class_5321<class_2378<class_3414>> field_41225 = key("sound_event");
    public static final class_5321<class_2378<class_1299<?>>> field_41266 = key("entity_type");
    public static final class_5321<class_2378<class_1792>> field_41197 = key("item");

    static <T> class_5321<class_2378<T>> key(String path) {
        return class_5321.ofRegistry(class_2960.method_60655("minecraft", path));
    }
}
