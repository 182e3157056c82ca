package com.ralsarix.combat;

import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.ralsarix.FxConfig;
import com.ralsarix.config.CombatConfig;
import com.ralsarix.network.AggroPacket;
import com.ralsarix.network.FxNetwork;

import net.minecraft.class_2398;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

/**
 * Señales de agresión de Pokémon salvajes, enviadas desde el servidor: partículas de
 * enfado, grito y aviso al jugador objetivo.
 * (Config: angryParticles, angryBurstCount, angryParticleIntervalTicks, cryOnAggro,
 * encounterGapTicks.)
 */
public final class Emote {
    private Emote() {}

    /** Un Pokémon salvaje entra en combate: si es un encuentro nuevo, ráfaga de enfado y grito. */
    public static void engage(PokemonEntity pokemon) {
        // Pokémon with an owner never emote or notify.
        if (Body.level(pokemon).field_9236 || pokemon.method_35057() != null) return;
        tellTarget(pokemon);

        CombatConfig c = FxConfig.COMMON.combat;
        Brain brain = Brain.of(pokemon);
        long now = Body.level(pokemon).method_8510();
        // lastEngaged is updated whether or not the encounter is fresh, so continuous fighting
        // never counts as a new encounter.
        boolean fresh = now - brain.lastEngaged > c.encounterGapTicks.get();
        brain.lastEngaged = now;
        if (!fresh) return;

        if (c.angryParticles.get()) {
            angry(pokemon, c.angryBurstCount.get());
        }
        // The cooldown is reset even with particles off, so tick() starts from a full interval.
        brain.angryCooldown = c.angryParticleIntervalTicks.get();

        if (c.cryOnAggro.get() && !pokemon.method_5701()) pokemon.cry();
    }

    /** Activo en combate: avisa al objetivo cada 20 ticks y repite la partícula de enfado tras el cooldown. */
    public static void tick(PokemonEntity pokemon) {
        if (Body.level(pokemon).field_9236 || pokemon.method_35057() != null) return;
        CombatConfig c = FxConfig.COMMON.combat;
        Brain brain = Brain.of(pokemon);
        long now = Body.level(pokemon).method_8510();
        // Refreshing lastEngaged every active tick keeps a later engage() from counting as fresh
        // while combat continues.
        brain.lastEngaged = now;
        // The entity id offset spreads the notifications of different Pokémon across the 20-tick
        // window.
        if ((now + pokemon.method_5628()) % 20 == 0) tellTarget(pokemon);

        if (!c.angryParticles.get()) return;
        // The cooldown only counts down while particles are enabled.
        if (--brain.angryCooldown <= 0) {
            angry(pokemon, 1);
            brain.angryCooldown = c.angryParticleIntervalTicks.get();
        }
    }

    /** Partículas de aldeano enfadado alrededor del Pokémon. */
    public static void angry(PokemonEntity pokemon, int count) {
        if (count <= 0 || !(Body.level(pokemon) instanceof class_3218 server)) return;
        // Spread is 35% of method_17681, never below 0.15.
        double spread = Math.max(0.15, pokemon.method_17681() * 0.35);
        server.method_14199(class_2398.field_11231,
                pokemon.method_23317(), pokemon.method_5829().field_1325, pokemon.method_23321(),
                count, spread, 0.2, spread, 0.0);
    }

    /** Avisa al jugador objetivo de que este Pokémon lo persigue. */
    private static void tellTarget(PokemonEntity pokemon) {
        if (pokemon.method_5968() instanceof class_3222 player) {
            FxNetwork.sendToPlayer(player, new AggroPacket(pokemon.method_5628()));
        }
    }
}
