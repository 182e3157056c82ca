package com.ralsarix.client;

import com.ralsarix.FxConfig;

import java.lang.reflect.Method;

import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3675;

import org.lwjgl.glfw.GLFW;

/**
 * Client-side wheel interception for switching the active Pokémon from the Cobblemon
 * party HUD. Calls Cobblemon's client party storage reflectively.
 */
public final class PartyScrollHandler {

    /**
     * Reflective handles are looked up once and then cached. Any failure sets broken, which is
     * never cleared, so every later scroll is skipped.
     */
    private static Method shiftSelectedMethod;
    private static Method getStorageMethod;
    private static Object cobblemonClient; // CobblemonClient.INSTANCE, if present
    private static boolean broken = false;

    private PartyScrollHandler() {}

    /**
     * If the scroll key is held and no screen is open, cycle the Cobblemon party.
     * Returns {@code true} when consumed (caller must cancel the event so the hotbar
     * does not also change).
     */
    public static boolean onMouseScroll(double yDelta) {
        if (!FxConfig.CLIENT.controls.enablePartyScroll.get()) return false;
        class_310 mc = class_310.method_1551();
        if (mc.field_1724 == null || mc.field_1687 == null || mc.field_1755 != null) return false;

        if (!isHeld(ClientSelectorState.PARTY_SCROLL_KEY)) return false;
        if (yDelta == 0.0) return false;

        // Scrolling down (negative delta) moves forward unless the invert setting is on.
        boolean next = yDelta < 0.0;
        if (FxConfig.CLIENT.controls.invertPartyScroll.get()) next = !next;

        shiftSelected(next);
        // Returns true even when storage is null or reflection has failed, so the wheel is
        // consumed whenever the key is held.
        return true;
    }

    static boolean isHeld(class_304 mapping) {
        class_3675.class_306 key = ClientSelectorState.boundKey(mapping);
        // A key equal to class_3675.field_16237 never counts as held.
        if (key.equals(class_3675.field_16237)) return false;
        long window = class_310.method_1551().method_22683().method_4490();
        // Keyboard keys and mouse buttons are read through different calls; any other key type
        // counts as not held.
        return switch (key.method_1442()) {
            case field_1668 -> class_3675.method_15987(window, key.method_1444());
            case field_1672 -> GLFW.glfwGetMouseButton(window, key.method_1444())
                    == GLFW.GLFW_PRESS;
            default -> false;
        };
    }

    private static void shiftSelected(boolean forward) {
        if (broken) return;
        try {
            if (getStorageMethod == null) resolve();
            // When cobblemonClient is null, this call succeeds only if getStorage is static.
            Object storage = getStorageMethod.invoke(cobblemonClient);
            if (storage == null) return;
            if (shiftSelectedMethod == null) {
                shiftSelectedMethod = storage.getClass().getMethod("shiftSelected", boolean.class);
            }
            shiftSelectedMethod.invoke(storage, forward);
            // Mirror the actual selection in the tooltip state.
            PartyTooltipHud.onWheelScrolled();
        } catch (Throwable t) {
            // Catches Throwable, so linkage errors are covered too when the Cobblemon classes are
            // absent.
            broken = true; // reflection failed; stop trying
        }
    }

    private static void resolve() throws Exception {
        Class<?> cc = Class.forName("com.cobblemon.mod.common.client.CobblemonClient");
        // INSTANCE is a Kotlin `object` static field.
        try {
            cobblemonClient = cc.getField("INSTANCE").get(null);
        } catch (NoSuchFieldException e) {
            cobblemonClient = null; // static method path, no instance needed
        }
        getStorageMethod = cc.getMethod("getStorage");
    }
}
