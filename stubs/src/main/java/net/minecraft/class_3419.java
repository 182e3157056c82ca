// Stand-in for Minecraft's SoundCategory (intermediary class_3419, Yarn SoundCategory).
package net.minecraft;

public enum class_3419 {
    field_15254,
    field_15251,
    field_15245
}
