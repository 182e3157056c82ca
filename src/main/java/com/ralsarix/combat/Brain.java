package com.ralsarix.combat;

import com.cobblemon.mod.common.api.moves.Move;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.ralsarix.FxConfig;

import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.WeakHashMap;

import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_3218;
import net.minecraft.class_3532;
import net.minecraft.server.MinecraftServer;

/**
 * Everything one wild Pokémon knows about the fight: who has hurt it, how it
 * feels, which move it picked, whether it has already fought back once.
 *
 * <p>Decisions are deliberately slow ({@link #DECIDE_INTERVAL}) with hysteresis:
 * a Pokémon that has just decided to fight keeps fighting for a while instead of
 * flip-flopping every tick.
 */
public final class Brain {

    public enum Mood { CALM, FIGHT, FLEE }

    /**
     * Weak keys let a discarded Pokémon's brain be collected; AWAKE holds strong references until
     * tickAll drops them.
     */
    private static final Map<PokemonEntity, Brain> BRAINS = new WeakHashMap<>();

    /** Brains that currently have threats to think about; only these are ticked. */
    private static final Set<PokemonEntity> AWAKE = new HashSet<>();

    private static final int MAX_THREATS = 8;
    /** Switch away from the current target only if the new one's threat is 30% higher. */
    private static final float SWITCH_RATIO = 1.3f;

    /** Re-think at most every this many ticks; threat decays once per think. */
    private static final int THINK_INTERVAL = 10;
    /** Mood is re-decided at most this often unless something new happened. */
    private static final int DECIDE_INTERVAL = 40;

    /**
     * Threat one entity has built up against this Pokémon. Decays by 1% each think
     * and expires a minute after the last contribution.
     */
    private static final class Threat {
        float amount;
        long last;
    }

    /**
     * Insertion order makes ties deterministic: evictWeakest and think both keep the earliest
     * among equals.
     */
    private final Map<UUID, Threat> threats = new LinkedHashMap<>();

    private Temperament temperament;
    private Mood mood = Mood.CALM;
    private long moodSince;

    private long nextThink;
    private long nextDecision;
    private boolean dirty;

    private boolean counterUsed;
    private boolean desperate;

    /** 0..1. Drops with the share of max health each hit takes and slowly recovers. */
    private float morale = 1.0f;
    private long moraleAt;

    private float lastHitShare;

    private UUID focus;
    private Move chosen;
    private long chosenAt;
    /** A move ordered explicitly; honoured for a short while after it is given. */
    private Move manual;
    private long manualAt;

    /** Last tick anything engaged it. */
    long lastEngaged = -100_000;
    /** Cooldown in ticks, counted down elsewhere. */
    int angryCooldown;

    /** Whether it has been cornered; set and read elsewhere. */
    boolean cornered;
    /** Last tick it was cornered. */
    long corneredAt = -1000;

    private Brain() {}

    public static Brain of(PokemonEntity pokemon) {
        return BRAINS.computeIfAbsent(pokemon, p -> new Brain());
    }

    public Temperament temperament(PokemonEntity pokemon) {
        if (temperament == null) temperament = Temperament.of(pokemon);
        return temperament;
    }

    public Mood mood() { return mood; }
    public boolean desperate() { return desperate; }
    public float morale(long now) {
        // Recovers lazily at 0.001 per tick: morale 0.4 reads 0.6 after 200 ticks and 1.0 after
        // 600.
        return Math.min(1.0f, morale + (now - moraleAt) * 0.001f);
    }

    /** Counts a hit: adds threat against the attacker and lowers morale by the share of health it took. */
    public void noteHit(PokemonEntity pokemon, class_1309 attacker, float damage) {
        long now = Body.level(pokemon).method_8510();
        // Each hit adds twice its damage plus 1: a 5-damage hit adds 11 threat.
        addThreat(pokemon, attacker, damage * 2f + 1f, now);

        // Max health is floored at 1 to avoid dividing by zero; a hit for half the max health
        // lowers morale by 0.3.
        lastHitShare = damage / Math.max(1f, pokemon.method_6063());
        morale = class_3532.method_15363(morale(now) - 0.6f * lastHitShare, 0f, 1f);
        moraleAt = now;
        dirty = true;
    }

