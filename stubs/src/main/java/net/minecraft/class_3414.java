// Stand-in for Minecraft's SoundEvent (intermediary class_3414, Yarn SoundEvent): a sound by id.
package net.minecraft;

public class class_3414 {
    private final class_2960 id;

    protected class_3414(class_2960 id) {
        this.id = id;
    }

    public static class_3414 method_47908(class_2960 id) {
        return new class_3414(id);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof class_3414 s && s.id.equals(id);
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }

    @Override
    public String toString() {
        return id.toString();
    }
}
