package com.ralsarix.util;

import com.ralsarix.FxConfig;

import net.minecraft.class_1297;
import net.minecraft.class_243;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3414;
import net.minecraft.class_3419;

/**
 * COBBLEMON'S STOCK ANIMATION AND SOUND EFFECTS
 * ---------------------------------------------
 *
 * Bridges Ralsarix's combat code into Cobblemon's existing
 * per-move sounds and snowstorm particle effects.
 *
 *   1.  Sound hook.  {@link #tryPlayMoveSound} plays the sound
 *       built from the configured prefix and the move name, plus
 *       its '{@code .actor}' variant.  {@link #tryPlayImpactSound}
 *       plays '{@code cobblemon:impact.<type>}'.
 *   2.  Snowstorm particle hook.  {@link #trySendParticle} and
 *       {@link #trySendEntityParticle} spawn the corresponding
 *       snowstorm effect through SnowstormFx.
 *
 * Both hooks are gated by config switches.
 */
public final class CobblemonFx {

    private CobblemonFx() {}

    // ================= SOUND =================

    /**
     * Play Cobblemon's move-cast sound for the named move at the
     * given position.  No-op if the config disables it or the move
     * name is empty.
     */
    public static void tryPlayMoveSound(class_3218 level, class_243 pos, String moveName) {
        // The config switch is checked before the name so a disabled hook does no string work.
        if (!FxConfig.COMMON.cobblemon.alsoPlayCobblemonSound.get()) return;
        // A blank name would otherwise produce an id that is only the prefix.
        if (moveName == null || moveName.isBlank()) return;
        String base = FxConfig.COMMON.cobblemon.cobblemonSoundPrefix.get()
                + moveName.toLowerCase(java.util.Locale.ROOT);
        playSoundId(level, pos, base);
        // Both ids are attempted. A failure on one does not stop the other, because playSoundId
        // swallows its own errors.
        playSoundId(level, pos, base + ".actor");
    }

    /**
     * Play Cobblemon's typed impact sound.  The element type is
     * encoded into the sound id so Cobblemon's typed SFX kick in.
     */
    public static void tryPlayImpactSound(class_3218 level, class_243 pos, String elementalType) {
        if (!FxConfig.COMMON.cobblemon.alsoPlayCobblemonSound.get()) return;
        if (elementalType == null || elementalType.isBlank()) return;
        // Sound ids use a dot here, so "Fire" becomes "cobblemon:impact.fire". The effect ids
        // below use an underscore instead.
        playSoundId(level, pos, "cobblemon:impact." + elementalType.toLowerCase(java.util.Locale.ROOT));
    }

    public static void playSoundId(class_3218 level, class_243 pos, String id) {
        class_2960 rl = class_2960.method_12829(id);
        // A string that does not parse as an id yields null and plays nothing.
        if (rl == null) return;
        // Any Throwable is caught, so a bad or unknown sound never propagates into the combat code
        // calling this.
        try {
            class_3414 event = class_3414.method_47908(rl);
            level.method_43128(null, pos.field_1352, pos.field_1351, pos.field_1350, event, class_3419.field_15254, 1.0f, 1.0f);
        } catch (Throwable t) {
            // Any failure while playing the sound is ignored.
        }
    }

    // ================= SNOWSTORM EFFECT =================

    /**
     * Spawn Cobblemon's stock snowstorm effect for this move name
     * at the given position.
     */
    public static void tryPlayMoveEffect(class_3218 level, class_243 pos, String moveName) {
        if (!FxConfig.COMMON.cobblemon.useCobblemonMoveEffects.get()) return;
        if (moveName == null || moveName.isBlank()) return;
        String id = FxConfig.COMMON.cobblemon.cobblemonEffectPrefix.get()
                + moveName.toLowerCase(java.util.Locale.ROOT);
        trySendParticle(level, pos, id);
    }

    /**
     * Spawn Cobblemon's typed impact effect at {@code pos}.
     */
    public static void tryPlayImpactEffect(class_3218 level, class_243 pos, String elementalType) {
        if (!FxConfig.COMMON.cobblemon.useCobblemonMoveEffects.get()) return;
        if (elementalType == null || elementalType.isBlank()) return;
        // Underscore form, so "Water" becomes "cobblemon:impact_water". This differs from the
        // dotted sound id.
        trySendParticle(level, pos, "cobblemon:impact_" + elementalType.toLowerCase(java.util.Locale.ROOT));
    }

    /**
     * Same as {@link #tryPlayMoveEffect} but anchors the Cobblemon
     * snowstorm on an entity via {@link
     * com.lorrono.cobblemon.SnowstormFx#on}, so the effect
     * follows it.
     */
    public static void tryPlayMoveEffectOnEntity(class_3218 level, class_1297 anchor, String moveName) {
        if (!FxConfig.COMMON.cobblemon.useCobblemonMoveEffects.get()) return;
        if (moveName == null || moveName.isBlank()) return;
        String id = FxConfig.COMMON.cobblemon.cobblemonEffectPrefix.get()
                + moveName.toLowerCase(java.util.Locale.ROOT);
        // Both entity-anchored variants always attach at the "root" locator.
        trySendEntityParticle(level, anchor, id, "root");
    }

    public static void tryPlayImpactEffectOnEntity(class_3218 level, class_1297 anchor, String elementalType) {
        if (!FxConfig.COMMON.cobblemon.useCobblemonMoveEffects.get()) return;
        if (elementalType == null || elementalType.isBlank()) return;
        trySendEntityParticle(level, anchor, "cobblemon:impact_" + elementalType.toLowerCase(java.util.Locale.ROOT), "root");
    }

    public static void trySendParticle(class_3218 level, class_243 pos, String fullId) {
        com.lorrono.cobblemon.SnowstormFx.atIfSafe(level, pos, fullId, 48.0);
    }

    public static void trySendEntityParticle(class_3218 level, class_1297 anchor, String fullId, String locator) {
        com.lorrono.cobblemon.SnowstormFx.on(anchor, fullId, locator, 48.0);
    }
}
