// Stand-in for Cobblemon's EVs: effort values, at most 252 per stat and 510 in total.
package com.cobblemon.mod.common.pokemon;

import com.cobblemon.mod.common.api.pokemon.stats.Stat;

import java.util.HashMap;
import java.util.Map;

public class EVs {
    public static final int MAX_STAT_VALUE = 252;
    public static final int MAX_TOTAL_VALUE = 510;
    private final Map<Stat, Integer> values = new HashMap<>();

    public int get(Stat stat) { return values.getOrDefault(stat, 0); }

    public int total() {
        int sum = 0;
        for (int v : values.values()) sum += v;
        return sum;
    }

    /** Adds up to {@code value} within both caps; returns how much was added. */
    public int add(Stat stat, int value) {
        int room = Math.min(MAX_STAT_VALUE - get(stat), MAX_TOTAL_VALUE - total());
        int added = Math.max(0, Math.min(value, room));
        if (added > 0) values.put(stat, get(stat) + added);
        return added;
    }
}
