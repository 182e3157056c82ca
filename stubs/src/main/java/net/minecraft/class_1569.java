// Stand-in for Minecraft's Monster marker interface (intermediary class_1569, Yarn Monster).
package net.minecraft;

public interface class_1569 {
}
