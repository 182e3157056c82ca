// Stand-in for Fabric API's internal attachment registry: every registered AttachmentType by id.
package net.fabricmc.fabric.impl.attachment;

import java.util.HashMap;
import java.util.Map;
import net.fabricmc.fabric.api.attachment.v1.AttachmentType;
import net.minecraft.class_2960;

public final class AttachmentRegistryImpl {

    private static final Map<class_2960, AttachmentType<?>> TYPES = new HashMap<>();

    private AttachmentRegistryImpl() {}

    public static synchronized void register(class_2960 id, AttachmentType<?> type) {
        if (TYPES.putIfAbsent(id, type) != null) {
            throw new IllegalArgumentException("Attachment type already registered: " + id);
        }
    }

    /** The type registered under id, or null. */
    public static synchronized AttachmentType<?> get(class_2960 id) {
        return TYPES.get(id);
    }
}
