/*
 * Checks the config flags that turn a hit into a Cobblemon battle. With force_wild_battle, a hit
 * between the ally and a wild Pokémon starts a battle led by the ally. With force_player_battle,
 * two trainers' Pokémon start a player-versus-player battle. Each test waits through
 * BattleRegistry for the battle to appear.
 */
package com.ralsarix.combat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.battles.BattleRegistry;
import com.cobblemon.mod.common.battles.PokemonBattle;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.ralsarix.FabricHost;
import com.ralsarix.FxConfig;

import java.util.List;

import net.minecraft.class_3222;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** With force_wild_battle on, a hit between a trainer's Pokémon and a wild one starts a Cobblemon battle instead. */
class EncountersTest {

    private final FabricHost host = new FabricHost();

    /**
     * The flags live in the shared static config, so each one is set back to false after every
     * test.
     */
    @AfterEach
    void resetConfig() {
        FxConfig.COMMON.combat.forceWildBattle.set(false);
        FxConfig.COMMON.combat.forcePlayerBattle.set(false);
        FxConfig.COMMON.combat.pokemonMayHitOthersPokemon.set(false);
    }

    @Test
    void aHitStartsABattleInPlaceOfTheHit() {
        FxConfig.COMMON.combat.forceWildBattle.set(true);
        float wildHealth = host.wild.method_6032();
        float allyHealth = host.ally.method_6032();
        // The wild Pokémon's 1-point hit on the ally still lands, so the ally's health falls by
        // exactly 1. The wild Pokémon's health stays unchanged.
        FabricHost.hit(host.wild, host.ally, 1f); // the wild one starts it; the ally answers
        // The battle starts on a later tick, not during the hit, so the test polls for up to 60
        // ticks.
        assertTrue(host.tickUntil(60, () -> BattleRegistry.INSTANCE.getBattleByParticipatingPlayer(host.player) != null));
        PokemonBattle battle = BattleRegistry.INSTANCE.getBattleByParticipatingPlayer(host.player);
        assertEquals(List.of(host.wild), battle.getWildPokemon());
        assertEquals(List.of(host.ally.getPokemon().getUuid()), battle.getLeadingPokemon()); // led by the ally
        assertTrue(host.wild.isBattling());
        assertEquals(wildHealth, host.wild.method_6032(), "no hit lands in its place");
        assertEquals(allyHealth - 1, host.ally.method_6032(), 1e-4);
    }

    @Test
    void withForcePlayerBattleTwoTrainersPokemonBattleEachOther() {
        FxConfig.COMMON.combat.forcePlayerBattle.set(true);
        FxConfig.COMMON.combat.pokemonMayHitOthersPokemon.set(true);
        // The wild Pokémon is removed so that the only possible battle is between the two
        // trainers.
        host.wild.method_31472();
        class_3222 gary = new class_3222(host.server, host.level, "Gary");
        gary.method_5808(4, 64, 4, 0, 0);
        host.level.method_8649(gary);
        Pokemon eevee = FabricHost.pokemon("eevee", 30, "normal", null, FabricHost.move("tackle", "normal", "physical", 40, 35));
        // Adding eevee to Gary's party makes the spawned entity his owned Pokémon.
        Cobblemon.INSTANCE.getStorage().getParty(gary).add(eevee);
        PokemonEntity garys = host.spawn(eevee, 3, 64, 3);
        float health = garys.method_6032();

        FabricHost.hit(garys, host.ally, 1f);
        assertTrue(host.tickUntil(60, () -> BattleRegistry.INSTANCE.getBattleByParticipatingPlayer(gary) != null));
        // The battle's players list holds Ash first and Gary second.
        assertEquals(List.of(host.player, gary), BattleRegistry.INSTANCE.getBattleByParticipatingPlayer(host.player).getPlayers());
        assertEquals(health, garys.method_6032());
    }
}
