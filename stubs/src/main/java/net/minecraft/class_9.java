// Stand-in for Minecraft's PathNode (intermediary class_9, Yarn PathNode): one block position of a path.
package net.minecraft;

public class class_9 {
    public final int field_40;  // x
    public final int field_39;  // y
    public final int field_38;  // z

    public class_9(int x, int y, int z) {
        this.field_40 = x;
        this.field_39 = y;
        this.field_38 = z;
    }
}
