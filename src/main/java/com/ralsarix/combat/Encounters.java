package com.ralsarix.combat;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.battles.BattleBuilder;
import com.cobblemon.mod.common.battles.BattleFormat;
import com.cobblemon.mod.common.battles.BattleRegistry;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.ralsarix.FxConfig;
import com.ralsarix.config.CombatConfig;

import net.minecraft.class_1297;
import net.minecraft.class_3222;

/**
 * Inicia combates de Cobblemon por turnos vía {@link BattleBuilder} entre Pokémon de
 * jugadores o contra salvajes, si la config lo permite.
 */
final class Encounters {
    private Encounters() {}

    /**
     * Intenta forzar un combate entre atacante y víctima. Devuelve true si se inició.
     * Salvaje contra salvaje nunca inicia combate.
     */
    static boolean tryForce(PokemonEntity attacker, class_1297 victim) {
        if (!(victim instanceof PokemonEntity defender)) return false;
        CombatConfig c = FxConfig.COMMON.combat;
        boolean attackerOwned = attacker.getPokemon().isPlayerOwned();
        boolean defenderOwned = defender.getPokemon().isPlayerOwned();

        // Owned against owned uses forcePlayerBattle; any owned and wild mix uses forceWildBattle.
        if (attackerOwned && defenderOwned) {
            return c.forcePlayerBattle.get() && startPlayerBattle(attacker, defender);
        } else if (attackerOwned && !defenderOwned) {
            return c.forceWildBattle.get() && startWildBattle(attacker, defender);
        } else if (!attackerOwned && defenderOwned) {
            // Arguments are swapped so the player-owned Pokémon always leads, whichever side
            // attacked.
            return c.forceWildBattle.get() && startWildBattle(defender, attacker);
        }
        return false;
    }

    /** PvP 1v1 entre los dueños de ambos Pokémon, si son jugadores distintos y pueden combatir. */
    private static boolean startPlayerBattle(PokemonEntity a, PokemonEntity b) {
        // Both owners must be server players and different people; one player's two Pokémon
        // hitting each other starts nothing.
        if (!(a.method_35057() instanceof class_3222 p1)
                || !(b.method_35057() instanceof class_3222 p2)
                || p1 == p2) {
            return false;
        }
        if (canBattle(p1) && canBattle(p2)) {
            BattleBuilder.INSTANCE.pvp1v1(p1, p2, null, null,
                    BattleFormat.Companion.getGEN_9_SINGLES(), false, false);
            return true;
        }
        return false;
    }

    /** Combate contra el salvaje, liderado por el Pokémon del jugador, con todo su equipo. */
    private static boolean startWildBattle(PokemonEntity player, PokemonEntity wild) {
        if (!(player.method_35057() instanceof class_3222 owner) || !canBattle(owner)) {
            return false;
        }
        // The player's Pokémon leads by its UUID, backed by the whole party and Cobblemon's
        // default flee distance.
        BattleBuilder.INSTANCE.pve(owner, wild, player.getPokemon().getUuid(),
                BattleFormat.Companion.getGEN_9_SINGLES(), false, false,
                Cobblemon.config.getDefaultFleeDistance(),
                Cobblemon.INSTANCE.getStorage().getParty(owner));
        return true;
    }

    private static boolean canBattle(class_3222 player) {
        // A dead player, or one already in any Cobblemon battle, cannot start another.
        if (!player.method_5805() || BattleRegistry.INSTANCE.getBattleByParticipatingPlayer(player) != null) {
            return false;
        }
        // At least one party member must not be fainted; an empty party returns false.
        for (Pokemon pokemon : Cobblemon.INSTANCE.getStorage().getParty(player)) {
            if (!pokemon.isFainted()) return true;
        }
        return false;
    }
}
