// Stand-in for Cobblemon's Nature: its id ("cobblemon:adamant") and the stats it raises and lowers by 10% (null for neutral).
package com.cobblemon.mod.common.pokemon;

import com.cobblemon.mod.common.api.pokemon.stats.Stat;

import net.minecraft.class_2960;

public class Nature {
    private final class_2960 name;
    private final Stat increasedStat;
    private final Stat decreasedStat;

    public Nature(class_2960 name, Stat increasedStat, Stat decreasedStat) {
        this.name = name;
        this.increasedStat = increasedStat;
        this.decreasedStat = decreasedStat;
    }

    public class_2960 getName() { return name; }
    public Stat getIncreasedStat() { return increasedStat; }
    public Stat getDecreasedStat() { return decreasedStat; }
}
