/*
 * Rate-limits a player's packets per kind using the tick read from the player's world. Each
 * accepted packet records its tick, and another packet of the same kind is refused until minTicks
 * have passed. The state sits in a static map keyed by player UUID, which is dropped on logout and
 * cleared on server stop.
 */
package com.ralsarix.server;

import com.ralsarix.combat.BrainHush;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_3222;

/** Minimum-interval (tick-based, server clock) per packet kind per player, to throttle spam. */
public final class PacketGuard {

    public enum Kind {
        REQUEST(5),
        EXECUTE(2),
        BLOCK(10),
        PATH(10);
        final int minTicks;
        Kind(int minTicks) { this.minTicks = minTicks; }
    }

    private static final Map<UUID, EnumMap<Kind, Long>> LAST = new HashMap<>();

    private PacketGuard() {
    }

    public static boolean allow(class_3222 player, Kind kind) {
        long now = player.method_51469().method_8510();
        EnumMap<Kind, Long> last = LAST.computeIfAbsent(player.method_5667(), k -> new EnumMap<>(Kind.class));
        Long before = last.get(kind);
        // A refused packet leaves the stored tick unchanged, so spam cannot push the wait further
        // back. For example, an EXECUTE packet at tick 100 blocks ticks 100 and 101 and allows
        // 102.
        if (before != null && now - before < kind.minTicks) return false;
        last.put(kind, now);
        return true;
    }

    public static void onLogout(class_3222 player) {
        LAST.remove(player.method_5667());
    }

    public static void onStopped() {
        // Drop all per-server transient state.
        LAST.clear();
        EffectManager.clear();
        BrainHush.clear();
    }
}
