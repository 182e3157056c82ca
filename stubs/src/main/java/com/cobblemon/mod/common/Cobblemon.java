// Stand-in for Cobblemon's `object Cobblemon` (seen from Java as INSTANCE): holds the Pokémon storage and the config.
package com.cobblemon.mod.common;

import com.cobblemon.mod.common.api.storage.PokemonStoreManager;
import com.cobblemon.mod.common.config.CobblemonConfig;

public final class Cobblemon {
    public static final Cobblemon INSTANCE = new Cobblemon();
    /** Kotlin `lateinit var config` in the object: a static field from Java. */
    public static CobblemonConfig config = new CobblemonConfig();

    private PokemonStoreManager storage = new PokemonStoreManager();

    private Cobblemon() {}

    public PokemonStoreManager getStorage() { return storage; }
}