    /** Adds threat against {@code who} without a hit. */
    public void provoke(PokemonEntity pokemon, class_1309 who, float amount) {
        long now = Body.level(pokemon).method_8510();
        addThreat(pokemon, who, amount, now);
        dirty = true;
    }

    private void addThreat(PokemonEntity pokemon, class_1309 who, float amount, long now) {
        if (who == pokemon || who == null) return;
        Threat t = threats.get(who.method_5667());
        if (t == null) {
            // At most 8 attackers are tracked; a new one evicts the weakest existing entry before
            // it is added.
            if (threats.size() >= MAX_THREATS) evictWeakest();
            t = new Threat();
            threats.put(who.method_5667(), t);
        }
        t.amount += amount;
        t.last = now;
        // Any contribution puts the Pokémon back into tickAll's work set.
        AWAKE.add(pokemon);
    }

    private void evictWeakest() {
        UUID weakest = null;
        float least = Float.MAX_VALUE;
        for (var e : threats.entrySet()) {
            if (e.getValue().amount < least) { least = e.getValue().amount; weakest = e.getKey(); }
        }
        if (weakest != null) threats.remove(weakest);
    }

    public class_1309 mainThreat(PokemonEntity pokemon) {
        if (focus == null || !(Body.level(pokemon) instanceof class_3218 level)) return null;
        // Null unless focus resolves to a living class_1309 in a class_3218 level.
        return level.method_14190(focus) instanceof class_1309 le && le.method_5805() ? le : null;
    }

    public boolean hasThreats() { return !threats.isEmpty(); }

    /** Records the move this Pokémon will throw at {@link #mainThreat} right now. */
    public void choose(Move move, long now) {
        this.chosen = move;
        this.chosenAt = now;
    }

    /** A move explicitly ordered for this Pokémon; it also becomes the chosen move. */
    public void chooseManual(Move move, long now) {
        this.manual = move;
        this.manualAt = now;
        choose(move, now);
    }

    public Move manualMove(PokemonEntity pokemon) {
        long now = Body.level(pokemon).method_8510();
        // A manual order counts for 100 ticks, inclusive.
        return manual != null && now - manualAt <= 100L ? manual : null;
    }

    /** Última pick sin validar vigencia; lo consume el selector para no repetir move. */
    Move lastChosen() { return chosen; }

    /** The recently chosen move, or else the first move in the set. */
    public Move activeMove(PokemonEntity pokemon) {
        long now = Body.level(pokemon).method_8510();
        // Past 100 ticks this falls back to the first move-set slot.
        if (chosen != null && now - chosenAt <= 100L) return chosen;
        return pokemon.getPokemon().getMoveSet().get(0);
    }

    public static void tickAll(MinecraftServer server) {
        if (AWAKE.isEmpty()) return;
        var it = AWAKE.iterator();
        while (it.hasNext()) {
            PokemonEntity pokemon = it.next();
            // A removed or dead Pokémon, or one outside a class_3218 level, loses its brain
            // entirely.
            if (pokemon.method_31481() || !pokemon.method_5805() || !(Body.level(pokemon) instanceof class_3218 level)) {
                BRAINS.remove(pokemon);
                it.remove();
                continue;
            }
            Brain brain = BRAINS.get(pokemon);
            // Awake but without a brain: just drop it from the set.
            if (brain == null) { it.remove(); continue; }

            long now = level.method_8510();
            // dirty bypasses THINK_INTERVAL so a fresh hit or provocation is handled on the next
            // tick.
            if (now < brain.nextThink && !brain.dirty) continue;
            brain.nextThink = now + THINK_INTERVAL;
            if (!brain.think(pokemon, level, now)) it.remove();
        }
    }

