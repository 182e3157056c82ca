// Stand-in for Minecraft's Hand (intermediary class_1268, Yarn Hand).
package net.minecraft;

public enum class_1268 {
    field_5808    // main hand
}
