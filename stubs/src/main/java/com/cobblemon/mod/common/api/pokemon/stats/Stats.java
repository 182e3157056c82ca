// Stand-in for Cobblemon's Stats enum (the six permanent stats).
package com.cobblemon.mod.common.api.pokemon.stats;

public enum Stats implements Stat {
    HP("hp"), ATTACK("atk"), DEFENCE("def"), SPECIAL_ATTACK("spa"), SPECIAL_DEFENCE("spd"), SPEED("spe");

    private final String showdownId;

    Stats(String showdownId) { this.showdownId = showdownId; }
}
