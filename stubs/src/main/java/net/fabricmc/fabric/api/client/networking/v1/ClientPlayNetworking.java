// Stand-in for Fabric API's ClientPlayNetworking: client-side receivers by payload type, and sending
// to the server. A sent payload goes through its codec and, while the client is connected as a server
// player (connect), reaches the server receivers with that player. Every send is recorded.
package net.fabricmc.fabric.api.client.networking.v1;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_3222;
import net.minecraft.class_8710;

public final class ClientPlayNetworking {

    private static final Map<class_8710.class_9154<?>, PlayPayloadHandler<?>> RECEIVERS = new HashMap<>();
    private static final List<class_8710> SENT = new ArrayList<>();
    private static volatile class_3222 connected;

    private ClientPlayNetworking() {}

    /** False when a receiver is already registered for the type (it is kept). */
    public static synchronized <T extends class_8710> boolean registerGlobalReceiver(class_8710.class_9154<T> type, PlayPayloadHandler<T> handler) {
        if (PayloadTypeRegistry.playS2C().get(type) == null) {
            throw new IllegalArgumentException("No S2C payload type registered for " + type);
        }
        return RECEIVERS.putIfAbsent(type, handler) == null;
    }

    public static void send(class_8710 payload) {
        class_8710 read = PayloadTypeRegistry.playC2S().transfer(payload);
        synchronized (ClientPlayNetworking.class) {
            SENT.add(read);
        }
        class_3222 player = connected;
        if (player != null) ServerPlayNetworking.receive(player, read);
    }

    public static synchronized boolean hasReceiver(class_8710.class_9154<?> type) {
        return RECEIVERS.containsKey(type);
    }

    /** Host side: runs the receiver for a payload that arrived from the server; none registered drops it. */
    @SuppressWarnings("unchecked")
    public static <T extends class_8710> void receive(T payload) {
        PlayPayloadHandler<T> handler;
        synchronized (ClientPlayNetworking.class) {
            handler = (PlayPayloadHandler<T>) RECEIVERS.get(payload.method_56479());
        }
        if (handler != null) handler.receive(payload, new Context());
    }

    /** Host side: the server player this client plays as; null disconnects. */
    public static void connect(class_3222 player) {
        connected = player;
    }

    public static class_3222 connectedPlayer() {
        return connected;
    }

    /** Host side: every payload sent to the server so far, as decoded; tests may clear it. */
    public static List<class_8710> sent() {
        return SENT;
    }

    public record Context() {}

    @FunctionalInterface
    public interface PlayPayloadHandler<T extends class_8710> {
        void receive(T payload, Context context);
    }
}
