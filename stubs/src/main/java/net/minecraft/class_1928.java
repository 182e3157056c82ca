// Stand-in for Minecraft's GameRules (intermediary class_1928, Yarn GameRules): boolean rules by key.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

/**
 * Each key holds its own default, unlike Minecraft, whose rule types supply defaults.
 */
public class class_1928 {
    public static final class_4313 field_19388 = new class_4313("mobGriefing", true);

    private final Map<class_4313, Boolean> values = new HashMap<>();

    public boolean method_8355(class_4313 key) {
        return values.getOrDefault(key, key.defaultValue);
    }

    public void set(class_4313 key, boolean value) {
        values.put(key, value);
    }

    public static final class class_4313 {
        private final String name;
        private final boolean defaultValue;

        public class_4313(String name, boolean defaultValue) {
            this.name = name;
            this.defaultValue = defaultValue;
        }

        @Override
        public String toString() {
            return name;
        }
    }
}
