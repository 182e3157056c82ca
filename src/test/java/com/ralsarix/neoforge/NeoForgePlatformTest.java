package com.ralsarix.neoforge;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralsarix.NeoForgeHost;
import com.ralsarix.platform.Platform;
import com.ralsarix.server.AttackRules;

import net.minecraft.class_1928;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.level.BlockEvent;

import org.junit.jupiter.api.Test;

/** NeoForgePlatform under the block-attack rules: break and place events, the griefing rule, persistent data. */
class NeoForgePlatformTest {

    @Test
    void blockAttacksAskTheBreakAndPlaceEventsAndTheGriefingRule() {
        NeoForgeHost host = new NeoForgeHost();
        class_2338 pos = new class_2338(3, 63, 3);
        class_2680 stone = class_2246.field_9978.method_9564();
        host.level.method_8652(pos, stone, 3);
        assertTrue(AttackRules.mayBreak(host.level, host.ally, pos, stone));
        assertTrue(AttackRules.mayPlace(host.level, host.ally, pos));

        // A protection mod vetoes what Ash does at pos: his Pokémon may neither break nor place there.
        NeoForge.EVENT_BUS.addListener(BlockEvent.BreakEvent.class, e -> e.setCanceled(e.getPlayer() == host.player && e.getPos().equals(pos)));
        NeoForge.EVENT_BUS.addListener(BlockEvent.EntityPlaceEvent.class, e -> e.setCanceled(e.getEntity() == host.player && e.getPos().equals(pos)));
        assertFalse(AttackRules.mayBreak(host.level, host.ally, pos, stone));
        assertFalse(AttackRules.mayPlace(host.level, host.ally, pos));
        assertTrue(AttackRules.mayBreak(host.level, host.ally, pos.method_10084(), stone));

        host.level.method_8450().set(class_1928.field_19388, false);
        assertFalse(AttackRules.griefingAllowed(host.level, host.ally));

        // The entity's own persistent data: the same compound on every call.
        Platform.persistentData(host.wild).method_10544("ralsarix.until", 1234L);
        assertEquals(1234L, host.wild.getPersistentData().method_10537("ralsarix.until"));
    }
}
