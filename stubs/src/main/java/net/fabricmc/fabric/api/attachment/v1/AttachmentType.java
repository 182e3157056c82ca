// Stand-in for Fabric API's AttachmentType: the key of one kind of data attached to entities,
// with its id and, when persistent, the codec that saves it.
package net.fabricmc.fabric.api.attachment.v1;

import com.mojang.serialization.Codec;
import net.minecraft.class_2960;

public final class AttachmentType<A> {

    private final class_2960 identifier;
    private final Codec<A> persistenceCodec;

    AttachmentType(class_2960 identifier, Codec<A> persistenceCodec) {
        this.identifier = identifier;
        this.persistenceCodec = persistenceCodec;
    }
}
