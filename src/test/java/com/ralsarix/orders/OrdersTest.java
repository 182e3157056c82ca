/*
 * Sends SetBehavior packets as the client would and checks the order stored by Orders, the action
 * bar reply to the owner and where the ally ends up after many server ticks. Mode 0 is follow, 1
 * wander, 2 guard at a given post, and -1 steps to the next order. The second test covers
 * refusals, a too-distant post and a Pokémon the sender does not own, which change neither the
 * order nor, in the second case, the message count.
 */
package com.ralsarix.orders;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralsarix.FabricHost;
import com.ralsarix.network.SelectorPackets;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_243;

import org.junit.jupiter.api.Test;

/** SetBehavior orders follow, wander or guard; the owner is told; the Pokémon then acts on it. */
class OrdersTest {

    /**
     * Each test method gets a new host, so the ally starts every test under the follow order.
     */
    private final FabricHost host = new FabricHost();

    private void order(int mode, class_243 post) {
        ClientPlayNetworking.send(new SelectorPackets.SetBehavior(host.ally.method_5628(), mode, post));
        // One tick lets the server handle the packet before the caller reads Orders or the
        // messages.
        host.tick(1);
    }

    private String lastMessage() {
        var messages = host.player.actionBarMessages;
        // Reads the newest action bar message, the reply to the most recent order.
        return messages.get(messages.size() - 1).getString();
    }

    private double toPlayer() {
        return host.ally.method_5739(host.player);
    }

    @Test
    void followWanderAndGuard() {
        host.wild.method_31472();
        order(0, null);
        assertEquals(Orders.Order.FOLLOW, Orders.get(host.ally));
        assertTrue(lastMessage().startsWith("charmander → "));
        host.player.method_5808(30, 64, 0, 0, 0);
        host.tick(200);
        // After Ash moves 30 blocks away, 200 ticks must bring the ally back within 10 blocks.
        assertTrue(toPlayer() < 10, "followed Ash: " + toPlayer());

        order(1, null);
        assertEquals(Orders.Order.WANDER, Orders.get(host.ally));
        class_243 start = host.ally.method_19538();
        double farthest = 0;
        for (int i = 0; i < 300; i++) {
            host.tick(1);
            farthest = Math.max(farthest, toPlayer());
        }
        assertTrue(host.ally.method_19538().method_1022(start) > 0.5, "strolled about");
        // The farthest distance from Ash over 300 ticks is tracked, so a single stray tick beyond
        // 17 blocks fails the test, while the ally must still move at least 0.5 from where it
        // began.
        assertTrue(farthest <= 17, "stayed within the wander leash: " + farthest);

        class_243 post = new class_243(25.5, 64, 6.5);
        order(2, post);
        assertEquals(post, Orders.anchor(host.ally));
        host.player.method_5808(60, 64, 0, 0, 0);
        host.tick(200);
        // Ash moves to x = 60, yet the ally must stay within 1.5 blocks of the post (25.5, 64,
        // 6.5), about 35 blocks from him.
        assertTrue(host.ally.method_19538().method_1022(post) <= 1.5, "holds its post while Ash leaves");

        // The order key cycles: guard wraps round to follow.
        order(-1, null);
        assertEquals(Orders.Order.FOLLOW, Orders.get(host.ally));
    }

    @Test
    void refusedOrders() {
        int told = host.player.actionBarMessages.size();
        // A post beyond guard.max_set_distance is refused with a message.
        order(2, new class_243(200, 64, 0));
        // The refused post leaves the default follow order in place and adds exactly one message.
        assertEquals(Orders.Order.FOLLOW, Orders.get(host.ally));
        assertEquals(told + 1, host.player.actionBarMessages.size());
        // Nobody orders a Pokémon that is not theirs.
        ClientPlayNetworking.send(new SelectorPackets.SetBehavior(host.wild.method_5628(), 2, null));
        host.tick(1);
        assertEquals(Orders.Order.FOLLOW, Orders.get(host.wild));
        // A Pokémon the sender does not own gets no order and its owner is sent no further
        // message, so the count stays at told + 1.
        assertEquals(told + 1, host.player.actionBarMessages.size());
    }
}
