// Stand-in for Fabric API's KeyBindingHelper: the mod key bindings added to the game's controls.
package net.fabricmc.fabric.api.client.keybinding.v1;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.class_304;

public final class KeyBindingHelper {

    private static final List<class_304> KEYS = new ArrayList<>();

    private KeyBindingHelper() {}

    public static class_304 registerKeyBinding(class_304 keyBinding) {
        if (KEYS.contains(keyBinding)) throw new IllegalArgumentException("Key binding already registered");
        KEYS.add(keyBinding);
        return keyBinding;
    }

    /** Host side: the bindings registered so far, in order. */
    public static List<class_304> registered() {
        return Collections.unmodifiableList(KEYS);
    }
}
