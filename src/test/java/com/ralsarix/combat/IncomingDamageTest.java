package com.ralsarix.combat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cobblemon.mod.common.api.abilities.Ability;
import com.ralsarix.FabricHost;
import com.ralsarix.FxConfig;

import org.junit.jupiter.api.Test;

/** An owned Pokémon's defence cuts hits from non-Pokémon; below half health an escape ability recalls it. */
class IncomingDamageTest {

    private final FabricHost host = new FabricHost();

    @Test
    void defenceCutsTheHitAndAnEscapeAbilityRecalls() {
        var c = FxConfig.COMMON.combat;
        FabricHost.Monster zombie = host.monster(-3, 64, -3);
        float defence = Math.max(host.ally.getPokemon().getDefence(), host.ally.getPokemon().getSpecialDefence());
        float cut = Math.min(c.maxDefenseReduction.get().floatValue(),
                defence / c.defenseCeiling.get() * c.maxDefenseReduction.get().floatValue());
        assertTrue(cut > 0);

        float before = host.ally.method_6032();
        FabricHost.hit(zombie, host.ally, 10f);
        assertEquals(10f * (1 - cut), before - host.ally.method_6032(), 1e-4);

        // A hit from another Pokémon passes unchanged.
        before = host.ally.method_6032();
        FabricHost.hit(host.wild, host.ally, 10f);
        assertEquals(10f, before - host.ally.method_6032(), 1e-4);

        // At half health or above nothing happens to a Wimp Out Pokémon; below, the next hit recalls it.
        host.ally.getPokemon().setAbility(new Ability("wimpout"));
        host.ally.method_6033(host.ally.method_6063() / 2);
        FabricHost.hit(zombie, host.ally, 1f);
        assertFalse(host.ally.method_31481());
        before = host.ally.method_6032();
        FabricHost.hit(zombie, host.ally, 1f);
        assertTrue(host.ally.method_31481());
        assertNull(host.ally.getPokemon().getEntity());
        assertEquals(before, host.ally.method_6032());
    }
}
