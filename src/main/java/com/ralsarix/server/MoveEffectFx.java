package com.ralsarix.server;

import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.ralsarix.FxConfig;
import com.ralsarix.util.CobblemonFx;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.minecraft.class_1297;
import net.minecraft.class_243;
import net.minecraft.class_3218;

/**
 * Server-side move effect playback. Two layers: the real Cobblemon action script plays first
 * when {@code useRealActionEffects} is on, and the configured beat sequences remain as the
 * fallback; moves covered by neither get the generic move/impact effects.

 * <p>Parse format (each entry):
 * <pre>
 * moveName = &lt;particle-id&gt;@&lt;actor|target&gt;@&lt;delay-ticks&gt;, ...
 * tackle   = cobblemon:flower@actor@2, cobblemon:flower@target@5
 * </pre>
 * Playback schedules one {@link EffectManager} job per move; each beat fires on its tick,
 * anchored to the entity's "root" locator via {@link CobblemonFx#trySendEntityParticle}, or
 * at the target position when a target beat has no live entity.
 */
public final class MoveEffectFx {

    /**
     * Parsed config sequences keyed by lower-cased move name. They are rebuilt only when the hash
     * of the config list changes.
     */
    private static Map<String, List<Beat>> cache;
    private static int lastHash;

    private MoveEffectFx() {
    }

    private enum Locator { ACTOR, TARGET }

    private record Beat(String particleId, Locator locator, int delayTicks) {
    }

    /**
     * Plays a move's effects with no impact delay.
     */
    public static void play(class_3218 level, class_1297 actorEntity, class_243 actorPos,
                            class_1297 targetEntity, class_243 targetPos,
                            String moveName, String elementalType) {
        play(level, actorEntity, actorPos, targetEntity, targetPos, moveName, elementalType, 0);
    }

    /**
     * Play a move's cast effect and (unless a sequenced move covers it) its impact on the
     * target. When {@code impactDelayTicks > 0} the impact is deferred by that many ticks;
     * TARGET-locator sequence beats are shifted by the same amount.
     */
    public static void play(class_3218 level, class_1297 actorEntity, class_243 actorPos,
                            class_1297 targetEntity, class_243 targetPos,
                            String moveName, String elementalType, int impactDelayTicks) {
        // A null or blank move name plays nothing at all, not even the cast sound.
        if (moveName == null || moveName.isBlank()) return;
        if (actorPos != null) CobblemonFx.tryPlayMoveSound(level, actorPos, moveName);
        // Negative delays are clamped to 0, so they behave like the no-delay overload.
        final int delay = Math.max(0, impactDelayTicks);
        // A move covered by a real script or a configured sequence skips the generic impact
        // entirely.
        if (sequence(level, actorEntity, targetEntity, targetPos, moveName, delay)) return;
        // The generic impact needs a world position. Without one, only the cast sound above has
        // played.
        if (targetPos == null) return;
        if (delay > 0) {
            // The job runs delay + 1 ticks so that tick == delay is its last tick. For example,
            // delay 5 runs ticks 0..5 and the impact fires on 5.
            EffectManager.schedule(delay + 1, tick -> {
                if (tick == delay)
                    genericImpact(level, targetEntity, targetPos, moveName, elementalType);
            });
        } else {
            genericImpact(level, targetEntity, targetPos, moveName, elementalType);
        }
    }

    private static void genericImpact(class_3218 level, class_1297 targetEntity, class_243 targetPos,
                                      String moveName, String elementalType) {
        // Entity-anchored effects need a live target entity. Otherwise they fall back to
        // targetPos, which is non-null here because of the guard in play.
        if (targetEntity != null && !targetEntity.method_31481()) {
            CobblemonFx.tryPlayMoveEffectOnEntity(level, targetEntity, moveName);
            CobblemonFx.tryPlayImpactEffectOnEntity(level, targetEntity, elementalType);
        } else {
            CobblemonFx.tryPlayMoveEffect(level, targetPos, moveName);
            CobblemonFx.tryPlayImpactEffect(level, targetPos, elementalType);
        }
        CobblemonFx.tryPlayImpactSound(level, targetPos, elementalType);
    }

