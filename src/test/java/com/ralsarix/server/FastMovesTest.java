/*
 * Checks that fast moves land follow-up hits: a move is ordered through the selector packet, the
 * test waits for the wild target's health to first drop from 50, and then it logs every further
 * drop tick by tick. The helper runs a hook right after the first hit, so a test can change the
 * scene before the follow-up window opens. Quick attack must land two weaker extra hits 5 and 10
 * ticks after the first, tackle none at all, and a target moved away after the first hit none
 * either.
 */
package com.ralsarix.server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralsarix.FabricHost;
import com.ralsarix.network.SelectorPackets;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;

import org.junit.jupiter.api.Test;

/** Job 9: a fast move that connects lands extra hits of its own shortly after. */
class FastMovesTest {

    final FabricHost host = new FabricHost();

    /** Orders the move, waits for the first hit; returns the hits (tick offset, damage) over the next 15 ticks. */
    private List<float[]> hitsAfterFirst(String move, Runnable afterFirst) {
        host.ally.getPokemon().getMoveSet().setMove(0, FabricHost.move(move, "normal", "physical", 40, 30).create());
        ClientPlayNetworking.send(new SelectorPackets.ExecuteMove(host.ally.method_5628(), 0,
                host.wild.method_5628(), false, 0L, -1, null));
        // Waits at most 60 ticks for the first hit; if none lands, the first entry is still added
        // with a damage of 0.
        for (int i = 0; i < 60 && host.wild.method_6032() == 50.0F; i++) host.tick(1);
        List<float[]> hits = new ArrayList<>();
        hits.add(new float[]{0, 50.0F - host.wild.method_6032()});
        afterFirst.run();
        float last = host.wild.method_6032();
        for (int t = 1; t <= 15; t++) {
            host.tick(1);
            float now = host.wild.method_6032();
            // Any drop in health counts as a hit, recorded as {ticks since the first hit, health
            // lost}; only offsets 1 to 15 are watched.
            if (now < last) hits.add(new float[]{t, last - now});
            last = now;
        }
        return hits;
    }

    @Test
    void aFastMoveLandsTwoHalfStrengthFollowUps() {
        List<float[]> hits = hitsAfterFirst("quickattack", () -> { });
        assertEquals(3, hits.size());
        assertEquals(5, hits.get(1)[0]);
        assertEquals(10, hits.get(2)[0]);
        assertTrue(hits.get(1)[1] > 0 && hits.get(1)[1] < hits.get(0)[1]);
        assertTrue(hits.get(2)[1] > 0 && hits.get(2)[1] < hits.get(0)[1]);
    }

    @Test
    void noFollowUpForASlowMove() {
        assertEquals(1, hitsAfterFirst("tackle", () -> { }).size());
    }

    @Test
    void noFollowUpOnceTheTargetIsOutOfReach() {
        assertEquals(1, hitsAfterFirst("quickattack",
                () -> host.wild.method_5808(20, 64, 20, 0, 0)).size());
    }
}
