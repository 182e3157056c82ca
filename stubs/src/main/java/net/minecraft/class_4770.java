// Stand-in for Minecraft's AbstractFireBlock (intermediary class_4770, Yarn AbstractFireBlock): fire
// burns on air above or beside a solid block.
package net.minecraft;

public abstract class class_4770 extends class_2248 {
    protected class_4770() {
        super(false);
    }

    public static boolean method_30032(class_1937 world, class_2338 pos, class_2350 direction) {
        return world.method_8320(pos).method_26215() && method_24416(world, pos).method_26184(world, pos);
    }

    public static class_2680 method_24416(class_1937 world, class_2338 pos) {
        return class_2246.field_10036.method_9564();
    }

    @Override
    public boolean canPlaceAt(class_2680 state, class_1937 world, class_2338 pos) {
        for (class_2350 d : class_2350.values()) {
            if (d != class_2350.field_11036 && world.method_8320(pos.method_10093(d)).getBlock().isSolid()) return true;
        }
        return false;
    }
}
