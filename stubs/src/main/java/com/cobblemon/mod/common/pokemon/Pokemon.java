// Stand-in for Cobblemon's Pokemon: one Pokémon's data (species, form, level, nature, ability, moves, EVs, health, owner),
// plain state set by whoever builds the world. Stats follow the main-series formula from base stats, EVs, level and nature.
package com.cobblemon.mod.common.pokemon;

import com.cobblemon.mod.common.api.abilities.Ability;
import com.cobblemon.mod.common.api.moves.MoveSet;
import com.cobblemon.mod.common.api.pokemon.evolution.EvolutionProxy;
import com.cobblemon.mod.common.api.pokemon.experience.ExperienceSource;
import com.cobblemon.mod.common.api.pokemon.stats.Stat;
import com.cobblemon.mod.common.api.pokemon.stats.Stats;
import com.cobblemon.mod.common.api.types.ElementalType;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;

import java.util.UUID;

import net.minecraft.class_1799;
import net.minecraft.class_2487;
import net.minecraft.class_2960;

public class Pokemon {
    public static final int MAX_LEVEL = 100;

    private UUID uuid = UUID.randomUUID();
    private Species species;
    private FormData form;
    private int level;
    private int experience;
    private Nature nature = new Nature(class_2960.method_60655("cobblemon", "hardy"), null, null);
    private Ability ability = new Ability("");
    private final MoveSet moveSet = new MoveSet();
    private final EVs evs = new EVs();
    private class_1799 heldItem = class_1799.field_8037;
    private int friendship = 50;
    private int currentHealth;
    private final class_2487 persistentData = new class_2487();
    private final EvolutionProxy evolutionProxy = new EvolutionProxy();
    private UUID ownerUUID;
    private PokemonEntity entity;

    public Pokemon(Species species, int level) {
        this.species = species;
        this.form = species.getStandardForm();
        setLevel(level);
        this.currentHealth = getHp();
    }

    public UUID getUuid() { return uuid; }
    public Species getSpecies() { return species; }
    public FormData getForm() { return form; }
    public ElementalType getPrimaryType() { return form.getPrimaryType(); }
    public ElementalType getSecondaryType() { return form.getSecondaryType(); }

    public int getLevel() { return level; }
    /** Sets the level and the experience to that level's minimum (medium-fast curve, level³). */
    public void setLevel(int level) {
        this.level = Math.max(1, Math.min(MAX_LEVEL, level));
        // Unlike Cobblemon, which takes the curve from the species' experience group, this stub
        // uses level cubed for every species, so level 5 starts at 125 experience.
        this.experience = this.level * this.level * this.level;
    }
    public int getExperience() { return experience; }

    /** Adds experience and raises the level along the medium-fast curve. */
    public AddExperienceResult addExperience(ExperienceSource source, int xp) {
        int old = level;
        if (xp <= 0 || level >= MAX_LEVEL) return new AddExperienceResult(old, old, 0);
        experience += xp;
        while (level < MAX_LEVEL && experience >= (level + 1) * (level + 1) * (level + 1)) level++;
        return new AddExperienceResult(old, level, xp);
    }

    public Nature getNature() { return nature; }
    public Ability getAbility() { return ability; }
    public void setAbility(Ability ability) { this.ability = ability; }
    public MoveSet getMoveSet() { return moveSet; }
    public EVs getEvs() { return evs; }
    public class_1799 heldItem() { return heldItem; }
    public void setHeldItem(class_1799 heldItem) { this.heldItem = heldItem; }
    public int getFriendship() { return friendship; }
    public class_2487 getPersistentData() { return persistentData; }
    public EvolutionProxy getEvolutionProxy() { return evolutionProxy; }

    /** Permanent stat from base stat, EVs, level and nature. */
    public int getStat(Stat stat) {
        int base = form.getBaseStats().getOrDefault(stat, 0);
        // Unlike Cobblemon, whose Pokémon keep IVs that enter this formula, this stub leaves IVs
        // out: a base HP of 45 at level 50 with no EVs gives 90 * 50 / 100 + 50 + 10 = 105.
        int core = (2 * base + evs.get(stat) / 4) * level / 100;
        if (stat == Stats.HP) return core + level + 10;
        double mult = stat.equals(nature.getIncreasedStat()) ? 1.1 : stat.equals(nature.getDecreasedStat()) ? 0.9 : 1.0;
        return (int) ((core + 5) * mult);
    }

    /** Max health (Cobblemon's deprecated `hp`). */
    public int getHp() { return getStat(Stats.HP); }
    public int getAttack() { return getStat(Stats.ATTACK); }
    public int getDefence() { return getStat(Stats.DEFENCE); }
    public int getSpecialAttack() { return getStat(Stats.SPECIAL_ATTACK); }
    public int getSpecialDefence() { return getStat(Stats.SPECIAL_DEFENCE); }
    public int getSpeed() { return getStat(Stats.SPEED); }

    public int getCurrentHealth() { return currentHealth; }
    public void setCurrentHealth(int health) { this.currentHealth = Math.max(0, Math.min(health, getHp())); }
    public boolean isFainted() { return currentHealth <= 0; }

    /** The owner's UUID while in a player's party, else null (wild). */
    public UUID getOwnerUUID() { return ownerUUID; }
    public void setOwnerUUID(UUID ownerUUID) { this.ownerUUID = ownerUUID; }
    public boolean isPlayerOwned() { return ownerUUID != null; }

    /** The entity while sent out, else null. */
    public PokemonEntity getEntity() { return entity; }
    public void setEntity(PokemonEntity entity) { this.entity = entity; }

    @Override public String toString() { return species.getName() + " Lv." + level; }
}
