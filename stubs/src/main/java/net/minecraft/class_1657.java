// Stand-in for Minecraft's PlayerEntity (intermediary class_1657, Yarn PlayerEntity): a named living
// entity with an inventory, game-mode flags and the chat / action-bar messages it was sent.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public abstract class class_1657 extends class_1309 {
    public static final class_1299<class_1657> TYPE = class_1299.class_1300.<class_1657>method_5903((type, world) -> null,
            class_1311.field_17715).method_17687(0.6f, 1.8f).method_5905("minecraft:player");

    private final String name;
    private final class_1661 inventory = new class_1661(this);
    private boolean creative, spectator;
    /** Messages sent with {@code overlay} false (chat) and true (action bar), in order. */
    public final List<class_2561> chatMessages = new ArrayList<>(), actionBarMessages = new ArrayList<>();

    protected class_1657(class_1937 world, String name) {
        super(TYPE, world);
        this.name = name;
    }

    public String getPlayerName() { return name; }
    @Override public class_2561 method_5476() { return class_2561.method_43470(name); }
    @Override public float getStandingEyeHeight() { return 1.62f; }

    public class_1661 method_31548() { return inventory; }
    @Override public class_1799 method_6047() { return inventory.getMainHandStack(); }

    public boolean method_7337() { return creative; }
    public void setCreative(boolean creative) { this.creative = creative; }
    @Override public boolean method_7325() { return spectator; }

    /** Whether this player may hurt {@code other}; with no teams here, always. */
    public boolean method_7256(class_1657 other) { return true; }

    public void method_7353(class_2561 message, boolean overlay) {
        (overlay ? actionBarMessages : chatMessages).add(message);
    }
}
