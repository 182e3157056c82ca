// Stand-in for Minecraft's CreeperEntity (intermediary class_1548, Yarn CreeperEntity): a monster mob
// (the game's HostileEntity layer is folded into class_1314 here).
package net.minecraft;

public class class_1548 extends class_1314 implements class_1569 {
    public class_1548(class_1299<? extends class_1548> type, class_1937 world) {
        super(type, world);
    }
}
