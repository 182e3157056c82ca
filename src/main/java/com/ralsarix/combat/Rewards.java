package com.ralsarix.combat;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.api.moves.Move;
import com.cobblemon.mod.common.api.moves.MoveTemplate;
import com.cobblemon.mod.common.api.pokemon.experience.SidemodExperienceSource;
import com.cobblemon.mod.common.api.pokemon.stats.Stat;
import com.cobblemon.mod.common.api.pokemon.stats.Stats;
import com.cobblemon.mod.common.api.tags.CobblemonItemTags;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.pokemon.evolution.progress.UseMoveEvolutionProgress;
import com.ralsarix.RalsaRix;
import com.ralsarix.FxConfig;
import com.ralsarix.combat.item.FxItems;
import com.ralsarix.config.CombatConfig;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_1309;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_3218;
import net.minecraft.class_6862;

/**
 * Reparto de la recompensa cuando un salvaje muere fuera de batalla: cada atacante de un
 * entrenador recibe experiencia según la fracción del daño que aportó, y EV si su aporte basta.
 */
public final class Rewards {

    /** Ticks (1 min) sin golpes antes de descartar una deuda colgada. */
    private static final long EXPIRY = 1200L;

    /** Tope de salvajes llevados a la vez. */
    private static final int MAX_VICTIMS = 256;

    /** Umbral de aporte para recibir EV; por debajo, solo experiencia. */
    private static final float EV_SHARE = 0.25f;

    /** Daño acumulado por atacante. */
    private static final class Entry {
        final Map<UUID, Float> byAttacker = new HashMap<>();
        long lastTick;
    }

    /** Salvaje → daño aportado por cada atacante. */
    private static final Map<UUID, Entry> LEDGER = new LinkedHashMap<>();

    /** Estadística de la EV → tag del power item correspondiente (+8 al repartir). */
    private static final Map<Stat, class_6862<class_1792>> POWER_ITEM = new HashMap<>();

    static {
        POWER_ITEM.put(Stats.HP, CobblemonItemTags.POWER_WEIGHT);
        POWER_ITEM.put(Stats.ATTACK, CobblemonItemTags.POWER_BRACER);
        POWER_ITEM.put(Stats.DEFENCE, CobblemonItemTags.POWER_BELT);
        POWER_ITEM.put(Stats.SPECIAL_ATTACK, CobblemonItemTags.POWER_LENS);
        POWER_ITEM.put(Stats.SPECIAL_DEFENCE, CobblemonItemTags.POWER_BAND);
        POWER_ITEM.put(Stats.SPEED, CobblemonItemTags.POWER_ANKLET);
    }

    private Rewards() {}

    /** Anota un golpe ya resuelto: atacante de un entrenador que hirió a un salvaje libre. */
    static void record(PokemonEntity attacker, class_1309 victim, float damage) {
        if (attacker.method_35057() == null) return; // solo Pokémon de un entrenador reparten
        if (!(victim instanceof PokemonEntity wild)) return;
        if (wild.method_35057() != null) return; // solo salvajes
        long now = Body.level(attacker).method_8510();
        // Pruning before insertion keeps the map at no more than MAX_VICTIMS entries.
        if (LEDGER.size() >= MAX_VICTIMS) prune(now, true);
        Entry entry = LEDGER.computeIfAbsent(wild.method_5667(), k -> new Entry());
        entry.byAttacker.merge(attacker.method_5667(), damage, Float::sum);
        entry.lastTick = now;
    }

    private static void prune(long now, boolean force) {
        Iterator<Entry> it = LEDGER.values().iterator();
        while (it.hasNext()) {
            // The comparison is strict, so an entry exactly EXPIRY ticks old survives this pass.
            if (now - it.next().lastTick > EXPIRY) it.remove();
        }
        // Si sigue lleno, se descarta la entrada más antigua.
        if (force && LEDGER.size() >= MAX_VICTIMS) {
            // Only one entry is evicted. The map holds at least MAX_VICTIMS entries here, so
            // next() cannot fail.
            Iterator<UUID> oldest = LEDGER.keySet().iterator();
            oldest.next();
            oldest.remove();
        }
    }

    /** Purga de deudas colgadas (golpes sin muerte). */
    public static void housekeeping(long now) {
        if (LEDGER.isEmpty()) return;
        prune(now, false);
    }

