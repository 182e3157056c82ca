// Stand-in for Minecraft's Tameable interface (intermediary class_6025, Yarn Tameable): an owner by UUID.
package net.minecraft;

import java.util.UUID;

public interface class_6025 {
    UUID method_6139();

    /** Owner entity, or null when there is none or it is not loaded. */
    class_1309 method_35057();
}
