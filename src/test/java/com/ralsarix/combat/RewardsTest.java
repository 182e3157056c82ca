package com.ralsarix.combat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.api.pokemon.stats.Stats;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.ralsarix.FabricHost;
import com.ralsarix.FxConfig;
import com.ralsarix.combat.item.FxItems;

import net.minecraft.class_1799;

import org.junit.jupiter.api.Test;

/** A wild Pokémon killed outside a battle pays experience and EVs to the trainer's Pokémon that hurt it. */
class RewardsTest {

    private final FabricHost host = new FabricHost();

    /** A weak wild one hits the ally, which fights back and knocks it out; returns the experience gained. */
    private int knockOut(int x) {
        Pokemon data = FabricHost.pokemon("bulbasaur", 20, "grass", "poison",
                FabricHost.move("tackle", "normal", "physical", 40, 35));
        data.getForm().setBaseExperienceYield(64);
        data.getForm().getEvYield().put(Stats.SPECIAL_ATTACK, 1);
        PokemonEntity wild = host.spawn(data, x, 64, 3);
        wild.method_6033(1.5f);
        int before = host.ally.getPokemon().getExperience();
        FabricHost.hit(wild, host.ally, 1f);
        assertTrue(host.tickUntil(80, () -> !wild.method_5805()), "knocked out");
        return host.ally.getPokemon().getExperience() - before;
    }

    @Test
    void experienceAndEvsForTheKillAndALuckyEggBoostsIt() {
        host.wild.method_31472();
        // Cobblemon's curve for a level 20 loser and a level 30 winner, times the mod's exp_multiplier.
        double core = 64 * 20 / 5.0 * Math.pow(50.0 / 60.0, 2.5) + 1;
        double mult = FxConfig.COMMON.combat.expMultiplier.get() * Cobblemon.config.getExperienceMultiplier();
        assertEquals(Math.round(core * mult), knockOut(3));
        assertEquals(1, host.ally.getPokemon().getEvs().get(Stats.SPECIAL_ATTACK));

        host.ally.getPokemon().setHeldItem(new class_1799(FxItems.ORAN_LUCKY_EGG.get()));
        assertEquals(Math.round(core * Cobblemon.config.getLuckyEggMultiplier() * mult), knockOut(-3));
        assertEquals(2, host.ally.getPokemon().getEvs().get(Stats.SPECIAL_ATTACK));
    }

    @Test
    void theKnockOutBlowCountsInTheSplit() {
        PokemonEntity abra = host.sendOut(FabricHost.pokemon("abra", 30, "psychic", null), -1, 64, 1);
        host.wild.getPokemon().getForm().setBaseExperienceYield(64);
        host.wild.method_6033(30f);
        int abraBefore = abra.getPokemon().getExperience(), allyBefore = host.ally.getPokemon().getExperience();
        Strike.deal(abra, host.wild, 10f);
        Strike.deal(abra, host.wild, 10f);
        Strike.deal(host.ally, host.wild, 20f);   // the knock-out: half the damage, half the experience
        assertFalse(host.wild.method_5805());
        int allyGain = host.ally.getPokemon().getExperience() - allyBefore;
        assertTrue(allyGain > 0);
        assertEquals(abra.getPokemon().getExperience() - abraBefore, allyGain);
    }
}
