// Stand-in for Minecraft's ParticleEffect (intermediary class_2394, Yarn ParticleEffect): what a level is asked to show.
package net.minecraft;

public interface class_2394 {
    class_2396<?> getType();
}
