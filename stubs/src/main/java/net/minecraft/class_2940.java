// Stand-in for Minecraft's TrackedData (intermediary class_2940, Yarn TrackedData): the key of one entry
// in an entity's DataTracker.
package net.minecraft;

public final class class_2940<T> {
    private final int id;
    private final class_2941<T> handler;

    public class_2940(int id, class_2941<T> handler) {
        this.id = id;
        this.handler = handler;
    }

    @Override public String toString() { return "TrackedData(" + id + ", " + handler + ")"; }
}
