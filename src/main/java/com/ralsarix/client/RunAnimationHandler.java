package com.ralsarix.client;

import net.minecraft.class_1309;

/**
 * Render hooks around living entities; currently no-ops.
 */
public final class RunAnimationHandler {

    private RunAnimationHandler() {}

    /**
     * Both hooks have empty bodies, so calling them changes nothing in rendering.
     */
    public static void onRenderPre(class_1309 entity) {
        // Intentionally empty.
    }

    public static void onRenderPost() {
        // Intentionally empty.
    }
}
