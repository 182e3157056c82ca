// Stand-in for Minecraft's ParticleType (intermediary class_2396, Yarn ParticleType): a named kind of particle.
package net.minecraft;

public class class_2396<T extends class_2394> {
    private final class_2960 id;

    public class_2396(class_2960 id) {
        this.id = id;
    }

    @Override
    public String toString() {
        return id.toString();
    }
}
