// Stand-in for Minecraft's NbtElement (intermediary class_2520, Yarn NbtElement): any NBT value.
package net.minecraft;

public interface class_2520 {
}
