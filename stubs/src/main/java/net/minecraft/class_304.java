// Stand-in for Minecraft's KeyBinding (intermediary class_304, Yarn KeyBinding): a named binding to a key,
// with its held state and a count of presses that wasPressed consumes.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_304 {
    private static final List<class_304> ALL = new ArrayList<>();

    private final String translationKey;
    private final String category;
    private class_3675.class_306 boundKey;
    private boolean pressed;
    private int timesPressed;

    public class_304(String translationKey, class_3675.class_307 type, int code, String category) {
        this.translationKey = translationKey;
        this.category = category;
        this.boundKey = type.createFromCode(code);
        synchronized (ALL) { ALL.add(this); }
    }

    /** The binding on this key (the latest made, as only one binding takes a key) gets one more press. */
    public static void method_1420(class_3675.class_306 key) {
        class_304 b = boundTo(key);
        if (b != null) b.timesPressed++;
    }

    /** Held state for the binding on this key. */
    public static void setKeyPressed(class_3675.class_306 key, boolean pressed) {
        class_304 b = boundTo(key);
        if (b != null) b.method_23481(pressed);
    }

    public static class_304 boundTo(class_3675.class_306 key) {
        if (key == null || key.equals(class_3675.field_16237)) return null;
        synchronized (ALL) {
            for (int i = ALL.size() - 1; i >= 0; i--) {
                if (ALL.get(i).boundKey.equals(key)) return ALL.get(i);
            }
        }
        return null;
    }

    public boolean method_1436() {
        if (timesPressed == 0) return false;
        timesPressed--;
        return true;
    }

    public void method_23481(boolean pressed) { this.pressed = pressed; }
    public void addPresses(int n) { timesPressed += n; }

    public boolean method_1417(int keyCode, int scanCode) {
        if (boundKey.method_1442() == class_3675.class_307.field_1671) return boundKey.method_1444() == scanCode;
        return keyCode != -1 && boundKey.method_1442() == class_3675.class_307.field_1668 && boundKey.method_1444() == keyCode;
    }

    public String method_1428() { return boundKey.method_1441(); }

    public class_2561 method_16007() { return class_2561.method_43470(boundKey.displayName()); }

    public void setBoundKey(class_3675.class_306 key) { this.boundKey = key == null ? class_3675.field_16237 : key; }
    public class_3675.class_306 getBoundKey() { return boundKey; }
    public String getTranslationKey() { return translationKey; }
    public String getCategory() { return category; }
}
