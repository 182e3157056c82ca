package com.ralsarix.neoforge;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.ralsarix.FabricHost;
import com.ralsarix.NeoForgeHost;
import com.ralsarix.network.FxNetwork;
import com.ralsarix.network.SelectorPackets;

import org.junit.jupiter.api.Test;

/** Job 3: LivingChangeTargetEvent lets BehaviorManager veto a change back to the target of a manual attack. */
class NeoForgeTargetTest {

    @Test
    void afterAManualAttackAChangeBackToItsTargetIsVetoedUntilTheLockEnds() {
        NeoForgeHost host = new NeoForgeHost();
        // Below wild.min_fight_level, so it never fights back (no retaliation standing); tough enough to live.
        PokemonEntity quiet = host.spawn(FabricHost.pokemon("rattata", 2, "normal", null,
                FabricHost.move("tackle", "normal", "physical", 40, 35)), 3, 64, 5);
        quiet.setMaxHealth(500);
        quiet.method_6033(500);
        FxNetwork.sendToServer(new SelectorPackets.ExecuteMove(host.ally.method_5628(), 1, quiet.method_5628(), false, 0L, 0, null));
        assertEquals(quiet, host.ally.method_5968());

        // Within the manual-target grace the change is allowed.
        host.tick(50);
        assertTrue(quiet.method_6032() < 500);
        host.ally.method_5980(host.wild);
        host.ally.method_5980(quiet);
        assertEquals(quiet, host.ally.method_5968());

        // After the grace, still under the lock: the change to it is cancelled, the target kept.
        host.tick(160);
        host.ally.method_5980(host.wild);
        host.ally.method_5980(quiet);
        assertEquals(host.wild, host.ally.method_5968());
        host.ally.method_5980(null);
        assertNull(host.ally.method_5968());

        // Once the lock has run out it is allowed again.
        host.tick(100);
        host.ally.method_5980(quiet);
        assertEquals(quiet, host.ally.method_5968());
    }
}
