// Stand-in for Cobblemon's BattleFormat (battle type and generation); the Kotlin companion's GEN_9_SINGLES.
package com.cobblemon.mod.common.battles;

public record BattleFormat(String mod, String battleType, int gen) {
    public static final Companion Companion = new Companion();

    public static final class Companion {
        private final BattleFormat gen9Singles = new BattleFormat("cobblemon", "singles", 9);

        private Companion() {}

        public BattleFormat getGEN_9_SINGLES() { return gen9Singles; }
    }
}