    private static boolean sequence(class_3218 level, class_1297 actorEntity, class_1297 targetEntity,
                                    class_243 targetPos, String moveName, int impactDelayTicks) {
        // With nothing to anchor to, returning false makes play fall through. Play then returns
        // because targetPos is null.
        if (actorEntity == null && targetEntity == null && targetPos == null) return false;

        // Real action scripts take priority over configured beats. A missing or empty script falls
        // through to the config.
        if (FxConfig.COMMON.cobblemon.useRealActionEffects.get()) {
            List<CobblemonActionEffects.Beat> real = CobblemonActionEffects.lookup(moveName);
            if (real != null && !real.isEmpty()) {
                playReal(level, actorEntity, targetEntity, targetPos, real, impactDelayTicks);
                return true;
            }
        }

        refreshIfNeeded();
        final List<Beat> beats = cache.get(moveName.toLowerCase(Locale.ROOT));
        if (beats == null || beats.isEmpty()) return false;

        final boolean hasTarget = targetEntity != null || targetPos != null;
        int maxDelay = 0;
        for (Beat beat : beats) {
            // Only TARGET beats are shifted by the impact delay. For example, target@2 with impact
            // delay 5 fires at tick 7, while actor@2 still fires at tick 2.
            int at = beat.delayTicks() + (beat.locator() == Locator.TARGET ? impactDelayTicks : 0);
            maxDelay = Math.max(maxDelay, at);
        }
        // The job length covers the latest shifted beat; see the delay + 1 rule in play.
        EffectManager.schedule(maxDelay + 1, tick -> {
            for (Beat beat : beats) {
                boolean toTarget = beat.locator() == Locator.TARGET;
                if (toTarget && !hasTarget) continue;
                if (beat.delayTicks() + (toTarget ? impactDelayTicks : 0) != tick) continue;

                // An actor beat with no live actor is skipped. A target beat falls back to
                // targetPos.
                final class_1297 anchor = toTarget ? targetEntity : actorEntity;
                if (anchor != null && !anchor.method_31481()) {
                    CobblemonFx.trySendEntityParticle(level, anchor, beat.particleId(), "root");
                } else if (toTarget && targetPos != null) {
                    CobblemonFx.trySendParticle(level, targetPos, beat.particleId());
                }
            }
        });
        // Returns true even if some beats end up skipped, so the generic impact stays suppressed.
        return true;
    }

    /**
     * Cobblemon action scripts, replayed server-side using their real timeline.
     * Schedule entries are time offsets in seconds; converted to ticks via {@code *20}.
     */
    private static void playReal(class_3218 level, class_1297 actorEntity, class_1297 targetEntity,
                                 class_243 targetPos, List<CobblemonActionEffects.Beat> beats,
                                 int impactDelayTicks) {
        final boolean hasTarget = targetEntity != null || targetPos != null;
        // When both flags are false, both sides are present and every beat is kept. The no-target,
        // no-actor case never reaches here.
        final boolean castOnly = actorEntity != null && !hasTarget;
        final boolean impactOnly = actorEntity == null && hasTarget;

        List<CobblemonActionEffects.Beat> relevant = new ArrayList<>();
        for (CobblemonActionEffects.Beat beat : beats) {
            // BOTH beats count for either side.
            boolean forActor = beat.side() != CobblemonActionEffects.Side.TARGET;
            boolean forTarget = beat.side() != CobblemonActionEffects.Side.ACTOR;
            if (castOnly && !forActor) continue;
            if (impactOnly && !forTarget) continue;
            relevant.add(beat);
        }
        if (relevant.isEmpty()) return;

        // Impact-only replay: normalize so the first relevant beat lands at tick 0 instead
        // of dragging the cast wind-up's dead time.
        double baseline = 0.0;
        // For example, relevant offsets 0.5 s and 0.8 s become ticks 0 and 6.
        if (impactOnly) {
            baseline = relevant.stream().mapToDouble(CobblemonActionEffects.Beat::offsetSeconds).min().orElse(0.0);
        }

        record Scheduled(int tick, CobblemonActionEffects.Beat beat) { }
        List<Scheduled> scheduled = new ArrayList<>(relevant.size());
        int maxTick = 0;
        for (CobblemonActionEffects.Beat beat : relevant) {
            // Offsets earlier than the baseline clamp to tick 0.
            double rel = Math.max(0.0, beat.offsetSeconds() - baseline);
            // Seconds become ticks at 20 per second, rounded. For example, 0.33 s gives 6.6, which
            // rounds to tick 7.
            int tick = (int) Math.round(rel * 20.0);
            // Only TARGET beats are shifted by the impact delay. BOTH beats keep the cast
            // timeline.
            if (beat.side() == CobblemonActionEffects.Side.TARGET) tick += impactDelayTicks;
            scheduled.add(new Scheduled(tick, beat));
            maxTick = Math.max(maxTick, tick);
        }

        EffectManager.schedule(maxTick + 1, tick -> {
            for (Scheduled s : scheduled) {
                if (s.tick() != tick) continue;
                fireRealBeat(level, actorEntity, targetEntity, targetPos, s.beat());
            }
        });
    }

