// Stand-in for Cobblemon's FormData: a form's types, base stats, yields, evolutions and behaviour, set by whoever builds the world.
package com.cobblemon.mod.common.pokemon;

import com.cobblemon.mod.common.api.pokemon.evolution.Evolution;
import com.cobblemon.mod.common.api.pokemon.stats.Stat;
import com.cobblemon.mod.common.api.types.ElementalType;
import com.cobblemon.mod.common.pokemon.ai.FormPokemonBehaviour;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class FormData {
    private final String name;
    private ElementalType primaryType;
    private ElementalType secondaryType;
    private final Map<Stat, Integer> baseStats = new HashMap<>();
    private final Map<Stat, Integer> evYield = new HashMap<>();
    private int baseExperienceYield;
    /** Cobblemon's PreEvolution carries species and form; the species is enough here. */
    private Species preEvolution;
    private final Set<Evolution> evolutions = new HashSet<>();
    private final FormPokemonBehaviour behaviour = new FormPokemonBehaviour();

    public FormData(String name, ElementalType primaryType, ElementalType secondaryType) {
        this.name = name;
        this.primaryType = primaryType;
        this.secondaryType = secondaryType;
    }

    public String getName() { return name; }
    public ElementalType getPrimaryType() { return primaryType; }
    public ElementalType getSecondaryType() { return secondaryType; }
    /** Mutable: put the base stats here. */
    public Map<Stat, Integer> getBaseStats() { return baseStats; }
    /** Mutable: put the EV yield here. */
    public Map<Stat, Integer> getEvYield() { return evYield; }
    public int getBaseExperienceYield() { return baseExperienceYield; }
    public void setBaseExperienceYield(int baseExperienceYield) { this.baseExperienceYield = baseExperienceYield; }
    public Species getPreEvolution() { return preEvolution; }
    /** Mutable: add evolutions here. */
    public Set<Evolution> getEvolutions() { return evolutions; }
    public FormPokemonBehaviour getBehaviour() { return behaviour; }
}
