// Stand-in for Fabric API's PayloadTypeRegistry: the codec of each play payload type, per direction.
// transfer() is the wire of the one-process game: the payload is written with its codec and read back.
package net.fabricmc.fabric.api.networking.v1;

import io.netty.buffer.Unpooled;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;
import net.minecraft.class_2540;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public final class PayloadTypeRegistry<B extends class_2540> {

    private static final PayloadTypeRegistry<class_9129> PLAY_C2S = new PayloadTypeRegistry<>("play C2S", PayloadTypeRegistry::newBuffer);
    private static final PayloadTypeRegistry<class_9129> PLAY_S2C = new PayloadTypeRegistry<>("play S2C", PayloadTypeRegistry::newBuffer);

    private final String name;
    private final Supplier<B> buffers;
    private final Map<class_8710.class_9154<?>, class_9139<? super B, ?>> codecs = new HashMap<>();

    private PayloadTypeRegistry(String name, Supplier<B> buffers) {
        this.name = name;
        this.buffers = buffers;
    }

    public static PayloadTypeRegistry<class_9129> playC2S() {
        return PLAY_C2S;
    }

    public static PayloadTypeRegistry<class_9129> playS2C() {
        return PLAY_S2C;
    }

    public synchronized <T extends class_8710> void register(class_8710.class_9154<T> id, class_9139<? super B, T> codec) {
        if (codecs.putIfAbsent(id, codec) != null) {
            throw new IllegalArgumentException("Payload type already registered for " + name + ": " + id);
        }
    }

    /** The codec registered for id, or null. */
    @SuppressWarnings("unchecked")
    public synchronized <T extends class_8710> class_9139<? super B, T> get(class_8710.class_9154<T> id) {
        return (class_9139<? super B, T>) codecs.get(id);
    }

    /** Encodes the payload with its registered codec into a fresh buffer and decodes it back. */
    @SuppressWarnings("unchecked")
    public <T extends class_8710> T transfer(T payload) {
        class_9139<B, T> codec = (class_9139<B, T>) get(payload.method_56479());
        if (codec == null) {
            throw new IllegalArgumentException("Payload type not registered for " + name + ": " + payload.method_56479());
        }
        B buf = buffers.get();
        codec.encode(buf, payload);
        T read = codec.decode(buf);
        if (buf.isReadable()) {
            throw new IllegalStateException("Payload " + payload.method_56479() + " left " + buf.readableBytes() + " bytes unread");
        }
        return read;
    }

    private static class_9129 newBuffer() {
        return new class_9129(Unpooled.buffer());
    }
}
