// Stand-in for Minecraft's DustParticleEffect (intermediary class_2390, Yarn DustParticleEffect): coloured dust.
package net.minecraft;

import org.joml.Vector3f;

public class class_2390 implements class_2394 {
    private final Vector3f color;
    private final float scale;

    public class_2390(Vector3f color, float scale) {
        this.color = new Vector3f(color);
        // Kept unclamped; Minecraft clamps scale to 0.01–4.
        this.scale = scale;
    }

    @Override
    public class_2396<?> getType() { return class_2398.DUST; }

    @Override
    public String toString() {
        return "dust" + color + "x" + scale;
    }
}
