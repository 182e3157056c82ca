// Stand-in for NeoForge's RegisterKeyMappingsEvent (mod bus): key mappings added to the controls.
package net.neoforged.neoforge.client.event;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_304;
import net.neoforged.bus.api.Event;

public class RegisterKeyMappingsEvent extends Event {
    private final List<class_304> keys = new ArrayList<>();

    public void register(class_304 key) {
        if (keys.contains(key)) throw new IllegalArgumentException("Key mapping already registered");
        keys.add(key);
    }

    /** Host side. */
    public List<class_304> keys() { return keys; }
}
