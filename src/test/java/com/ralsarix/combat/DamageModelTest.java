/*
 * Checks DamageModel and TypeChart. Between two Pokémon, damage scales with the type multipliers,
 * STAB and the stats of the move's category. Against any other mob, a hit follows a curve bounded
 * by hit_min and hit_max from the common combat config. Pokémon are placed with spawn, and moves
 * are built directly from FabricHost.move.
 */
package com.ralsarix.combat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cobblemon.mod.common.api.moves.Move;
import com.cobblemon.mod.common.api.pokemon.stats.Stats;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.ralsarix.FabricHost;

import org.junit.jupiter.api.Test;

/** Damage between two Pokémon follows the type chart. */
class DamageModelTest {

    private final FabricHost host = new FabricHost();

    /**
     * The attacker's random source is reseeded before each call. Two calls then use the same roll,
     * so damage values can be compared by exact ratios.
     */
    private float hit(PokemonEntity attacker, Move move, PokemonEntity defender) {
        attacker.method_59922().setSeed(7);
        return DamageModel.damage(attacker, move, defender);
    }

    @Test
    void immunityDealsNothingAndDoubleWeaknessQuadruples() {
        Move ember = FabricHost.move("ember", "fire", "special", 40, 25).create();
        Move tackle = FabricHost.move("tackle", "normal", "physical", 40, 35).create();
        PokemonEntity attacker = host.spawn(FabricHost.pokemon("vulpix", 30, "fire", null), 0, 64, 0);
        PokemonEntity neutral = host.spawn(FabricHost.pokemon("rattata", 30, "normal", null), 2, 64, 0);
        PokemonEntity doubleWeak = host.spawn(FabricHost.pokemon("paras", 30, "bug", "grass"), 4, 64, 0);
        PokemonEntity ghost = host.spawn(FabricHost.pokemon("gastly", 30, "ghost", "poison"), 6, 64, 0);

        // A normal move against a ghost type gives a multiplier of 0, so nothing is dealt.
        assertEquals(0.0F, hit(attacker, tackle, ghost));
        // Bug and grass are both weak to fire, so the multiplier is 2 × 2 = 4 against the neutral
        // target's 1.
        assertEquals(4 * hit(attacker, ember, neutral), hit(attacker, ember, doubleWeak), 1e-3);
    }

    @Test
    void againstAnyOtherMobTheHitFollowsTheCappedCurve() {
        var c = com.ralsarix.FxConfig.COMMON.combat;
        FabricHost.Monster zombie = host.monsterHitsAsh(-3, 64, -3, 20);
        // The ally takes the zombie on with tackle (slot 0): physical, normal, no STAB.
        assertTrue(host.tickUntil(60, () -> zombie.method_6032() < zombie.method_6063()));
        // The attack-to-ceiling ratio is capped at 1.3, so a very high attack stat cannot push the
        // curve further.
        double statPart = Math.min((double) host.ally.getPokemon().getAttack() / c.statCeiling.get(), 1.3);
        double powerPart = 40 * c.movePowerScale.get() / 100.0;
        // The damage curve works like this. If statPart is 0.5 and powerPart is 0.4, the exponent
        // is −0.4 and 1 − e^−0.4 ≈ 0.33. The hit then lands about a third of the way from hit_min
        // to hit_max.
        double expected = c.hitMin.get() + (c.hitMax.get() - c.hitMin.get()) * (1 - Math.exp(-2 * statPart * powerPart));
        assertEquals(expected, zombie.method_6063() - zombie.method_6032(), 1e-4);

        // The curve saturates at hit_max whatever the power.
        Move huge = FabricHost.move("tackle", "normal", "physical", 100000, 35).create();
        // With a power of 100000 the exponential term is effectively 0, so the result equals
        // hit_max.
        assertEquals(c.hitMax.get(), DamageModel.damage(host.ally, huge, zombie), 1e-6);
    }

    @Test
    void betweenPokemonStabAndTheCategorysStatsCount() {
        PokemonEntity attacker = host.spawn(FabricHost.pokemon("vulpix", 30, "fire", null), 0, 64, 0);
        PokemonEntity target = host.spawn(FabricHost.pokemon("rattata", 30, "normal", null), 2, 64, 0);
        Move ember = FabricHost.move("ember", "fire", "special", 40, 25).create();
        Move swift = FabricHost.move("swift", "normal", "special", 40, 20).create();
        Move tackle = FabricHost.move("tackle", "normal", "physical", 40, 35).create();
        // Ember and swift are both special with power 40, so the only difference is STAB: a fire
        // move from a fire-type attacker gives ×1.5.
        assertEquals(1.5F * hit(attacker, swift, target), hit(attacker, ember, target), 1e-3);

        float special = hit(attacker, swift, target), physical = hit(attacker, tackle, target);
        // Raising only special defence should weaken the special swift. The physical tackle should
        // stay the same, because it is checked against the other defence stat.
        target.getPokemon().getForm().getBaseStats().put(Stats.SPECIAL_DEFENCE, 120);
        assertTrue(hit(attacker, swift, target) < special);
        assertEquals(physical, hit(attacker, tackle, target));
    }

    @Test
    void chartMultipliesBothDefendingTypes() {
        // Water 0.5 × dragon 0.5 gives 0.25. The capital "Fire" shows that the attacking type is
        // matched regardless of case.
        assertEquals(0.25F, TypeChart.multiplier("Fire", "water", "dragon"));
        // One immune defending type makes the whole product 0, whatever the other type is.
        assertEquals(0.0F, TypeChart.multiplier("electric", "water", "ground"));
        // A null second type leaves the product at the first type's multiplier.
        assertEquals(1.0F, TypeChart.multiplier("fire", "normal", null));
    }
}
