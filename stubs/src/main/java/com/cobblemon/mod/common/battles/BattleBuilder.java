// Stand-in for Cobblemon's `object BattleBuilder`: registers a battle if every side can fight (players free, an able party Pokémon).
package com.cobblemon.mod.common.battles;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.api.storage.party.PartyStore;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import net.minecraft.class_3222;

public final class BattleBuilder {
    public static final BattleBuilder INSTANCE = new BattleBuilder();

    private BattleBuilder() {}

    /**
     * Unlike Cobblemon, which clones or heals the parties when cloneParties or healFirst is set,
     * this stub ignores both flags.
     */
    public BattleStartResult pvp1v1(class_3222 player1, class_3222 player2, UUID leadingPokemonPlayer1, UUID leadingPokemonPlayer2,
                                    BattleFormat battleFormat, boolean cloneParties, boolean healFirst) {
        List<String> errors = new ArrayList<>();
        check(player1, Cobblemon.INSTANCE.getStorage().getParty(player1), errors);
        check(player2, Cobblemon.INSTANCE.getStorage().getParty(player2), errors);
        if (!errors.isEmpty()) return new BattleStartResult(null, errors);
        PokemonBattle battle = new PokemonBattle(battleFormat, List.of(player1, player2), List.of(),
                Arrays.asList(leadingPokemonPlayer1, leadingPokemonPlayer2));
        BattleRegistry.INSTANCE.startBattle(battle);
        return new BattleStartResult(battle, List.of());
    }

    /**
     * Unlike Cobblemon, which uses fleeDistance, cloneParties and healFirst to set up the battle,
     * this stub ignores all three.
     */
    public BattleStartResult pve(class_3222 player, PokemonEntity pokemonEntity, UUID leadingPokemon, BattleFormat battleFormat,
                                 boolean cloneParties, boolean healFirst, float fleeDistance, PartyStore party) {
        List<String> errors = new ArrayList<>();
        check(player, party, errors);
        if (pokemonEntity.isBattling() || pokemonEntity.isBusy()) errors.add("pokemon_busy");
        if (!errors.isEmpty()) return new BattleStartResult(null, errors);
        PokemonBattle battle = new PokemonBattle(battleFormat, List.of(player), List.of(pokemonEntity),
                Arrays.asList(leadingPokemon));
        pokemonEntity.setBattleId(battle.getBattleId());
        BattleRegistry.INSTANCE.startBattle(battle);
        return new BattleStartResult(battle, List.of());
    }

    private static void check(class_3222 player, PartyStore party, List<String> errors) {
        if (BattleRegistry.INSTANCE.getBattleByParticipatingPlayer(player) != null) errors.add("already_in_battle");
        boolean able = false;
        for (Pokemon p : party) able |= !p.isFainted();
        if (!able) errors.add("no_able_pokemon");
    }
}
