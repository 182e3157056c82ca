// Stand-in for Minecraft's Brain (intermediary class_4095, Yarn Brain): the memory-based AI of a living
// entity, reduced to a memory map that can be cleared.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_4095<E extends class_1309> {
    private final Map<String, Object> memories = new HashMap<>();

    public Map<String, Object> getMemories() { return memories; }

    public void method_35060() { memories.clear(); }
}
