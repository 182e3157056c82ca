// Stand-in for Minecraft's RegistryEntry (intermediary class_6880, Yarn RegistryEntry): holds a registered value.
package net.minecraft;

public class class_6880<T> {
    private final T value;

    protected class_6880(T value) {
        this.value = value;
    }

    /** A holder for a value that is not in any registry. */
    public static <T> class_6880<T> of(T value) {
        return new class_6880<>(value);
    }

    public T comp_349() { return value; }

    @Override
    public String toString() {
        return "Holder[" + value + "]";
    }
}
