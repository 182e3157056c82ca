// Stand-in for NeoForge's PacketDistributor: sends payloads to a player or to the server. A payload to
// the player the local client plays as reaches the client handlers; one to the server reaches the
// server handlers with that player. Every send is recorded (decoded).
package net.neoforged.neoforge.network;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.class_3222;
import net.minecraft.class_8710;
import net.neoforged.neoforge.network.registration.NetworkRegistry;

public final class PacketDistributor {
    public record Sent(class_3222 player, class_8710 payload) {}

    private static final List<Sent> TO_PLAYERS = new ArrayList<>();
    private static final List<class_8710> TO_SERVER = new ArrayList<>();

    private PacketDistributor() {}

    public static void sendToPlayer(class_3222 player, class_8710 payload, class_8710... more) {
        for (class_8710 p : all(payload, more)) {
            class_8710 read = NetworkRegistry.deliver(p, true, player == NetworkRegistry.connectedPlayer());
            synchronized (TO_PLAYERS) { TO_PLAYERS.add(new Sent(player, read)); }
        }
    }

    public static void sendToServer(class_8710 payload, class_8710... more) {
        for (class_8710 p : all(payload, more)) {
            class_8710 read = NetworkRegistry.deliver(p, false, true);
            synchronized (TO_SERVER) { TO_SERVER.add(read); }
        }
    }

    private static List<class_8710> all(class_8710 first, class_8710[] more) {
        List<class_8710> out = new ArrayList<>(List.of(first));
        out.addAll(List.of(more));
        return out;
    }

    /** Host side: payloads sent to players / to the server so far; tests may clear them. */
    public static List<Sent> sentToPlayers() { return TO_PLAYERS; }

    public static List<class_8710> sentToServer() { return TO_SERVER; }
}
