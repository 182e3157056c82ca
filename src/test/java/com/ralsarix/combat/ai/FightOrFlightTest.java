/*
 * Registers the mod id fightorflight and then builds a host: after 100 ticks the wild Pokémon has
 * no goals at all, and the ally has exactly three goals with FollowGoal first and an empty target
 * selector.
 */
package com.ralsarix.combat.ai;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ralsarix.FabricHost;
import com.ralsarix.orders.FollowGoal;

import java.util.List;

import net.fabricmc.loader.api.FabricLoader;

import org.junit.jupiter.api.Test;

/** With Fight or Flight loaded the combat goals stand down; the order goals stay. */
class FightOrFlightTest {

    @Test
    void onlyOrderGoalsWhenFightOrFlightIsLoaded() {
        // This has to happen before new FabricHost(), so the mod is already present when the host
        // sets up its entities.
        FabricLoader.getInstance().addMod("fightorflight");
        FabricHost host = new FabricHost();
        host.tick(100);
        assertEquals(0, host.wild.field_6201.method_35115().size() + host.wild.field_6185.method_35115().size());
        assertEquals(3, host.ally.field_6201.method_35115().size());
        assertEquals(List.of(), host.ally.field_6185.method_35115().stream().toList());
        assertEquals(FollowGoal.class, host.ally.field_6201.method_35115().iterator().next().method_19058().getClass());
    }
}
