package com.ralsarix.combat;

import com.cobblemon.mod.common.api.moves.Move;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.ralsarix.FxConfig;
import com.ralsarix.config.CombatConfig;
import com.ralsarix.network.CooldownPacket;
import com.ralsarix.network.FxNetwork;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.class_3222;

/**
 * Recargas de ataques por entidad: un gap pequeño entre CUALQUIER ataque y, encima, una recarga
 * individual de cada ataque, más larga si es especial.
 *
 * <p>Entrypoints: {@link #ready}, {@link #remaining}, {@link #use} (al disparar), {@link #isSpecial}.
 * WeakHashMap por entidad: los nacidos y muertos no se acumulan.
 */
public final class MoveCooldowns {

    private static final class Entry {
        /** Fin del gap compartido (ticks de juego). */
        long globalReady;
        /** Fin de la recarga individual por ataque (key = nombre en minúsculas). */
        final Map<String, Long> ready = new HashMap<>();
    }

    private static final Map<PokemonEntity, Entry> TABLE = new WeakHashMap<>();

    private MoveCooldowns() {}

    private static boolean applies(PokemonEntity pokemon) {
        CombatConfig c = FxConfig.COMMON.combat;
        // When cooldowns are enabled, owned Pokémon always have them; wild ones only if
        // cooldownsForWild is on.
        return c.cooldownsEnabled.get() && (pokemon.method_35057() != null || c.cooldownsForWild.get());
    }

    /**
     * Ticks hasta poder usar {@code move}: el mayor entre el gap global y la recarga propia del ataque.
     * 0 = listo. {@code move} null consulta solo el gap global.
     */
    public static int remaining(PokemonEntity pokemon, Move move, long now) {
        if (!applies(pokemon)) {
            return 0;
        }
        Entry e = TABLE.get(pokemon);
        // An entity that has never fired is ready.
        if (e == null) {
            return 0;
        }
        long ready = e.globalReady;
        if (move != null) {
            ready = Math.max(ready, e.ready.getOrDefault(key(move), 0L));
        }
        // Example: fired at tick 100 with a 10-tick gap and a 40-tick move cooldown, at tick 120
        // this gives 20 for that move and 0 for any other.
        return (int) Math.max(0, ready - now);
    }

    public static boolean ready(PokemonEntity pokemon, Move move, long now) {
        return remaining(pokemon, move, now) == 0;
    }

    /**
     * Registra un disparo de {@code move}: fija el gap global y la recarga individual del ataque, y
     * si el dueño es un jugador le manda las duraciones.
     */
    public static void use(PokemonEntity pokemon, Move move, long now) {
        if (!applies(pokemon)) {
            return;
        }
        CombatConfig c = FxConfig.COMMON.combat;
        // Each shot resets the shared gap. The own cooldowns of other moves stay as they were.
        Entry e = TABLE.computeIfAbsent(pokemon, p -> new Entry());
        int global = c.globalGapTicks.get();
        int own = move != null ? cooldownOf(move) : 0;
        e.globalReady = now + global;
        if (move != null) {
            e.ready.put(key(move), now + own);
        }
        // A null move sends an empty name and an own cooldown of 0.
        if (pokemon.method_35057() instanceof class_3222 player) {
            FxNetwork.sendToPlayer(player, new CooldownPacket(
                    pokemon.method_5628(), move != null ? key(move) : "", own, global));
        }
    }

    /** Duración de la recarga individual de un ataque: especial vs normal según su categoría. */
    public static int cooldownOf(Move move) {
        CombatConfig c = FxConfig.COMMON.combat;
        return isSpecial(move) ? c.specialCooldownTicks.get() : c.normalCooldownTicks.get();
    }

    /** ¿Categoría especial? Ante cualquier error cuenta como normal. */
    static boolean isSpecial(Move move) {
        try {
            return "special".equals(move.getDamageCategory().getName().toLowerCase(Locale.ROOT));
        } catch (Throwable t) {
            return false;
        }
    }

    private static String key(Move move) {
        return move.getName().toLowerCase(Locale.ROOT);
    }
}
