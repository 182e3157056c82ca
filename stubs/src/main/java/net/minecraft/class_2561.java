// Stand-in for Minecraft's Text (intermediary class_2561, Yarn Text): chat text, literal or translatable.
package net.minecraft;

public interface class_2561 {
    String getString();

    class_5250 method_27661();

    static class_5250 method_43470(String text) {
        return new class_5250(text, null, null, new Object[0]);
    }

    static class_5250 method_48322(String key, String fallback, Object... args) {
        return new class_5250(null, key, fallback, args);
    }
}
