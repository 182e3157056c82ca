// Stand-in for Minecraft's Direction (intermediary class_2350, Yarn Direction) and its Axis (class_2351).
package net.minecraft;

public enum class_2350 {
    field_11033(0, -1, 0, class_2351.field_11052),   // down
    field_11036(0, 1, 0, class_2351.field_11052),    // up
    NORTH(0, 0, -1, class_2351.field_11051),
    field_11035(0, 0, 1, class_2351.field_11051),    // south
    WEST(-1, 0, 0, class_2351.field_11048),
    field_11034(1, 0, 0, class_2351.field_11048);    // east

    private final int dx, dy, dz;
    private final class_2351 axis;

    class_2350(int dx, int dy, int dz, class_2351 axis) {
        this.dx = dx;
        this.dy = dy;
        this.dz = dz;
        this.axis = axis;
    }

    public static class_2350 method_10143(int id) {
        class_2350[] all = values();
        // A negative id counts back from the end here, so -1 gives east, while the game takes the
        // absolute value of id % 6, so -1 gives up.
        return all[Math.floorMod(id, all.length)];
    }

    public int method_10146() { return ordinal(); }

    public int method_10148() { return dx; }

    public int method_10164() { return dy; }

    public int method_10165() { return dz; }

    public class_2351 method_10166() { return axis; }

    public class_2350 method_10153() {
        return values()[ordinal() ^ 1];
    }

    public enum class_2351 {
        field_11048,   // x
        field_11052,   // y
        field_11051    // z
    }
}
