// Stand-in for Minecraft's Registries (intermediary class_7923, Yarn Registries): the static registries.
package net.minecraft;

public final class class_7923 {
    private class_7923() {}

    public static final class_2378<class_3414> field_41172 = new class_2378<>(class_7924.field_41225);
    public static final class_2378<class_1291> field_41174 = new class_2378<>(class_7924.<class_1291>key("mob_effect"));
    public static final class_2378<class_2248> field_41175 = new class_2378<>(class_7924.<class_2248>key("block"));
    public static final class_2378<class_1299<?>> field_41177 = new class_2378<>(class_7924.field_41266);
    public static final class_2378<class_1792> field_41178 = new class_2378<>(class_7924.field_41197);

    static {
        // Load the holder classes that register built-in entries, whichever class is touched first.
        for (String holder : new String[] {"class_2246", "class_3417", "class_1294"}) {
            try {
                Class.forName("net.minecraft." + holder);
            } catch (ClassNotFoundException ignored) {
                // not part of this build
            }
        }
    }
}