    private static void fireRealBeat(class_3218 level, class_1297 actorEntity, class_1297 targetEntity,
                                     class_243 targetPos, CobblemonActionEffects.Beat beat) {
        switch (beat.side()) {
            case ACTOR -> fireOn(level, actorEntity, null, beat);
            case TARGET -> fireOn(level, targetEntity, targetPos, beat);
            // Fire on the actor, and on the target too unless it is the same entity.
            case BOTH -> {
                fireOn(level, actorEntity, null, beat);
                // This is an identity check. When targetEntity is null, the target half still
                // fires at targetPos.
                if (targetEntity != actorEntity) fireOn(level, targetEntity, targetPos, beat);
            }
        }
    }

    private static void fireOn(class_3218 level, class_1297 anchor, class_243 fallbackPos,
                               CobblemonActionEffects.Beat beat) {
        final boolean live = anchor != null && !anchor.method_31481();
        // Actor calls pass no fallback, so a missing actor silently drops the beat.
        if (!live && fallbackPos == null) return;
        switch (beat.kind()) {
            case ANIMATION -> {
                // Animations only play on a live Pokémon entity.
                if (live && anchor instanceof PokemonEntity pe)
                    AttackEventHandler.playNamedAnimation(pe, beat.animationNames());
            }
            case PARTICLE -> {
                // Anchor to the locator the script asked for; fall back to the world position.
                if (live) CobblemonFx.trySendEntityParticle(level, anchor, beat.particleId(), beat.locator());
                else CobblemonFx.trySendParticle(level, fallbackPos, beat.particleId());
            }
            // The sound plays at the anchor's position when it is live, otherwise at the fallback
            // position.
            case SOUND -> CobblemonFx.playSoundId(level,
                    live ? anchor.method_19538() : fallbackPos, beat.soundId());
        }
    }

    private static void refreshIfNeeded() {
        int hash = FxConfig.COMMON.cobblemon.cobblemonMoveSequences.get().hashCode();
        if (cache != null && hash == lastHash) return;
        // Stored before parsing, so the next call with the same list reuses this result.
        lastHash = hash;

        Map<String, List<Beat>> parsed = new HashMap<>();
        for (String entry : FxConfig.COMMON.cobblemon.cobblemonMoveSequences.get()) {
            int eq = entry.indexOf('=');
            // Skips entries with no '=', nothing before it, or nothing after it.
            if (eq <= 0 || eq >= entry.length() - 1) continue;
            String move = entry.substring(0, eq).trim().toLowerCase(Locale.ROOT);

            List<Beat> beats = new ArrayList<>();
            // For example, "tackle = cobblemon:flower@actor@2" gives Beat(cobblemon:flower, ACTOR,
            // 2). A beat without exactly three '@' parts is dropped.
            for (String rawBeat : entry.substring(eq + 1).split(",")) {
                String[] parts = rawBeat.trim().split("@");
                if (parts.length != 3) continue;
                String id = parts[0].trim();
                // Any locator other than "target" counts as ACTOR.
                Locator locator = parts[1].trim().equalsIgnoreCase("target") ? Locator.TARGET : Locator.ACTOR;
                int delay;
                try {
                    delay = Integer.parseInt(parts[2].trim());
                } catch (NumberFormatException ex) {
                    continue;
                }
                // Negative delays clamp to 0, and blank particle ids are dropped.
                if (!id.isBlank()) beats.add(new Beat(id, locator, Math.max(0, delay)));
            }
            // Entries with no valid beats are not stored. Among duplicate names, the last valid
            // entry wins.
            if (!beats.isEmpty()) parsed.put(move, beats);
        }
        cache = parsed;
    }
}
