// Stand-in for NeoForge's NetworkRegistry: the registered play payloads. One process holds server and
// client: connect() makes the local client play as a server player, whose connection then has the
// client-bound channels; a payload crossing is written with its codec and read back before its handler runs.
package net.neoforged.neoforge.network.registration;

import io.netty.buffer.Unpooled;
import java.util.HashMap;
import java.util.Map;
import net.minecraft.class_1657;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

public final class NetworkRegistry {
    record Entry(class_9139<? super class_9129, ?> codec, IPayloadHandler<?> handler, boolean toClient,
                 String version, boolean optional) {}

    private static final Map<class_8710.class_9154<?>, Entry> ENTRIES = new HashMap<>();
    private static volatile class_3222 connected;

    private NetworkRegistry() {}

    static synchronized void register(class_8710.class_9154<?> type, class_9139<? super class_9129, ?> codec,
            IPayloadHandler<?> handler, boolean toClient, String version, boolean optional) {
        if (ENTRIES.putIfAbsent(type, new Entry(codec, handler, toClient, version, optional)) != null) {
            throw new IllegalArgumentException("Payload already registered: " + type);
        }
    }

    /** Host side: the local client joins as this server player (null leaves). */
    public static synchronized void connect(class_3222 player) {
        if (connected != null && connected.field_13987 != null) connected.field_13987.channels.clear();
        connected = player;
        if (player == null || player.field_13987 == null) return;
        ENTRIES.forEach((type, e) -> { if (e.toClient) player.field_13987.channels.add(type); });
    }

    public static class_3222 connectedPlayer() { return connected; }

    /** Encodes with the registered codec and decodes back, then runs the handler of the receiving side
     * (context: the local client's player, or the connected server player). */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static <T extends class_8710> T deliver(T payload, boolean toClient, boolean handle) {
        Entry e;
        synchronized (NetworkRegistry.class) {
            e = ENTRIES.get(payload.method_56479());
        }
        if (e == null || e.toClient != toClient) {
            throw new IllegalArgumentException("No " + (toClient ? "client" : "server") + "-bound payload registered: " + payload.method_56479());
        }
        class_9139 codec = e.codec;
        class_9129 buf = new class_9129(Unpooled.buffer());
        codec.encode(buf, payload);
        T read = (T) codec.decode(buf);
        if (buf.isReadable()) throw new IllegalStateException(payload.method_56479() + " left " + buf.readableBytes() + " bytes unread");
        class_1657 player = toClient ? class_310.method_1551().field_1724 : connected;
        if (handle && (toClient || player != null)) {
            IPayloadContext ctx = () -> player;
            ((IPayloadHandler) e.handler).handle(read, ctx);
        }
        return read;
    }
}
