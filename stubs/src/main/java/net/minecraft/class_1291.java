// Stand-in for Minecraft's StatusEffect (intermediary class_1291, Yarn StatusEffect): a kind of effect,
// beneficial or harmful, with its particle colour. Its id is the key in Registries.STATUS_EFFECT.
package net.minecraft;

public class class_1291 {
    private final boolean beneficial;
    private final int color;

    public class_1291(boolean beneficial, int color) {
        this.beneficial = beneficial;
        this.color = color;
    }

    @Override public String toString() {
        class_2960 id = class_7923.field_41174.getId(this);
        return id == null ? "StatusEffect" : id.toString();
    }
}
