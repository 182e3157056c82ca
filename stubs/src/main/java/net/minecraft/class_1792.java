// Stand-in for Minecraft's Item (intermediary class_1792, Yarn Item) and its Settings (class_1793).
package net.minecraft;

public class class_1792 implements class_1935 {
    private final int maxCount;

    public class_1792(class_1793 settings) {
        this.maxCount = settings.maxCount;
    }

    /**
     * Prints the full id, unlike the game's path-only name.
     */
    @Override
    public String toString() {
        class_2960 id = class_7923.field_41178.getId(this);
        return id != null ? id.toString() : super.toString();
    }

    public static class class_1793 {
        private int maxCount = 64;

        public class_1793 method_7889(int maxCount) {
            this.maxCount = maxCount;
            return this;
        }
    }
}
