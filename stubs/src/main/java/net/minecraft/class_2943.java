// Stand-in for Minecraft's TrackedDataHandlerRegistry (intermediary class_2943, Yarn
// TrackedDataHandlerRegistry): the handlers for the value kinds the mod tracks.
package net.minecraft;

public final class class_2943 {
    private class_2943() {}

    public static final class_2941<Integer> field_13327 = new class_2941<>("integer");
    public static final class_2941<Float> field_13320 = new class_2941<>("float");
    public static final class_2941<String> field_13326 = new class_2941<>("string");
}
