// Stand-in for Minecraft's GameEvent (intermediary class_5712, Yarn GameEvent): a vibration-type event.
package net.minecraft;

public final class class_5712 {
    public static final class_6880<class_5712> field_28178 = class_6880.of(new class_5712("field_28178"));

    private final String name;

    private class_5712(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
