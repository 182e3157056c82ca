// Stand-in for NeoForge's PayloadRegistrar: registers play payloads (codec and handler) for one direction.
package net.neoforged.neoforge.network.registration;

import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

/**
 * Unlike NeoForge's, offers no versioned or executesOn; every handler runs on the thread that
 * delivers the payload.
 */
public class PayloadRegistrar {
    private final String version;
    private final boolean optional;

    public PayloadRegistrar(String version, boolean optional) {
        this.version = version;
        this.optional = optional;
    }

    /** Peers without these channels may still connect. */
    public PayloadRegistrar optional() { return new PayloadRegistrar(version, true); }

    public <T extends class_8710> PayloadRegistrar playToClient(class_8710.class_9154<T> type,
            class_9139<? super class_9129, T> codec, IPayloadHandler<T> handler) {
        NetworkRegistry.register(type, codec, handler, true, version, optional);
        return this;
    }

    public <T extends class_8710> PayloadRegistrar playToServer(class_8710.class_9154<T> type,
            class_9139<? super class_9129, T> codec, IPayloadHandler<T> handler) {
        NetworkRegistry.register(type, codec, handler, false, version, optional);
        return this;
    }
}
