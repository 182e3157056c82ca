// Stand-in for Cobblemon's PokemonBattle: who takes part; no battle is simulated.
package com.cobblemon.mod.common.battles;

import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;

import java.util.List;
import java.util.UUID;

import net.minecraft.class_3222;

public class PokemonBattle {
    private final UUID battleId = UUID.randomUUID();
    private final BattleFormat format;
    private final List<class_3222> players;
    private final List<PokemonEntity> wildPokemon;
    private final List<UUID> leadingPokemon;

    public PokemonBattle(BattleFormat format, List<class_3222> players, List<PokemonEntity> wildPokemon, List<UUID> leadingPokemon) {
        this.format = format;
        this.players = players;
        this.wildPokemon = wildPokemon;
        this.leadingPokemon = leadingPokemon;
    }

    public UUID getBattleId() { return battleId; }
    public List<class_3222> getPlayers() { return players; }
    public List<PokemonEntity> getWildPokemon() { return wildPokemon; }
    /** Party Pokémon chosen to lead; null entries mean "first able". */
    public List<UUID> getLeadingPokemon() { return leadingPokemon; }
}
