// Stand-in for Minecraft's FluidState (intermediary class_3610, Yarn FluidState): empty, water or lava.
package net.minecraft;

/**
 * Only three fixed states, while Minecraft's states also carry a level and flowing forms.
 */
public final class class_3610 {
    public static final class_3610 EMPTY = new class_3610("empty");
    public static final class_3610 WATER = new class_3610("water");
    public static final class_3610 LAVA = new class_3610("lava");

    private final String name;

    private class_3610(String name) {
        this.name = name;
    }

    public boolean isEmpty() { return this == EMPTY; }

    public boolean method_15767(class_6862<class_3610> tag) { return tag.contains(this); }

    @Override
    public String toString() {
        return name;
    }
}
