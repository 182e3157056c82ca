// Stand-in for Minecraft's ServerPlayNetworkHandler (intermediary class_3244, Yarn
// ServerPlayNetworkHandler): a player's connection; delivery of packets is the loader stand-ins' part.
package net.minecraft;

import net.minecraft.server.MinecraftServer;

public class class_3244 {
    private final MinecraftServer server;
    private final class_3222 player;

    public class_3244(MinecraftServer server, class_3222 player) {
        this.server = server;
        this.player = player;
    }

    public class_3222 method_32311() { return player; }

    // NeoForge: the payload channels the other side listens on (filled when the client connects).
    public final java.util.Set<class_8710.class_9154<?>> channels = new java.util.HashSet<>();
    public boolean hasChannel(class_8710.class_9154<?> type) { return channels.contains(type); }
}
