package com.ralsarix.util;

import net.minecraft.class_2561;
import net.minecraft.class_5250;

/**
 * Tiny wrapper around translatable {@link class_2561} components.
 *
 * <h3>Translation key convention</h3>
 * Keys are namespaced under {@code ralsarix.msg.<key>}.
 */
public final class Msg {

    private static final String PREFIX = "ralsarix.msg.";

    private Msg() {}

    /**
     * A translatable component under {@code ralsarix.msg.<key>}.
     * The {@code es} argument is used as the fallback text when
     * the key is missing at runtime.
     */
    public static class_5250 tr(String key, String es, Object... args) {
        // Callers pass the bare key: "hit" becomes "ralsarix.msg.hit", and es is shown if that
        // key has no translation.
        return class_2561.method_48322(PREFIX + key, es, args);
    }

    /**
     * Convenience: flatten a message to a plain {@code String}.
     */
    public static String text(String key, String es, Object... args) {
        return tr(key, es, args).getString();
    }
}
