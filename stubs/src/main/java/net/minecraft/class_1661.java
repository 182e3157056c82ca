// Stand-in for Minecraft's PlayerInventory (intermediary class_1661, Yarn PlayerInventory): 36 main slots
// and the selected hotbar slot.
package net.minecraft;

import java.util.Arrays;

public class class_1661 {
    public final class_1657 player;
    public int field_7545;  // selectedSlot
    private final class_1799[] main = new class_1799[36];

    public class_1661(class_1657 player) {
        this.player = player;
        Arrays.fill(main, class_1799.field_8037);
    }

    public class_1799 getMainHandStack() { return field_7545 >= 0 && field_7545 < 9 ? main[field_7545] : class_1799.field_8037; }
}
