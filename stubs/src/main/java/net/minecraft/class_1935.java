// Stand-in for Minecraft's ItemConvertible (intermediary class_1935, Yarn ItemConvertible).
package net.minecraft;

public interface class_1935 {
}
