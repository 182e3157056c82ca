package com.ralsarix.server;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Bridge to Cobblemon's own per-move animation/particle/sound timelines.
 *
 * Cobblemon's {@code ActionEffects} registry holds, per move id, an
 * action-effect timeline (animations, particle spawns, sound plays). This
 * reads it by reflection and flattens it into timed beats. Any failure makes
 * {@link #lookup} return null, so callers fall back to their own effects.
 */
public final class CobblemonActionEffects {

    private CobblemonActionEffects() {}

    public enum Kind { ANIMATION, PARTICLE, SOUND }

    /** Which side a beat applies to, resolved from its entity condition. */
    public enum Side { ACTOR, TARGET, BOTH }

    /**
     * One step of the timeline.
     *
     * @param kind              which effect
     * @param offsetSeconds     cumulative time from the start of the effect
     * @param side              whose entity this beat applies to
     * @param animationNames    animation names to play (ANIMATION beats), or null
     * @param particleId        particle effect id (PARTICLE beats), or null
     * @param locator           locator for the particle, "root" by default, or null
     * @param soundId           resolved sound event id (SOUND beats), or null
     */
    public record Beat(Kind kind, double offsetSeconds, Side side, Set<String> animationNames,
            String particleId, String locator, String soundId) {}

    /**
     * Past this depth a subtree is skipped and adds no time.
     */
    private static final int MAX_DEPTH = 6;
    /**
     * Checked before each step at every level, and each step adds at most one beat, so the output
     * never exceeds 64.
     */
    private static final int MAX_BEATS = 64;

    // q.sound('<key>') — the first string argument is the sound id.
    private static final Pattern SOUND_CALL = Pattern.compile("q\\.sound\\(\\s*'([^']+)'");

    private static boolean initialized = false;
    private static boolean broken = false;
    private static Object actionEffectsInstance;
    private static Method getActionEffectsMethod; // -> Map<Identifier, ActionEffectTimeline>
    private static Method timelineGetTimeline;    // -> List<ActionEffectKeyframe>

    private static Class<?> clsAnimation;
    private static Class<?> clsParticles;
    private static Class<?> clsMoLang;
    private static Class<?> clsSound;
    private static Class<?> clsPause;
    private static Class<?> clsRemoveHolds;
    private static Class<?> clsSequence;
    private static Class<?> clsParallel;
    private static Class<?> clsFork;

    /**
     * The timeline for {@code moveName}, or null when the data is unavailable,
     * the move is unknown or it yields no beats (callers then use their
     * fallback path).
     */
    public static List<Beat> lookup(String moveName) {
        if (moveName == null || moveName.isBlank()) return null;
        init();
        if (broken) return null;
        try {
            @SuppressWarnings("unchecked")
            Map<Object, Object> registry = (Map<Object, Object>) getActionEffectsMethod.invoke(actionEffectsInstance);
            // An empty registry is treated like missing data.
            if (registry == null || registry.isEmpty()) return null;
            String wanted = moveName.toLowerCase(Locale.ROOT);
            Object timeline = null;
            // Keys are compared by last path segment only. Two namespaces with the same move name
            // resolve to whichever the map yields first.
            for (Map.Entry<Object, Object> entry : registry.entrySet()) {
                if (matchesMoveKey(entry.getKey(), wanted)) { timeline = entry.getValue(); break; }
            }
            if (timeline == null) return null;
            @SuppressWarnings("unchecked")
            List<Object> steps = (List<Object>) timelineGetTimeline.invoke(timeline);
            if (steps == null || steps.isEmpty()) return null;
            List<Beat> out = new ArrayList<>();
            walk(steps, 0.0, out, 0);
            // An empty result is reported as null, so callers need only one fallback check.
            return out.isEmpty() ? null : out;
        } catch (Throwable t) {
            // Any reflective failure means fallback rather than an exception.
            return null;
        }
    }

    /** Compares the last path segment of a key like {@code cobblemon:ember} with {@code wanted}, ignoring case. */
    private static boolean matchesMoveKey(Object key, String wanted) {
        if (key == null) return false;
        String s = key.toString();
        // For example, cobblemon:moves/ember compares as ember. A key without a colon or slash is
        // compared whole.
        int colon = s.indexOf(':');
        String path = colon >= 0 ? s.substring(colon + 1) : s;
        int slash = path.lastIndexOf('/');
        String last = slash >= 0 ? path.substring(slash + 1) : path;
        return last.equalsIgnoreCase(wanted);
    }

    /**
     * Synchronized so concurrent first lookups load the handles only once.
     */
    private static synchronized void init() {
        if (initialized) return;
        // Set before loading, so a failed load is never retried.
        initialized = true;
        try {
            Class<?> actionEffectsCls = Class.forName("com.cobblemon.mod.common.api.moves.animations.ActionEffects");
            actionEffectsInstance = actionEffectsCls.getField("INSTANCE").get(null);
            getActionEffectsMethod = actionEffectsCls.getMethod("getActionEffects");

            Class<?> timelineCls = Class.forName("com.cobblemon.mod.common.api.moves.animations.ActionEffectTimeline");
            timelineGetTimeline = timelineCls.getMethod("getTimeline");

            String kf = "com.cobblemon.mod.common.api.moves.animations.keyframes.";
            clsAnimation = Class.forName(kf + "AnimationActionEffectKeyframe");
            clsParticles = Class.forName(kf + "EntityParticlesActionEffectKeyframe");
            clsMoLang = Class.forName(kf + "EntityMoLangActionEffectKeyframe");
            clsSound = Class.forName(kf + "EntitySoundActionEffectKeyframe");
            clsPause = Class.forName(kf + "PauseActionEffectKeyframe");
            clsRemoveHolds = Class.forName(kf + "RemoveHoldsActionEffectKeyframe");
            clsSequence = Class.forName(kf + "SequenceActionEffectKeyframe");
            clsParallel = Class.forName(kf + "ParallelActionEffectKeyframe");
            clsFork = Class.forName(kf + "ForkActionEffectKeyframe");
        } catch (Throwable t) {
            // One missing class or member disables the bridge for the process; lookup then always
            // returns null.
            broken = true;
        }
    }

    /**
     * Returns the offset after these steps, so the caller continues from where they ended.
     */
    private static double walk(List<Object> steps, double offset, List<Beat> out, int depth) {
        if (depth > MAX_DEPTH) return offset;
        for (Object step : steps) {
            if (out.size() >= MAX_BEATS) break;
            if (step == null) continue;
            try {
                if (clsPause.isInstance(step)) {
                    Object pause = clsPause.getMethod("getPause").invoke(step);
                    // A pause adds time but no beat. An unreadable pause adds 0.
                    offset += resolveSeconds(pause, 0.0);
                } else if (clsSequence.isInstance(step)) {
                    @SuppressWarnings("unchecked")
                    List<Object> children = (List<Object>) clsSequence.getMethod("getKeyframes").invoke(step);
                    // Sequence children run one after another on the running offset.
                    offset = walk(children, offset, out, depth + 1);
                } else if (clsParallel.isInstance(step)) {
                    @SuppressWarnings("unchecked")
                    List<Object> children = (List<Object>) clsParallel.getMethod("getKeyframes").invoke(step);
                    // Parallel children all start at the same offset, and the step ends when the
                    // longest child ends. From 2.0, children of 0.5s and 1.2s leave the offset at
                    // 3.2.
                    double max = offset;
                    for (Object child : children) max = Math.max(max, walk(List.of(child), offset, out, depth + 1));
                    offset = max;
                } else if (clsFork.isInstance(step)) {
                    @SuppressWarnings("unchecked")
                    List<Object> ifTrue = (List<Object>) clsFork.getMethod("getIfTrue").invoke(step);
                    // Only the true branch is followed, because the condition is not evaluated
                    // here.
                    offset = walk(ifTrue, offset, out, depth + 1);
                } else if (clsAnimation.isInstance(step)) {
                    @SuppressWarnings("unchecked")
                    Set<String> names = (Set<String>) clsAnimation.getMethod("getAnimation").invoke(step);
                    Object condition = clsAnimation.getMethod("getEntityCondition").invoke(step);
                    Side side = resolveSide(condition, Side.ACTOR);
                    if (names != null && !names.isEmpty())
                        out.add(new Beat(Kind.ANIMATION, offset, side, new LinkedHashSet<>(names), null, null, null));
                    // The delay is added after the beat is recorded, so it spaces the next step,
                    // not this one.
                    offset += resolveSeconds(clsAnimation.getMethod("getDelay").invoke(step), 0.0);
                } else if (clsParticles.isInstance(step)) {
                    String effect = (String) clsParticles.getMethod("getEffect").invoke(step);
                    String locator = (String) clsParticles.getMethod("getLocator").invoke(step);
                    Object condition = clsParticles.getMethod("getEntityCondition").invoke(step);
                    // Without an is_user check, animations default to the actor while particles
                    // and sounds default to both sides.
                    Side side = resolveSide(condition, Side.BOTH);
                    if (effect != null && !effect.isBlank())
                        out.add(new Beat(Kind.PARTICLE, offset, side, null, effect,
                                locator != null && !locator.isBlank() ? locator : "root", null));
                    offset += resolveSeconds(clsParticles.getMethod("getDelay").invoke(step), 0.0);
                } else if (clsSound.isInstance(step)) {
                    String sound = (String) clsSound.getMethod("getSound").invoke(step);
                    Object condition = clsSound.getMethod("getEntityCondition").invoke(step);
                    Side side = resolveSide(condition, Side.BOTH);
                    if (sound != null && !sound.isBlank())
                        out.add(new Beat(Kind.SOUND, offset, side, null, null, null, normalizeSoundId(sound)));
                    offset += resolveSeconds(clsSound.getMethod("getDelay").invoke(step), 0.0);
                } else if (clsMoLang.isInstance(step)) {
                    @SuppressWarnings("unchecked")
                    Set<String> expressions = (Set<String>) clsMoLang.getMethod("getExpressions").invoke(step);
                    Object condition = clsMoLang.getMethod("getEntityCondition").invoke(step);
                    Side side = resolveSide(condition, Side.BOTH);
                    String soundKey = extractSoundKey(expressions);
                    if (soundKey != null)
                        out.add(new Beat(Kind.SOUND, offset, side, null, null, null, normalizeSoundId(soundKey)));
                    offset += resolveSeconds(clsMoLang.getMethod("getDelay").invoke(step), 0.0);
                } else if (clsRemoveHolds.isInstance(step)) {
                    Object delay = clsRemoveHolds.getMethod("getDelay").invoke(step);
                    // This delay is read as a plain number, not through resolveSeconds.
                    if (delay instanceof Number n) offset += n.doubleValue();
                }
            } catch (Throwable ignored) {
                // Defensive: a single odd step must not abort the whole move.
            }
        }
        return offset;
    }

    /**
     * Resolves a seconds expression by parsing its original string as a plain
     * number. Anything missing or non-numeric yields {@code def}.
     */
    private static double resolveSeconds(Object expressionLike, double def) {
        String raw = originalStringOf(expressionLike);
        if (raw == null) return def;
        try {
            // Only plain literals such as "0.5" parse. A variable or any arithmetic yields def.
            return Double.parseDouble(raw.trim());
        } catch (NumberFormatException ignored) {
            return def;
        }
    }

    /** Reads an {@code is_user == true/false} check from the condition's source text; otherwise {@code def}. */
    private static Side resolveSide(Object expressionLike, Side def) {
        String raw = originalStringOf(expressionLike);
        if (raw == null) return def;
        // Spaces are stripped so "is_user == true" matches too. If both checks appear, the true
        // check wins.
        String norm = raw.replace(" ", "");
        if (norm.contains("is_user==true")) return Side.ACTOR;
        if (norm.contains("is_user==false")) return Side.TARGET;
        return def;
    }

    private static String originalStringOf(Object expressionLike) {
        if (expressionLike == null) return null;
        try {
            // Looked up by name, so any expression type exposing getExpr and getOriginalString
            // works.
            Object expr = expressionLike.getClass().getMethod("getExpr").invoke(expressionLike);
            if (expr == null) return null;
            Object s = expr.getClass().getMethod("getOriginalString").invoke(expr);
            return s instanceof String str ? str : null;
        } catch (Throwable t) {
            return null;
        }
    }

    private static String extractSoundKey(Set<String> expressions) {
        if (expressions == null) return null;
        for (String expr : expressions) {
            if (expr == null) continue;
            Matcher m = SOUND_CALL.matcher(expr);
            // The first match in the set's iteration order wins. "q.sound('ember_fire')" yields
            // ember_fire.
            if (m.find()) return m.group(1);
        }
        return null;
    }

    /** A bare key without a namespace is taken as a Cobblemon sound id. */
    private static String normalizeSoundId(String key) {
        // ember_fire becomes cobblemon:ember_fire; minecraft:x is kept as is.
        return key.contains(":") ? key : "cobblemon:" + key;
    }
}
