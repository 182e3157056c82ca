// Stand-in for Cobblemon's CobblemonConfig: the few settings the mod reads, as plain settable fields.
package com.cobblemon.mod.common.config;

public class CobblemonConfig {
    public float defaultFleeDistance = 32F;
    public double luckyEggMultiplier = 1.5;
    public float experienceMultiplier = 1F;

    public float getDefaultFleeDistance() { return defaultFleeDistance; }
    public double getLuckyEggMultiplier() { return luckyEggMultiplier; }
    public float getExperienceMultiplier() { return experienceMultiplier; }
}
