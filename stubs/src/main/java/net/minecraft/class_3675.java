// Stand-in for Minecraft's InputUtil (intermediary class_3675, Yarn InputUtil): keys by type and GLFW code,
// their "key.keyboard.g" / "key.mouse.left" names both ways, and a held-key set a host or test sets.
package net.minecraft;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class class_3675 {
    private static final Map<String, class_306> BY_NAME = new ConcurrentHashMap<>();
    /**
     * Covers fewer GLFW keys than Minecraft, for example no print.screen or keypad operators;
     * other keyboard codes get their number as their name.
     */
    private static final Map<Integer, String> KEY_NAMES = new HashMap<>();
    private static final Set<Integer> HELD = new HashSet<>();

    static {
        for (char c = 'a'; c <= 'z'; c++) KEY_NAMES.put((int) Character.toUpperCase(c), String.valueOf(c));
        for (int i = 0; i <= 9; i++) {
            KEY_NAMES.put(48 + i, String.valueOf(i));
            KEY_NAMES.put(320 + i, "keypad." + i);
        }
        for (int i = 1; i <= 25; i++) KEY_NAMES.put(289 + i, "f" + i);
        Object[] named = {32, "space", 39, "apostrophe", 44, "comma", 45, "minus", 46, "period", 47, "slash",
                59, "semicolon", 61, "equal", 91, "left.bracket", 92, "backslash", 93, "right.bracket",
                96, "grave.accent", 256, "escape", 257, "enter", 258, "tab", 259, "backspace", 260, "insert",
                261, "delete", 262, "right", 263, "left", 264, "down", 265, "up", 266, "page.up", 267, "page.down",
                268, "home", 269, "end", 280, "caps.lock", 340, "left.shift", 341, "left.control", 342, "left.alt",
                343, "left.win", 344, "right.shift", 345, "right.control", 346, "right.alt", 347, "right.win"};
        for (int i = 0; i < named.length; i += 2) KEY_NAMES.put((Integer) named[i], (String) named[i + 1]);
    }

    public static final class_306 field_16237 = class_307.field_1668.createFromCode(-1);

    private class_3675() {}

    /** Unknown names give UNKNOWN_KEY. */
    public static class_306 method_15981(String translationKey) {
        if (translationKey == null) return field_16237;
        class_306 known = BY_NAME.get(translationKey);
        if (known != null) return known;
        for (class_307 type : class_307.values()) {
            if (!translationKey.startsWith(type.prefix)) continue;
            String rest = translationKey.substring(type.prefix.length());
            if (type == class_307.field_1668) {
                for (Map.Entry<Integer, String> e : KEY_NAMES.entrySet()) {
                    if (e.getValue().equals(rest)) return type.createFromCode(e.getKey());
                }
            } else if (type == class_307.field_1672 && rest.matches("left|right|middle")) {
                return type.createFromCode(rest.equals("left") ? 0 : rest.equals("right") ? 1 : 2);
            }
            try {
                return type.createFromCode(Integer.parseInt(rest) - (type == class_307.field_1672 ? 1 : 0));
            } catch (NumberFormatException e) {
                // Minecraft lets this NumberFormatException escape; the stub returns UNKNOWN_KEY
                // instead.
                return field_16237;
            }
        }
        // Minecraft throws IllegalArgumentException here for a name with no known type prefix.
        return field_16237;
    }

    /** Reads the held set; the window handle is not checked. */
    public static boolean method_15987(long window, int code) {
        // Minecraft asks GLFW for the key's state on that window instead.
        synchronized (HELD) { return HELD.contains(code); }
    }

    /**
     * Has no Minecraft counterpart: a host or test marks a code as held here for method_15987 to
     * report.
     */
    public static void setKeyHeld(int code, boolean held) {
        synchronized (HELD) {
            if (held) HELD.add(code);
            else HELD.remove(code);
        }
    }

    public enum class_307 {
        field_1668("key.keyboard."), // KEYSYM
        field_1671("scancode."),     // SCANCODE
        field_1672("key.mouse.");    // MOUSE

        private final String prefix;

        class_307(String prefix) { this.prefix = prefix; }

        public class_306 createFromCode(int code) {
            String name;
            if (this == field_1668) name = code == -1 ? "unknown" : KEY_NAMES.getOrDefault(code, String.valueOf(code));
            else if (this == field_1672) name = code == 0 ? "left" : code == 1 ? "right" : code == 2 ? "middle" : String.valueOf(code + 1);
            else name = String.valueOf(code);
            return BY_NAME.computeIfAbsent(prefix + name, n -> new class_306(n, this, code));
        }
    }

    public static final class class_306 {
        private final String translationKey;
        private final class_307 type;
        private final int code;

        class_306(String translationKey, class_307 type, int code) {
            this.translationKey = translationKey;
            this.type = type;
            this.code = code;
        }

        public String method_1441() { return translationKey; }
        public class_307 method_1442() { return type; }
        public int method_1444() { return code; }

        /** Short display name: the letter or digit, else the last part of the name ("Left Alt"). */
        public String displayName() {
            String rest = translationKey.substring(type.prefix.length());
            if (rest.length() == 1) return rest.toUpperCase(Locale.ROOT);
            StringBuilder sb = new StringBuilder();
            for (String part : rest.split("\\.")) {
                if (sb.length() > 0) sb.append(' ');
                sb.append(Character.toUpperCase(part.charAt(0))).append(part.substring(1));
            }
            return (type == class_307.field_1672 ? "Mouse " : "") + sb;
        }

        @Override public boolean equals(Object o) {
            return o instanceof class_306 k && k.type == type && k.code == code;
        }
        @Override public int hashCode() { return type.hashCode() * 31 + code; }
        @Override public String toString() { return translationKey; }
    }
}
