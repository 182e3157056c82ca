package com.ralsarix.combat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralsarix.FabricHost;
import com.ralsarix.FxConfig;
import com.ralsarix.network.CooldownPacket;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;

import org.junit.jupiter.api.Test;

/** A move the AI uses waits out its own recharge and the global gap; the owner's HUD is told. */
class MoveCooldownsTest {

    private final FabricHost host = new FabricHost();

    /** Ticks at which the ally's hits land on a sturdy zombie that hit Ash. */
    private List<Integer> hitTicks(int ticks) {
        FabricHost.Monster zombie = host.monsterHitsAsh(3, 64, 3, 1000);
        List<Integer> at = new ArrayList<>();
        float health = zombie.method_6032();
        for (int t = 0; t < ticks; t++) {
            host.tick(1);
            if (zombie.method_6032() < health) at.add(t);
            health = zombie.method_6032();
        }
        zombie.method_31472();
        return at;
    }

    private static void assertSpacedBy(int gap, List<Integer> at) {
        assertTrue(at.size() >= 2, "hits: " + at);
        for (int i = 1; i < at.size(); i++) assertTrue(at.get(i) - at.get(i - 1) >= gap, "hits: " + at);
    }

    @Test
    void theMoveWaitsItsOwnRechargeAndTheGlobalGap() {
        host.wild.method_31472();
        host.ally.method_31472();
        // One move only, so the AI cannot switch to another while it recharges.
        var ally = host.sendOut(FabricHost.pokemon("machop", 30, "fighting", null,
                FabricHost.move("tackle", "normal", "physical", 40, 35)), 1, 64, 1);
        ServerPlayNetworking.sent().clear();
        FxConfig.COMMON.combat.normalCooldownTicks.set(70);
        assertSpacedBy(70, hitTicks(240));
        CooldownPacket told = ServerPlayNetworking.sent().stream().map(s -> s.payload())
                .filter(p -> p instanceof CooldownPacket).map(p -> (CooldownPacket) p).findFirst().orElseThrow();
        assertEquals(new CooldownPacket(ally.method_5628(), "tackle", 70, 20), told);

        FxConfig.COMMON.combat.normalCooldownTicks.set(0);
        FxConfig.COMMON.combat.globalGapTicks.set(60);
        host.tick(80);
        assertSpacedBy(60, hitTicks(200));
    }
}
