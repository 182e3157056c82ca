package com.ralsarix.server;

import com.cobblemon.mod.common.api.moves.Move;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.ralsarix.FxConfig;
import com.ralsarix.util.Msg;

import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_124;
import net.minecraft.class_1297;
import net.minecraft.class_2390;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_5819;

import org.joml.Vector3f;

/**
 * Charge moves: the first use starts a charge that lasts {@code chargeHoldTicks},
 * shown as an escalating orb/particle animation around the user. While the
 * charge is live, the same move counts as charged.
 */
public final class ChargeMoves {

    /** Per-pokemon charge: the charged move (lowercase) and its expiry in world time. */
    private record Charge(String move, long startedAt, long expiresAt) {}

    /** Keyed by PokemonEntity network id so it never keeps a dead entity alive. */
    private static final Map<Integer, Charge> CHARGES = new ConcurrentHashMap<>();

    private ChargeMoves() {}

    /**
     * Null or blank names are never charge moves. The match ignores case, so entries in the
     * configured list may be written in any case.
     */
    public static boolean isChargeMove(String move) {
        if (move == null || move.isBlank()) return false;
        String n = move.toLowerCase(Locale.ROOT);
        return FxConfig.COMMON.effects.chargeMoves.get().stream().anyMatch(n::equalsIgnoreCase);
    }

    /** True while this pokemon holds an unexpired charge whose move is {@code move}. */
    public static boolean isCharged(PokemonEntity pokemon, String move, long now) {
        // Expiry is checked on read. An expired entry lingers until the next check, a release or
        // the entity leaving.
        Charge c = CHARGES.get(pokemon.method_5628());
        if (c == null) return false;
        // Expiry is inclusive: at now == expiresAt the charge already counts as gone.
        if (now >= c.expiresAt) { CHARGES.remove(pokemon.method_5628()); return false; }
        // Matching ignores case because the stored move is lowercased and callers may pass any
        // casing.
        return c.move.equalsIgnoreCase(move);
    }

    /**
     * Begin charging {@code move}. The animation escalates for
     * {@code ABSORB_TICKS} and then holds with a light shimmer until
     * {@code chargeHoldTicks} run out.
     */
    public static void begin(class_3218 level, class_3222 player, PokemonEntity pokemon, Move move) {
        long now = level.method_8510();
        int hold = FxConfig.COMMON.effects.chargeHoldTicks.get();
        // The charge is live for now through now + hold - 1. With now 1000 and hold 100 it is
        // charged through tick 1099 and expired at 1100.
        Charge charge = new Charge(move.getName().toLowerCase(Locale.ROOT), now, now + hold);
        // Putting a new record replaces any earlier charge, which makes that charge's animation
        // task stop itself.
        CHARGES.put(pokemon.method_5628(), charge);
        BehaviorManager.markControlled(pokemon);

        // The held animation: the move's own charge cue, else a generic charge/status pose.
        Set<String> anim = new LinkedHashSet<>();
        // LinkedHashSet keeps insertion order, so the most specific name comes first.
        anim.add(charge.move + "_charge");
        anim.add("charge");
        anim.add("status");
        AttackEventHandler.playNamedAnimation(pokemon, anim);

        player.method_7353(Msg.tr("charging", "%s: ¡cargando! Úsalo otra vez para disparar",
                safeName(move)).method_27692(class_124.field_1054), true);

        // The anticipatory sound at the start of the charge.
        class_243 core = core(pokemon);
        level.method_43128(null, core.field_1352, core.field_1351, core.field_1350,
                class_3417.field_14703, class_3419.field_15254, 0.6F, 1.7F);

        // Escalating gathering effect for the length of the hold. It stops on its own
        // once the charge is gone or replaced, or the pokemon is removed.
        class_2390 orb = new class_2390(new Vector3f(0.93F, 0.97F, 0.30F), 1.0F);
        class_5819 rnd = level.field_9229;
        // Runs for the whole hold, so the visuals last exactly as many ticks as the charge window.
        EffectManager.schedule(hold, tick -> {
            // This is an identity check, not equals. A recharge with the same move and tick is an
            // equal record, yet it still stops the older task.
            if (CHARGES.get(pokemon.method_5628()) != charge || pokemon.method_31481()) return;
            class_243 c = core(pokemon);
            // Ticks 0 to 39 are intense. The hum plays at 0, 10, 20 and 30 with pitch 1.0, 1.25,
            // 1.5 and 1.75.
            boolean intense = tick < ABSORB_TICKS;

            // Rising hum every half second while absorbing.
            if (intense && tick % 10 == 0)
                level.method_43128(null, c.field_1352, c.field_1351, c.field_1350,
                        class_3417.field_26980, class_3419.field_15254, 0.7F, 1.0F + (float) tick / ABSORB_TICKS);
            // Held ticks act only on multiples of 4. Those are even, so the glow below still fires
            // on them.
            if (!intense && (tick % 4) != 0) return; // held phase: a light shimmer only

            // Radius grows with entity width. A width of 0.6 gives 1.3 + 0.54 + 1.6 = 3.44 while
            // intense and 2.44 while held.
            double radius = 1.3 + pokemon.method_17681() * 0.9 + (intense ? 1.6 : 0.6);
            int beads = intense ? 5 : 1;
            for (int i = 0; i < beads; i++) {
                class_243 dir = randomDirection(rnd);
                // Start far out and speed inward so they converge on the core.
                class_243 from = c.method_1019(dir.method_1021(radius * (0.75 + rnd.method_43058() * 0.25)));
                // Motion points from the spawn point back to the core at 0.11 of the offset.
                class_243 v = c.method_1020(from).method_1021(0.11);
                level.method_14199(class_2398.field_11207, from.field_1352, from.field_1351, from.field_1350,
                        0, v.field_1352, v.field_1351, v.field_1350, 1.0);
                // Even indices get a second particle: 3 of 5 beads while intense, and the single
                // bead while held.
                if ((i & 1) == 0)
                    level.method_14199(class_2398.field_28479, from.field_1352, from.field_1351, from.field_1350,
                            0, v.field_1352, v.field_1351, v.field_1350, 1.0);
            }
            if (tick % 2 == 0) {
                // Size ramps from 0.7 to 2.3 over the absorb phase, for example 1.5 at tick 20.
                // Only intense ticks use it; the held phase reuses the fixed orb.
                float size = 0.7F + 1.6F * Math.min(1.0F, tick / (float) ABSORB_TICKS);
                class_2390 glow = intense
                        ? new class_2390(new Vector3f(0.93F, 0.97F, 0.30F), size)
                        : orb;
                level.method_14199(glow, c.field_1352, c.field_1351, c.field_1350,
                        2, 0.08, 0.08, 0.08, 0.0);
            }
        });
    }

