package com.ralsarix.combat;

import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.ralsarix.FxConfig;

import net.minecraft.class_1309;
import net.minecraft.class_238;

/**
 * Draws the attention of wild Pokémon toward whoever provoked them.
 */
public final class Provocation {

    /**
     * A taunt's weight. A thrown ball uses 25, so it outweighs a taunt.
     */
    private static final float WEIGHT = 15.0f;

    private Provocation() {}

    /** Taunt / Follow Me / Rage Powder: provokes every unowned wild Pokémon within the configured radius. */
    public static void taunt(PokemonEntity user) {
        double r = FxConfig.COMMON.combat.provokeRadius.get();
        class_238 area = class_238.method_30048(user.method_19538(), r * 2, r, r * 2);
        for (PokemonEntity wild : Body.level(user).method_8390(PokemonEntity.class, area,
                e -> e != user && e.method_35057() == null && e.method_5805())) {
            Brain.of(wild).provoke(wild, user, WEIGHT);
        }
    }

    /** A ball thrown at a wild Pokémon provokes it strongly and makes it target the thrower. */
    public static void ballThrown(PokemonEntity wild, class_1309 thrower) {
        // Owned Pokémon are never provoked this way, and only a thrower that Gate.targetable
        // accepts counts.
        if (wild.method_35057() == null && Gate.targetable(thrower)) {
            Brain.of(wild).provoke(wild, thrower, 25.0f);
            wild.method_6015(thrower);
        }
    }
}
