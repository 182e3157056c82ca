/*
 * Tests the per-player guard that drops repeated selector packets, so that a burst of ExecuteMove
 * or RequestMoves packets from one player gets a single answer and the rest get no reply and no
 * message. The second test checks that the guard's state is forgotten when the player disconnects
 * and when the server stops. After either event a new request is answered at once. Each check
 * counts the payloads recorded in ServerPlayNetworking.sent() through count().
 */
package com.ralsarix.server;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ralsarix.FabricHost;
import com.ralsarix.network.CooldownPacket;
import com.ralsarix.network.SelectorPackets;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_243;
import net.minecraft.class_3222;
import net.minecraft.class_8710;

import org.junit.jupiter.api.Test;

/** The per-player packet guard on the selector packets, and its cleanup. */
class PacketGuardTest {

    /**
     * JUnit makes a new test instance for each test method by default, so each test gets its own
     * FabricHost.
     */
    private final FabricHost host = new FabricHost();

    /**
     * Counts the recorded server sends, to any player, whose payload is an instance of the given
     * type.
     */
    private long count(Class<? extends class_8710> type) {
        return ServerPlayNetworking.sent().stream().filter(s -> type.isInstance(s.payload())).count();
    }

    /**
     * Each call orders the same ally against the same wild creature, so only the slot changes
     * between calls.
     */
    private void execute(int slot) {
        ClientPlayNetworking.send(new SelectorPackets.ExecuteMove(host.ally.method_5628(), slot,
                host.wild.method_5628(), false, 0L, -1, (class_243) null));
    }

    @Test
    void floodOfExecuteMoveIsDropped() {
        // Three orders in one tick: only the first gets past the guard and draws the single
        // CooldownPacket, and the other two are dropped.
        execute(1);
        execute(0);
        execute(3);
        assertEquals(1, count(CooldownPacket.class));
        // Dropped packets get no feedback, not even an action-bar message.
        assertEquals(0, host.player.actionBarMessages.size());
        // Two ticks let the guard accept slot 1 again while that move's own cooldown from the
        // first order still runs.
        host.tick(2);
        execute(1);
        assertEquals(1, host.player.actionBarMessages.size());   // past the guard: the cooldown answers
    }

    @Test
    void guardStateIsClearedOnDisconnectAndServerStop() {
        // Two identical requests in one tick give one MovesResponse.
        ClientPlayNetworking.send(new SelectorPackets.RequestMoves(0));
        ClientPlayNetworking.send(new SelectorPackets.RequestMoves(0));
        assertEquals(1, count(SelectorPackets.MovesResponse.class));

        // The player returns as a new player object with the same UUID. The request below is
        // answered without any tick passing, which shows the disconnect cleared the guard entry.
        host.server.disconnect(host.player);
        class_3222 back = new class_3222(host.server, host.level, "Ash");
        back.setUuid(host.player.method_5667());
        back.method_5808(0, 64, 0, 0, 0);
        host.level.method_8649(back);
        ClientPlayNetworking.connect(back);
        ClientPlayNetworking.send(new SelectorPackets.RequestMoves(0));
        assertEquals(2, count(SelectorPackets.MovesResponse.class));

        // One tick lets the move start, and the particle count is then taken as the baseline.
        execute(3);                               // growl: its dust is scheduled for 20 ticks
        host.tick(1);
        int particles = host.level.particles.size();
        host.server.stop();
        // The request is still answered after server.stop(), which shows that stop also cleared
        // the guard state.
        ClientPlayNetworking.send(new SelectorPackets.RequestMoves(0));
        assertEquals(3, count(SelectorPackets.MovesResponse.class));
        host.tick(5);
        assertEquals(particles, host.level.particles.size());   // scheduled effects were dropped too
    }
}