    /**
     * Reparte EXP y EV por la derrota de un salvaje según el daño registrado. Sin registro, el
     * último atacante, si es de un entrenador, se lleva el crédito entero.
     */
    public static void payout(PokemonEntity defeated, class_1309 lastHitter) {
        if (defeated.method_35057() != null) return; // no es un salvaje
        if (!(Body.level(defeated) instanceof class_3218 level)) return;
        // The knock-out blow pays out inside its own hurt call, before Strike.deal records it.
        if (lastHitter instanceof PokemonEntity killer && Strike.isDealing(killer)) {
            record(killer, defeated, Strike.dealingDamage);
        }
        // Removing the entry pays each victim at most once; a later payout for the same UUID falls
        // back to the last hitter.
        Entry entry = LEDGER.remove(defeated.method_5667());
        Map<UUID, Float> shares = new HashMap<>();
        if (entry != null) {
            float sum = 0f;
            for (float v : entry.byAttacker.values()) sum += v;
            // Shares always sum to 1, so damage of 30 and 10 gives 0.75 and 0.25. If the total is
            // zero nobody is paid, and the last-hitter fallback is not used either.
            float total = sum;
            if (total > 0f) {
                entry.byAttacker.forEach((id, dmg) -> shares.put(id, dmg / total));
            }
        } else if (lastHitter instanceof PokemonEntity killer && killer.method_35057() != null) {
            shares.put(killer.method_5667(), 1f);
        }
        CombatConfig cfg = FxConfig.COMMON.combat;
        float multiplier = cfg.expMultiplier.get().floatValue();
        boolean gainEv = cfg.gainEv.get();
        for (Map.Entry<UUID, Float> e : shares.entrySet()) {
            // Attackers not found in this level are skipped, and their share is not handed to the
            // others.
            if (!(level.method_14190(e.getKey()) instanceof PokemonEntity winner)) continue; // se fue / murió
            if (winner.method_35057() == null) continue;
            // A failure for one winner is logged and the others are still paid.
            try {
                int exp = experience(winner.getPokemon(), defeated.getPokemon(), e.getValue(), multiplier);
                if (exp > 0) {
                    winner.getPokemon().addExperience(new SidemodExperienceSource("ralsarix"), exp);
                }
                // The threshold is inclusive: a share of exactly 0.25 still earns EV.
                if (gainEv && e.getValue() >= EV_SHARE) {
                    for (Map.Entry<Stat, Integer> ev : evs(winner.getPokemon(), defeated.getPokemon()).entrySet()) {
                        winner.getPokemon().getEvs().add(ev.getKey(), ev.getValue());
                    }
                }
            } catch (Throwable t) {
                RalsaRix.LOGGER.warn("[Cobble Strike] No se pudo repartir la EXP/EV de una derrota fuera de batalla", t);
            }
        }
    }

    /** EXP del ganador, reutilizando la fórmula de Cobblemon. {@code share} pondera el aporte. */
    static int experience(Pokemon winner, Pokemon defeated, float share, float multiplier) {
        double base = defeated.getForm().getBaseExperienceYield();
        int ld = defeated.getLevel();
        int lw = winner.getLevel();
        // Example: base 64 with both at level 10 gives 64·10/5 = 128 and a ratio of (30/30)^2.5 =
        // 1, so core = 129. With share 0.5 and all multipliers 1 the result is round(64.5) = 65.
        double core = (base * ld) / 5.0 * Math.pow((2 * ld + 10.0) / (ld + lw + 10.0), 2.5) + 1;
        class_1799 held = winner.heldItem();
        if (held.method_31573(CobblemonItemTags.LUCKY_EGG) || held.method_31574(FxItems.ORAN_LUCKY_EGG.get())) {
            core *= Cobblemon.config.getLuckyEggMultiplier();
        }
        if (winner.getFriendship() >= 220) core *= 1.2;
        core *= Cobblemon.config.getExperienceMultiplier();
        return (int) Math.round(core * share * multiplier);
    }

    /** EV del salvaje + 8 por tener el power item de esa estadística sostenido. */
    static Map<Stat, Integer> evs(Pokemon winner, Pokemon defeated) {
        class_1799 held = winner.heldItem();
        Map<Stat, Integer> out = new HashMap<>();
        for (Map.Entry<Stat, Integer> e : defeated.getForm().getEvYield().entrySet()) {
            class_6862<class_1792> tag = POWER_ITEM.get(e.getKey());
            // The bonus applies only to stats the defeated form yields. A yield of 2 Speed with
            // the matching power item gives 10, while a power item for an absent stat gives
            // nothing.
            int bonus = (!held.method_7960() && tag != null && held.method_31573(tag)) ? 8 : 0;
            out.put(e.getKey(), e.getValue() + bonus);
        }
        return out;
    }

    /**
     * Suma un uso del movimiento al progreso de las evoluciones por uso de movimiento
     * ("... usando X veces"). Solo cuenta para Pokémon de un entrenador.
     */
    static void countMove(PokemonEntity user, Move move) {
        if (!FxConfig.COMMON.combat.countMoveEvolutions.get()) return;
        if (user.method_35057() == null) return; // solo progresa la evolución de uno de tu equipo
        Pokemon pokemon = user.getPokemon();
        MoveTemplate template = move.getTemplate();
        try {
            // Nada que contar si ninguna evolución depende de este movimiento.
            if (!UseMoveEvolutionProgress.Companion.supports(pokemon, template)) return;
            // Reuses the progress that tracks this exact move, creating it on first use, then
            // raises its count by one.
            UseMoveEvolutionProgress progress = pokemon.getEvolutionProxy().current().progressFirstOrCreate(
                    p -> p instanceof UseMoveEvolutionProgress up && up.currentProgress().getMove().equals(template),
                    UseMoveEvolutionProgress::new);
            progress.updateProgress(new UseMoveEvolutionProgress.Progress(template,
                    progress.currentProgress().getAmount() + 1));
        } catch (Throwable t) {
            RalsaRix.LOGGER.debug("[Cobble Strike] No se pudo actualizar el progreso de evolucion por ataque", t);
        }
    }
}
