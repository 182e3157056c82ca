/*
 * Hits are dealt by calling the victim's damage method with a damage source built from the
 * attacking Pokémon, and hurts reports a loss of health. The test covers the ally against its
 * owner, a teammate and a wild Pokémon, and then, with both config flags on, against another
 * trainer and that trainer's Pokémon under the server's PvP setting.
 */
package com.ralsarix.server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.ralsarix.FabricHost;
import com.ralsarix.FxConfig;

import net.minecraft.class_1309;
import net.minecraft.class_3222;

import org.junit.jupiter.api.Test;

/** Friendly-fire and PvP rules on hits a player's Pokémon deals, through Fabric's damage event. */
class AttackRulesTest {

    private final FabricHost host = new FabricHost();

    /**
     * Compares health before and after a 2-point hit instead of reading the return value, so a hit
     * that goes through but deals nothing counts as not hurting.
     */
    private boolean hurts(PokemonEntity attacker, class_1309 victim) {
        float before = victim.method_6032();
        victim.method_5643(attacker.method_48923().method_48812(attacker), 2f);
        return victim.method_6032() < before;
    }

    private PokemonEntity sendOut(class_3222 trainer, String species, double x) {
        Pokemon p = FabricHost.pokemon(species, 20, "water", null, FabricHost.move("tackle", "normal", "physical", 40, 35));
        // Putting the Pokémon in the trainer's party before spawning makes the spawned entity that
        // trainer's, which the owner and teammate rules depend on.
        Cobblemon.INSTANCE.getStorage().getParty(trainer).add(p);
        return host.spawn(p, x, 64, 3);
    }

    @Test
    void ownedPokemonSparesItsOwnerAndTeamAndOthersWhilePvpIsOff() {
        PokemonEntity second = sendOut(host.player, "squirtle", 3);
        class_3222 misty = new class_3222(host.server, host.level, "Misty");
        misty.method_5808(-3, 64, 0, 0, 0);
        host.level.method_8649(misty);
        PokemonEntity staryu = sendOut(misty, "staryu", -3);

        // The ally spares its owner and a teammate by default, while hits between it and the wild
        // Pokémon land both ways.
        assertEquals(false, hurts(host.ally, host.player));
        assertEquals(false, hurts(host.ally, second));
        assertTrue(hurts(host.ally, host.wild));
        assertTrue(hurts(host.wild, host.ally));

        FxConfig.COMMON.combat.pokemonMayHitPlayers.set(true);
        FxConfig.COMMON.combat.pokemonMayHitOthersPokemon.set(true);
        try {
            host.server.setPvpEnabled(false);
            // Even with both config flags on, PvP off still blocks hits on another trainer and on
            // that trainer's Pokémon.
            assertEquals(false, hurts(host.ally, misty));
            assertEquals(false, hurts(host.ally, staryu));
            host.server.setPvpEnabled(true);
            assertTrue(hurts(host.ally, misty));
            assertTrue(hurts(host.ally, staryu));
        } finally {
            FxConfig.COMMON.combat.pokemonMayHitPlayers.set(false);
            FxConfig.COMMON.combat.pokemonMayHitOthersPokemon.set(false);
        }
    }
}