    /** Returns false when there is nothing left to think about — the caller drops it from {@link #AWAKE}. */
    private boolean think(PokemonEntity pokemon, class_3218 level, long now) {
        class_1309 best = null;
        float bestAmount = 0f;
        float focusAmount = 0f;
        class_1309 focusEntity = null;

        Iterator<Map.Entry<UUID, Threat>> it = threats.entrySet().iterator();
        while (it.hasNext()) {
            var e = it.next();
            Threat t = e.getValue();
            // Decay happens before the expiry test: 1.0 threat falls below 0.4 after 92 thinks,
            // about 920 ticks.
            t.amount *= 0.99f; // 1% per think

            class_1297 entity = level.method_14190(e.getKey());
            boolean gone = !(entity instanceof class_1309 le) || !le.method_5805() || entity.method_31481()
                    || entity.method_5858(pokemon) > 32f * 32f
                    || !Gate.targetable(entity);
            // Dropped when gone, dead, beyond 32 blocks (squared distance), refused by Gate, below
            // 0.4 or 1200 ticks since its last contribution.
            if (gone || t.amount < 0.4f || now - t.last > 1200) {
                it.remove();
                continue;
            }

            class_1309 living = (class_1309) entity;
            // Strict >: on a tie the earlier-inserted threat stays best.
            if (t.amount > bestAmount) { bestAmount = t.amount; best = living; }
            if (e.getKey().equals(focus)) { focusAmount = t.amount; focusEntity = living; }
        }

        // Nothing left: calm down and let tickAll drop it from AWAKE.
        if (best == null) { settle(pokemon); return false; }

        // No flip-flopping: the current target keeps aggro unless the newcomer out-threats it clearly.
        class_1309 target = best;
        // With focus at 10 threat, a newcomer needs 13 or more to take over.
        if (focusEntity != null && focusEntity != best && bestAmount < SWITCH_RATIO * focusAmount) {
            target = focusEntity;
        }
        focus = target.method_5667();

        // An owned Pokémon always fights.
        if (pokemon.method_35057() != null) {
            mood = Mood.FIGHT;
        } else if (dirty || now >= nextDecision) {
            Mood next = Judgement.decide(pokemon, this, target, now);
            if (next != mood) moodSince = now;
            mood = next;
            nextDecision = now + DECIDE_INTERVAL;
        }
        dirty = false;

        if (mood == Mood.FIGHT) {
            // Retargets only with Gate's permission; otherwise the current target is kept.
            if (pokemon.method_5968() != target && Gate.mayTarget(pokemon, target)) {
                pokemon.method_5980(target);
            }
        } else if (mood == Mood.FLEE && pokemon.method_5968() != null) {
            // Drop the target so it stops fighting.
            pokemon.method_5980(null);
        }
        return true;
    }

    /** Everything has let go or died: start counting again from a clean nerve. */
    private void settle(PokemonEntity pokemon) {
        mood = Mood.CALM;
        counterUsed = false;
        desperate = false;
        class_1309 target = pokemon.method_5968();
        // Clears the target only if it is still the focus, so a target set elsewhere survives.
        if (focus != null && target != null && target.method_5667().equals(focus)) {
            pokemon.method_5980(null);
        }
        focus = null;
    }

    // --- access for Judgement ---

    float lastHitShare() { return lastHitShare; }
    void setDesperate(boolean value) { desperate = value; }
    long moodSince() { return moodSince; }
    boolean takeCounter() {
        // The counter is one-shot per fight; only settle resets it.
        if (counterUsed) return false;
        counterUsed = true;
        return true;
    }

    static float fleeThreshold() {
        return FxConfig.COMMON.combat.fleeThreshold.get().floatValue();
    }
}
