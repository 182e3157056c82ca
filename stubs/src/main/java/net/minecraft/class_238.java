// Stand-in for Minecraft's Box (intermediary class_238, Yarn Box): an axis-aligned bounding box.
package net.minecraft;

import java.util.Optional;

public class class_238 {
    public final double minX, minY, minZ, maxX, maxZ;
    public final double field_1325;   // maxY

    public class_238(double x1, double y1, double z1, double x2, double y2, double z2) {
        minX = Math.min(x1, x2);
        minY = Math.min(y1, y2);
        minZ = Math.min(z1, z2);
        maxX = Math.max(x1, x2);
        field_1325 = Math.max(y1, y2);
        maxZ = Math.max(z1, z2);
    }

    public class_238(class_243 a, class_243 b) {
        this(a.field_1352, a.field_1351, a.field_1350, b.field_1352, b.field_1351, b.field_1350);
    }

    public static class_238 method_30048(class_243 center, double dx, double dy, double dz) {
        return new class_238(center.field_1352 - dx / 2, center.field_1351 - dy / 2, center.field_1350 - dz / 2,
                center.field_1352 + dx / 2, center.field_1351 + dy / 2, center.field_1350 + dz / 2);
    }

    public class_238 method_1014(double d) {
        return new class_238(minX - d, minY - d, minZ - d, maxX + d, field_1325 + d, maxZ + d);
    }

    public class_238 method_989(double dx, double dy, double dz) {
        return new class_238(minX + dx, minY + dy, minZ + dz, maxX + dx, field_1325 + dy, maxZ + dz);
    }

    public boolean method_1006(class_243 p) {
        return p.field_1352 >= minX && p.field_1352 < maxX && p.field_1351 >= minY && p.field_1351 < field_1325
                && p.field_1350 >= minZ && p.field_1350 < maxZ;
    }

    public boolean intersects(class_238 o) {
        return minX < o.maxX && maxX > o.minX && minY < o.field_1325 && field_1325 > o.minY && minZ < o.maxZ && maxZ > o.minZ;
    }

    /** The first point where the segment from→to enters this box (from itself when it starts inside). */
    public Optional<class_243> raycast(class_243 from, class_243 to) {
        // A start inside the box gives the start point here, where Minecraft's Box.raycast gives
        // empty, since it only counts faces the segment enters.
        double[] t = {0.0, 1.0};
        if (!clip(from.field_1352, to.field_1352 - from.field_1352, minX, maxX, t)
                || !clip(from.field_1351, to.field_1351 - from.field_1351, minY, field_1325, t)
                || !clip(from.field_1350, to.field_1350 - from.field_1350, minZ, maxZ, t)) {
            return Optional.empty();
        }
        return Optional.of(from.method_1019(to.method_1020(from).method_1021(t[0])));
    }

    private static boolean clip(double start, double delta, double lo, double hi, double[] t) {
        if (Math.abs(delta) < 1.0E-12) return start >= lo && start <= hi;
        double t1 = (lo - start) / delta, t2 = (hi - start) / delta;
        t[0] = Math.max(t[0], Math.min(t1, t2));
        t[1] = Math.min(t[1], Math.max(t1, t2));
        return t[0] <= t[1];
    }

    @Override
    public String toString() {
        // Minecraft prints AABB[min] -> [max] instead.
        return "Box[" + minX + ", " + minY + ", " + minZ + " -> " + maxX + ", " + field_1325 + ", " + maxZ + "]";
    }
}
