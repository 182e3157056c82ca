// Stand-in for Minecraft's gui Element (intermediary class_364, Yarn Element): mouse and key input;
// unhandled by default.
package net.minecraft;

public interface class_364 {
    default boolean method_25402(double mouseX, double mouseY, int button) { return false; }
    default boolean method_16803(int keyCode, int scanCode, int modifiers) { return false; }
}
