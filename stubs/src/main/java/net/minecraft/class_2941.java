// Stand-in for Minecraft's TrackedDataHandler (intermediary class_2941, Yarn TrackedDataHandler): the
// kind of value a tracked data entry holds (its sync codec is not needed here).
package net.minecraft;

public final class class_2941<T> {
    private final String name;

    public class_2941(String name) { this.name = name; }

    @Override public String toString() { return name; }
}
