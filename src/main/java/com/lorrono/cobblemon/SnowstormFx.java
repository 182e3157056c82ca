package com.lorrono.cobblemon;

import com.cobblemon.mod.common.net.messages.client.effect.SpawnSnowstormEntityParticlePacket;
import com.cobblemon.mod.common.net.messages.client.effect.SpawnSnowstormParticlePacket;
import com.ralsarix.RalsaRix;

import java.util.List;

import net.minecraft.class_1297;
import net.minecraft.class_238;
import net.minecraft.class_243;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

/**
 * Sends Cobblemon's snowstorm particle effects ({@code cobblemon:<move>},
 * {@code cobblemon:impact_<type>}, ...) to the players near a point or an
 * entity. Best-effort: a bad id, a bad position or any failure while sending
 * is ignored, so the combat code that calls this never sees an exception.
 */
public final class SnowstormFx {

    /** Logged once, so a broken packet does not flood the log. */
    private static boolean warned = false;

    private SnowstormFx() {}

    /**
     * Plays {@code effectId} at {@code pos} for every player of {@code level}
     * within {@code range} blocks. Does nothing for an unparsable id or a
     * non-finite position.
     */
    public static void atIfSafe(class_3218 level, class_243 pos, String effectId, double range) {
        try {
            if (level == null || pos == null || !finite(pos)) return;
            class_2960 id = parse(effectId);
            if (id == null) return;
            SpawnSnowstormParticlePacket packet = new SpawnSnowstormParticlePacket(id, pos);
            playersNear(level, pos, range).forEach(packet::sendToPlayer);
        } catch (Throwable t) {
            warnOnce(t);
        }
    }

    /**
     * Plays {@code effectId} anchored on {@code anchor} at {@code locator}
     * ("root" when blank), so it follows the entity, for every player within
     * {@code range} blocks of it. Only from a server level.
     */
    public static void on(class_1297 anchor, String effectId, String locator, double range) {
        try {
            if (anchor == null || !(anchor.method_37908() instanceof class_3218 level)) return;
            class_2960 id = parse(effectId);
            if (id == null) return;
            String at = locator == null || locator.isBlank() ? "root" : locator;
            SpawnSnowstormEntityParticlePacket packet =
                    new SpawnSnowstormEntityParticlePacket(id, anchor.method_5628(), List.of(at));
            playersNear(level, anchor.method_19538(), range).forEach(packet::sendToPlayer);
        } catch (Throwable t) {
            warnOnce(t);
        }
    }

    /** Server players inside a sphere of {@code range} around {@code pos}. */
    private static List<class_3222> playersNear(class_3218 level, class_243 pos, double range) {
        if (!(range > 0)) return List.of();
        double r2 = range * range;
        // The box query narrows to the cube around the point; the distance check trims its corners.
        return level.method_8390(class_3222.class,
                class_238.method_30048(pos, range * 2, range * 2, range * 2),
                p -> p.method_5707(pos) <= r2);
    }

    /** "cobblemon:ember" → the id; a blank or malformed id gives null. */
    private static class_2960 parse(String effectId) {
        if (effectId == null || effectId.isBlank()) return null;
        return class_2960.method_12829(effectId.trim());
    }

    private static boolean finite(class_243 pos) {
        return Double.isFinite(pos.field_1352) && Double.isFinite(pos.field_1351) && Double.isFinite(pos.field_1350);
    }

    private static void warnOnce(Throwable t) {
        if (warned) return;
        warned = true;
        RalsaRix.LOGGER.warn("No se pudo enviar el efecto snowstorm de Cobblemon; se ignoran los fallos siguientes", t);
    }
}
