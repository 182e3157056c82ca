// Stand-in for Minecraft's Blocks (intermediary class_2246, Yarn Blocks): the built-in blocks the mod
// names, registered in class_7923.field_41175. Ids are read from how the mod uses each constant.
package net.minecraft;

/**
 * Registers each listed block into the block registry as the class loads; most carry no behaviour
 * beyond solidity.
 */
public final class class_2246 {
    private class_2246() {}

    public static final class_2248 field_10124 = register("air", new class_2248(false) {
        @Override
        public boolean isAir() { return true; }
    });
    public static final class_2248 field_10036 = register("fire", new class_4770() {});
    public static final class_2248 field_10382 = register("water", new class_2248(false, class_3610.WATER, class_2498.DEFAULT));
    public static final class_2248 field_10477 = register("snow", new class_2248(false) {
        @Override
        public boolean canPlaceAt(class_2680 state, class_1937 world, class_2338 pos) {
            // Minecraft's snow layer also refuses ice and accepts a few other blocks below; here
            // only a full top face counts.
            class_2338 below = pos.method_10074();
            return world.method_8320(below).method_26206(world, below, class_2350.field_11036);
        }
    });
    public static final class_2248 field_10295 = register("ice", new class_2248(true));
    public static final class_2248 field_9978 = register("stone", new class_2248(true));
    // Loose blocks a ground move may dig.
    public static final class_2248 field_10255 = register("gravel", new class_2248(true));
    public static final class_2248 field_10460 = register("clay", new class_2248(true));
    public static final class_2248 field_37576 = register("mud", new class_2248(true));
    public static final class_2248 field_10114 = register("soul_sand", new class_2248(true));
    public static final class_2248 field_22090 = register("soul_soil", new class_2248(true));
    public static final class_2248 field_10491 = register("snow_block", new class_2248(true));
    public static final class_2248 field_27879 = register("powder_snow", new class_2248(false));
    // Rock a rock move may pull out.
    public static final class_2248 field_10445 = register("cobblestone", new class_2248(true));
    public static final class_2248 field_9989 = register("mossy_cobblestone", new class_2248(true));
    public static final class_2248 field_29031 = register("cobbled_deepslate", new class_2248(true));
    public static final class_2248 field_27114 = register("calcite", new class_2248(true));
    public static final class_2248 field_28049 = register("dripstone_block", new class_2248(true));

    private static class_2248 register(String path, class_2248 block) {
        return class_2378.method_10230(class_7923.field_41175, class_2960.method_60655("minecraft", path), block);
    }
}
