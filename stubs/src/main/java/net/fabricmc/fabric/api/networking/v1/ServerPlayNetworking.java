// Stand-in for Fabric API's ServerPlayNetworking: server-side receivers by payload type, and sending
// to a player. A sent payload goes through its codec; it reaches the client receivers when the player
// is the one the local client is connected as (ClientPlayNetworking.connect). Every send is recorded.
package net.fabricmc.fabric.api.networking.v1;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_3222;
import net.minecraft.class_8710;

public final class ServerPlayNetworking {

    private static final Map<class_8710.class_9154<?>, PlayPayloadHandler<?>> RECEIVERS = new HashMap<>();
    private static final List<Sent> SENT = new ArrayList<>();

    private ServerPlayNetworking() {}

    /** False when a receiver is already registered for the type (it is kept). */
    public static synchronized <T extends class_8710> boolean registerGlobalReceiver(class_8710.class_9154<T> type, PlayPayloadHandler<T> handler) {
        if (PayloadTypeRegistry.playC2S().get(type) == null) {
            throw new IllegalArgumentException("No C2S payload type registered for " + type);
        }
        return RECEIVERS.putIfAbsent(type, handler) == null;
    }

    /** True when the player has a connection and the client side listens for the type. */
    public static boolean canSend(class_3222 player, class_8710.class_9154<?> type) {
        return player.field_13987 != null && ClientPlayNetworking.hasReceiver(type);
    }

    public static void send(class_3222 player, class_8710 payload) {
        class_8710 read = PayloadTypeRegistry.playS2C().transfer(payload);
        synchronized (ServerPlayNetworking.class) {
            SENT.add(new Sent(player, read));
        }
        if (player == ClientPlayNetworking.connectedPlayer()) ClientPlayNetworking.receive(read);
    }

    /** Host side: runs the receiver for a payload that arrived from the player; none registered drops it. */
    @SuppressWarnings("unchecked")
    public static <T extends class_8710> void receive(class_3222 player, T payload) {
        PlayPayloadHandler<T> handler;
        synchronized (ServerPlayNetworking.class) {
            handler = (PlayPayloadHandler<T>) RECEIVERS.get(payload.method_56479());
        }
        if (handler != null) handler.receive(payload, new Context(player));
    }

    /** Host side: every payload sent to a player so far, as decoded; tests may clear it. */
    public static List<Sent> sent() {
        return SENT;
    }

    public record Sent(class_3222 player, class_8710 payload) {}

    public record Context(class_3222 player) {}

    @FunctionalInterface
    public interface PlayPayloadHandler<T extends class_8710> {
        void receive(T payload, Context context);
    }
}
