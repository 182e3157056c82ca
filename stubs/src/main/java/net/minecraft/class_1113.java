// Stand-in for Minecraft's SoundInstance (intermediary class_1113, Yarn SoundInstance): a sound to play.
package net.minecraft;

public interface class_1113 {
    float getPitch();
}