    /**
     * Drops this pokemon's charge, if any, with a small burst and sound.
     * Does nothing when no charge is held.
     */
    public static void release(class_3218 level, PokemonEntity pokemon) {
        // Only the call that actually removes a charge plays the burst, so a repeated release is
        // silent.
        if (CHARGES.remove(pokemon.method_5628()) == null) return;
        class_243 c = core(pokemon);
        // The "let go" burst.
        level.method_14199(class_2398.field_11207, c.field_1352, c.field_1351, c.field_1350,
                18, 0.35, 0.35, 0.35, 0.12);
        level.method_43128(null, c.field_1352, c.field_1351, c.field_1350,
                class_3417.field_14917, class_3419.field_15254, 0.7F, 1.5F);
    }

    private static class_243 core(PokemonEntity pokemon) {
        // The core sits at 65% of the entity height above its position.
        return pokemon.method_19538().method_1031(0.0D, pokemon.method_17682() * 0.65D, 0.0D);
    }

    private static class_243 randomDirection(class_5819 rnd) {
        double x, y, z, len;
        // Vectors shorter than 0.001 are redrawn so the division stays stable. The result's y is
        // never negative and the vector is not unit length: y = 1 becomes 0.9, y = -1 becomes 0.7.
        do {
            x = rnd.method_43059();
            y = rnd.method_43059();
            z = rnd.method_43059();
            len = Math.sqrt(x * x + y * y + z * z);
        } while (len < 0.001D);
        // Bias toward "above" so the beads mostly come from overhead.
        return new class_243(x / len, Math.abs(y / len) * 0.8D + 0.1D * (y / len), z / len);
    }

    private static String safeName(Move move) {
        try {
            // Any failure while building the display name falls back to the raw move name.
            return move.getDisplayName().getString();
        } catch (Throwable t) {
            return move.getName();
        }
    }

    /** Server side: forget the charge of a pokemon that leaves the world. */
    public static void onLeave(class_1297 entity) {
        // Client-side entities and non-pokemon entities leave the map untouched.
        if (entity.method_37908().method_8608() || !(entity instanceof PokemonEntity)) return;
        CHARGES.remove(entity.method_5628());
    }

    /** Ticks of intense gathering before the charge settles into a held shimmer. */
    private static final int ABSORB_TICKS = 40;
}
