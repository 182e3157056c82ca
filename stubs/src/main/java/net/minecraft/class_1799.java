// Stand-in for Minecraft's ItemStack (intermediary class_1799, Yarn ItemStack): an item and a count.
package net.minecraft;

public final class class_1799 {
    public static final class_1799 field_8037 = new class_1799(null, 0);

    private final class_1792 item;
    /**
     * The count is fixed once built, whereas the game's ItemStack changes its count in place, as
     * when items are used up.
     */
    private final int count;

    public class_1799(class_1792 item, int count) {
        this.item = item;
        this.count = count;
    }

    public class_1799(class_1792 item) {
        this(item, 1);
    }

    public boolean method_7960() { return item == null || count <= 0; }

    public boolean method_31574(class_1792 other) { return !method_7960() && item == other; }

    public boolean method_31573(class_6862<class_1792> tag) { return !method_7960() && tag.contains(item); }

    @Override
    public String toString() {
        return method_7960() ? "empty" : count + " " + item;
    }
}
