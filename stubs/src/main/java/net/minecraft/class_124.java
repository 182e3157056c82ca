// Stand-in for Minecraft's Formatting (intermediary class_124, Yarn Formatting): chat colours.
package net.minecraft;

public enum class_124 {
    field_1061,   // red
    field_1065,   // gold
    field_1054,   // yellow
    field_1075,   // aqua
    field_1080    // gray
}
