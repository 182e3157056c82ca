// Stand-in for Minecraft's BlockEntity (intermediary class_2586, Yarn BlockEntity). The stand-in levels hold none.
package net.minecraft;

public class class_2586 {
}
