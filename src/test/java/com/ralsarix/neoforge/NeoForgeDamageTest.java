package com.ralsarix.neoforge;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralsarix.FxConfig;
import com.ralsarix.NeoForgeHost;
import com.ralsarix.combat.Brain;

import org.junit.jupiter.api.Test;

/** Job 2: the damage pipeline as NeoForgeEvents orders it on LivingIncomingDamageEvent / LivingDamageEvent.Post. */
class NeoForgeDamageTest {

    @Test
    void rulesCancelFirstThenTheMathSetsWhatIsDealtAndPostSeesIt() {
        NeoForgeHost host = new NeoForgeHost();
        // A Pokémon hitting its owner: cancelled at HIGHEST, nothing dealt.
        float ash = host.player.method_6032();
        assertFalse(host.player.method_5643(host.ally.method_48923().method_48812(host.ally), 5f));
        assertEquals(ash, host.player.method_6032());

        // A player hitting a wild Pokémon: the defence cut is the amount dealt.
        var wild = host.wild;
        float before = wild.method_6032();
        assertTrue(wild.method_5643(host.player.method_48923().method_48812(host.player), 10f));
        float dealt = before - wild.method_6032();
        float def = Math.max(wild.getPokemon().getDefence(), wild.getPokemon().getSpecialDefence());
        double max = FxConfig.COMMON.combat.maxDefenseReduction.get();
        double cut = Math.min(max, def / (double) FxConfig.COMMON.combat.defenseCeiling.get() * max);
        assertEquals(10 * (1 - cut), dealt, 1e-4);
        assertTrue(dealt < 10f);
        // The post-damage listener saw that final amount: morale fell by 0.6 x its share of max health.
        long now = host.level.method_8510();
        assertEquals(1 - 0.6f * dealt / wild.method_6063(), Brain.of(wild).morale(now), 1e-5);

        // A hit from another Pokémon passes unchanged.
        float allyBefore = host.ally.method_6032();
        assertTrue(host.ally.method_5643(wild.method_48923().method_48812(wild), 4f));
        assertEquals(4f, allyBefore - host.ally.method_6032(), 1e-5);
    }
}
