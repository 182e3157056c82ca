// Stand-in for Minecraft's NoPenaltyTargeting (intermediary class_5532, Yarn NoPenaltyTargeting): picks a
// random open spot near a mob, optionally away from a position; null when ten tries find none.
package net.minecraft;

public final class class_5532 {
    private class_5532() {}

    public static class_243 method_31510(class_1314 entity, int horizontalRange, int verticalRange) {
        return pick(entity, horizontalRange, verticalRange, Double.NaN);
    }

    /** A spot away from {@code start}, within 45 degrees of the direction start → entity. */
    public static class_243 method_31511(class_1314 entity, int horizontalRange, int verticalRange, class_243 start) {
        double dx = entity.method_23317() - start.field_1352, dz = entity.method_23321() - start.field_1350;
        return pick(entity, horizontalRange, verticalRange, dx * dx + dz * dz < 1.0e-6 ? Double.NaN : Math.atan2(dz, dx));
    }

    private static class_243 pick(class_1314 entity, int h, int v, double heading) {
        class_5819 random = entity.method_59922();
        class_1937 world = entity.method_37908();
        for (int i = 0; i < 10; i++) {
            double angle = Double.isNaN(heading) ? random.method_43058() * 2 * Math.PI
                    : heading + (random.method_43058() - 0.5) * Math.PI / 2;
            double dist = h * (0.5 + 0.5 * random.method_43058());
            int x = (int) Math.floor(entity.method_23317() + Math.cos(angle) * dist);
            int z = (int) Math.floor(entity.method_23321() + Math.sin(angle) * dist);
            int baseY = (int) Math.floor(entity.method_23318());
            int y = baseY + random.method_43048(2 * v + 1) - v;
            if (!open(world, x, y, z) || !open(world, x, y + 1, z)) continue;
            // settle onto the ground below, within the vertical range
            while (y > baseY - v && open(world, x, y - 1, z)) y--;
            return new class_243(x + 0.5, y, z + 0.5);
        }
        return null;
    }

    private static boolean open(class_1937 world, int x, int y, int z) {
        return world.method_8320(new class_2338(x, y, z)).method_26215();
    }
}
