// Stand-in for Cobblemon's CobblemonNetwork: packets are not delivered, every send is recorded for examples and tests.
package com.cobblemon.mod.common;

import com.cobblemon.mod.common.api.net.NetworkPacket;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.class_3222;

public final class CobblemonNetwork {
    /** One send; {@code player} is null for a packet sent to the server. */
    public record Sent(class_3222 player, NetworkPacket<?> packet) {}

    public static final List<Sent> SENT = new CopyOnWriteArrayList<>();

    private CobblemonNetwork() {}

    public static void sendToPlayer(class_3222 player, NetworkPacket<?> packet) { SENT.add(new Sent(player, packet)); }
    public static void sendToServer(NetworkPacket<?> packet) { SENT.add(new Sent(null, packet)); }
}
