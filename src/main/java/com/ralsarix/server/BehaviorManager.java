package com.ralsarix.server;

import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.ralsarix.FxConfig;
import com.ralsarix.combat.Brain;
import com.ralsarix.combat.BrainHush;
import com.ralsarix.combat.MoveCatalog;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_243;
import net.minecraft.class_3218;
import net.minecraft.server.MinecraftServer;

// Tracks per-Pokemon manual locks, retaliation standing and sticky targets, and
// drives the dynamic combat movement. Only tracked ids are looked up each pass;
// state is dropped on leave, on expiry or when it grows too large.
public final class BehaviorManager {

    // manual attack lock
    // companionId -> {targetId, expireAtTick}
    private static final Map<Integer, long[]> MANUAL_LOCK = new ConcurrentHashMap<>();
    /**
     * Game ticks at 20 per second.
     */
    private static final int MANUAL_LOCK_TICKS = 300; // 15s

    // who recently hurt each Pokemon
    // companionId -> {attackerId, atTick}
    private static final Map<Integer, long[]> POKEMON_HURT_BY = new ConcurrentHashMap<>();
    // who recently hurt / was hit by each owner — grants retaliation standing
    // ownerUUID -> {entityId, atTick}
    private static final Map<UUID, long[]> OWNER_HURT_BY = new ConcurrentHashMap<>();
    private static final Map<UUID, long[]> OWNER_ATTACKED = new ConcurrentHashMap<>();
    private static final int RETALIATION_WINDOW = 200; // 10s

    // wall-clock time (ms) a Pokemon was last marked as server-controlled
    private static final Map<Integer, Long> CONTROLLED = new ConcurrentHashMap<>();

    // companionId -> targetId: melee target resolved at cast; a hit on it turns
    // into a manual lock.
    private static final Map<Integer, Integer> PENDING_MELEE = new ConcurrentHashMap<>();
    // companionId -> {targetId, expireAtTick}: short window in which a target
    // change to this specific entity is never cancelled.
    private static final Map<Integer, long[]> MANUAL_ALLOW = new ConcurrentHashMap<>();
    private static final int MANUAL_ALLOW_TICKS = 200; // 10s

    // companionId -> {targetId, expireAtTick}: sticky manual target
    private static final Map<Integer, long[]> STICKY_TARGET = new ConcurrentHashMap<>();

    // Assign a fresh sticky manual target for the configured number of ticks.
    public static void setStickyTarget(PokemonEntity pokemon, class_1309 target, long gameTime) {
        if (!FxConfig.COMMON.selector.stickyManualTarget.get()) return;
        // The expiry is stored as an absolute game time.
        STICKY_TARGET.put(pokemon.method_5628(), new long[]{
                target.method_5628(),
                gameTime + FxConfig.COMMON.selector.stickyTargetTicks.get()});
    }

    // If a sticky target exists and is still valid (alive + within twice the
    // selector range of the Pokemon), return it.
    public static class_1309 getStickyTarget(PokemonEntity pokemon, class_3218 level, long gameTime) {
        if (!FxConfig.COMMON.selector.stickyManualTarget.get()) return null;
        long[] stored = STICKY_TARGET.get(pokemon.method_5628());
        if (stored == null) return null;
        // Expiry is strict: the target is still valid on the tick equal to the stored time.
        if (gameTime > stored[1]) {
            STICKY_TARGET.remove(pokemon.method_5628());
            return null;
        }
        // Looks the id up only in the given level.
        class_1297 e = level.method_8469((int) stored[0]);
        if (!(e instanceof class_1309 target) || target.method_31481() || target.method_29504()) {
            STICKY_TARGET.remove(pokemon.method_5628());
            return null;
        }
        double range = FxConfig.COMMON.selector.selectorRange.get();
        // range * range * 4 equals (2 * range)^2. An out-of-range target returns null but keeps
        // its entry, so it counts again if it comes back before expiry.
        if (pokemon.method_5858(target) > range * range * 4.0) return null; // too far to stay sticky
        return target;
    }

    public static void markControlled(PokemonEntity pokemon) {
        // Wall-clock time, so the 10-minute prune in onServerTick works regardless of tick rate.
        CONTROLLED.put(pokemon.method_5628(), System.currentTimeMillis());
    }

    public static void applyManualLock(PokemonEntity pokemon, class_1309 target, long gameTime) {
        MANUAL_LOCK.put(pokemon.method_5628(), new long[]{target.method_5628(), gameTime + MANUAL_LOCK_TICKS});
    }

    // Temporarily allow the Pokemon to acquire one specific target; the grace
    // auto-expires.
    public static void allowManualTarget(PokemonEntity pokemon, class_1309 target, long gameTime) {
        MANUAL_ALLOW.put(pokemon.method_5628(), new long[]{target.method_5628(), gameTime + MANUAL_ALLOW_TICKS});
    }

    // Remember the melee target resolved at cast.
    public static void registerPendingMelee(PokemonEntity pokemon, class_1309 target) {
        PENDING_MELEE.put(pokemon.method_5628(), target.method_5628());
    }

    // The Pokemon dealt melee to an entity: if it was the pending melee target,
    // apply the manual lock; the 15s expiry drops it after.
    public static void onMeleeHit(PokemonEntity pokemon, class_1309 target) {
        Integer pending = PENDING_MELEE.get(pokemon.method_5628());
        // The boxed Integer is unboxed for an int comparison, not compared by reference.
        if (pending != null && pending == target.method_5628()) {
            PENDING_MELEE.remove(pokemon.method_5628());
            long now = pokemon.method_37908().method_8510();
            applyManualLock(pokemon, target, now);
        }
    }

    public static void onLeave(class_1297 entity) {
        // Client-side copies must not clear server state.
        if (entity.method_37908().method_8608()) return;
        if (entity instanceof PokemonEntity) forget(entity.method_5628());
    }

    /**
     * The owner maps are keyed by UUID and are not cleared here.
     */
    private static void forget(int id) {
        MANUAL_LOCK.remove(id);
        MANUAL_ALLOW.remove(id);
        STICKY_TARGET.remove(id);
        PENDING_MELEE.remove(id);
        POKEMON_HURT_BY.remove(id);
        CONTROLLED.remove(id);
        LAST_STRAFE.remove(id);
    }

    public static void onHurt(class_1309 victim, class_1282 source) {
        if (victim.method_37908().method_8608()) return;
        class_1297 attacker = source.method_5529();
        long now = victim.method_37908().method_8510();

        if (victim instanceof PokemonEntity pokemon && attacker != null) {
            POKEMON_HURT_BY.put(pokemon.method_5628(), new long[]{attacker.method_5628(), now});
            // taking damage from the locked target clears the lock
            long[] lock = MANUAL_LOCK.get(pokemon.method_5628());
            // Only damage from the locked entity itself clears the lock.
            if (lock != null && lock[0] == attacker.method_5628()) {
                MANUAL_LOCK.remove(pokemon.method_5628());
            }
        }
        // Only non-player attackers on players are recorded. Player-versus-player hits are not.
        if (victim instanceof class_1657 player && attacker != null && !(attacker instanceof class_1657)) {
            OWNER_HURT_BY.put(player.method_5667(), new long[]{attacker.method_5628(), now});
        }
        if (attacker instanceof class_1657 attackerPlayer && !(victim instanceof class_1657)) {
            OWNER_ATTACKED.put(attackerPlayer.method_5667(), new long[]{victim.method_5628(), now});
        }
    }

    // Returns true to cancel a target change: a change to the still-locked
    // target is refused unless there is recent retaliation standing. Everything
    // else is allowed.
    public static boolean onChangeTarget(class_1309 entity, class_1309 newTarget) {
        // Returns true to cancel the change. Non-Pokemon and client-side entities are never
        // cancelled.
        if (!(entity instanceof PokemonEntity pokemon)) return false;
        class_1937 pkLevel = pokemon.method_37908();
        if (pkLevel.method_8608()) return false;

        long now = pkLevel.method_8510();
        UUID owner = ownerUUID(pokemon);

        // Dropping the target is never intervened with.
        if (newTarget == null) return false;

        // A specific target we just approved is always allowed.
        long[] allow = MANUAL_ALLOW.get(pokemon.method_5628());
        // Expired grants are removed lazily here. A live grant for another entity falls through to
        // the lock check.
        if (allow != null) {
            if (now > allow[1]) {
                MANUAL_ALLOW.remove(pokemon.method_5628());
            } else if (allow[0] == newTarget.method_5628()) {
                return false;
            }
        }

        long[] lock = MANUAL_LOCK.get(pokemon.method_5628());
        if (lock != null) {
            if (now > lock[1]) {
                MANUAL_LOCK.remove(pokemon.method_5628());
            } else if (lock[0] == newTarget.method_5628() && !retaliationAllowed(pokemon, owner, newTarget, now)) {
                return true; // cancel
            }
        }

        return false;
    }

    private static boolean retaliationAllowed(PokemonEntity pokemon, UUID owner, class_1309 target, long now) {
        return wasHurtBy(pokemon, target, now)
                || ownerWasHurtBy(owner, target, now)
                || ownerAttacked(owner, target, now);
    }

    private static boolean wasHurtBy(PokemonEntity pokemon, class_1309 by, long now) {
        long[] stored = POKEMON_HURT_BY.get(pokemon.method_5628());
        // The window is strict: a hit exactly 200 ticks ago no longer counts.
        return stored != null && stored[0] == by.method_5628() && now - stored[1] < RETALIATION_WINDOW;
    }

    private static boolean ownerWasHurtBy(UUID owner, class_1309 by, long now) {
        if (owner == null) return false;
        long[] stored = OWNER_HURT_BY.get(owner);
        return stored != null && stored[0] == by.method_5628() && now - stored[1] < RETALIATION_WINDOW;
    }

    private static boolean ownerAttacked(UUID owner, class_1309 target, long now) {
        if (owner == null) return false;
        long[] stored = OWNER_ATTACKED.get(owner);
        return stored != null && stored[0] == target.method_5628() && now - stored[1] < RETALIATION_WINDOW;
    }

    private static UUID ownerUUID(PokemonEntity pokemon) {
        try {
            return pokemon.getPokemon().getOwnerUUID();
        } catch (Throwable ignored) {
            return null;
        }
    }

    // ---- per-tick: check tracked Pokemon, drive movement, expire state ----
    private static int tickCounter = 0;

    public static void onServerTick(MinecraftServer server) {
        // Work runs on every 5th call, about 4 times per second at 20 ticks per second.
        if (++tickCounter % 5 != 0) return; // run ~4x/sec

        // Snapshot copy, because forget removes from these maps inside the loop.
        Set<Integer> ids = new HashSet<>(MANUAL_LOCK.keySet());
        ids.addAll(CONTROLLED.keySet());

        for (int id : ids) {
            PokemonEntity pokemon = null;
            class_3218 level = null;
            // Entity ids are per level, so every level is searched and the first live match wins.
            for (class_3218 serverLevel : server.method_3738()) {
                class_1297 e = serverLevel.method_8469(id);
                if (e instanceof PokemonEntity p && !p.method_31481()) {
                    pokemon = p;
                    level = serverLevel;
                    break;
                }
            }
            if (pokemon == null) {
                forget(id); // gone or unloaded
                continue;
            }
            tickPokemon(level, pokemon);
        }

        // periodically bound the lock maps and drop controlled markers older than 10 minutes
        if (tickCounter % 600 == 0) {
            if (MANUAL_LOCK.size() > 256) MANUAL_LOCK.clear();
            if (STICKY_TARGET.size() > 256) STICKY_TARGET.clear();
            // 600_000 ms is 10 minutes.
            long cutoff = System.currentTimeMillis() - 600_000L;
            CONTROLLED.entrySet().removeIf(e -> e.getValue() < cutoff);
        }
    }

    private static void tickPokemon(class_3218 level, PokemonEntity pokemon) {
        long now = level.method_8510();
        class_1309 target = pokemon.method_5968();
        UUID owner = ownerUUID(pokemon);

        // Unless a melee strike on the current target is pending, a current
        // target that matches the manual lock is dropped when there is no
        // retaliation standing.
        boolean pendingMelee = target != null
                && PENDING_MELEE.getOrDefault(pokemon.method_5628(), -1) == target.method_5628();
        long[] lock = MANUAL_LOCK.get(pokemon.method_5628());
        if (!pendingMelee && lock != null && target != null && lock[0] == target.method_5628()
                && !retaliationAllowed(pokemon, owner, target, now)) {
            // no retaliation standing: release the target and stop navigating
            pokemon.method_5980(null);
            pokemon.getNavigation().method_6340();
            target = null;
        }

        // Dynamic movement for server-controlled Pokemon.
        if (target != null) tryDynamicMovement(pokemon, target, now);
    }

    // Occasionally step to a sideways, away or toward offset around the target.
    // A Pokemon with a melee move only does so within 3 blocks. A per-Pokemon
    // cooldown limits how often it happens.
    private static final Map<Integer, Long> LAST_STRAFE = new ConcurrentHashMap<>();

    private static void tryDynamicMovement(PokemonEntity pokemon, class_1309 target, long now) {
        if (!FxConfig.COMMON.behavior.dynamicCombatMovement.get()) return;
        // Only Pokemon marked as server-controlled move themselves.
        if (!CONTROLLED.containsKey(pokemon.method_5628())) return;

        double distSqr = pokemon.method_5858(target);
        // 16 blocks, compared squared.
        if (distSqr > 16.0 * 16.0) return; // only strafe when reasonably engaged

        // melee-moving Pokemon: let Cobblemon close the gap, don't fight it.
        boolean isMelee;
        try {
            isMelee = MoveCatalog.isMelee(Brain.of(pokemon).activeMove(pokemon));
        } catch (Throwable ignored) {
            isMelee = false;
        }
        // Melee movers strafe only within 3 blocks, compared squared.
        if (isMelee && distSqr > 3.0 * 3.0) return;

        Long last = LAST_STRAFE.get(pokemon.method_5628());
        // 25 ticks is 1.25 s.
        if (last != null && now - last < 25L) return; // 1.25s cooldown

        // probability scales with the Speed stat
        int speedStat;
        try { speedStat = pokemon.getPokemon().getSpeed(); } catch (Throwable t) { speedStat = 60; }
        // e.g. speed 60 gives 0.10 + 0.20 = 0.30, and speed 120 or more reaches the 0.5 cap.
        float chance = Math.min(0.5f, 0.10f + speedStat / 300f);
        if (pokemon.method_59922().method_43057() > chance) return;

        // The cooldown starts only after a successful roll, so a failed roll can retry next pass.
        LAST_STRAFE.put(pokemon.method_5628(), now);

        // pick a step: either side, away from the target, or toward it
        class_243 away = pokemon.method_19538().method_1020(target.method_19538());
        // When the two positions coincide, +X is used so a zero vector is never normalized.
        class_243 dir = away.method_1027() < 0.01 ? new class_243(1, 0, 0) : away.method_1029();
        // Crossing with straight up gives a horizontal vector at right angles to the line to the
        // target.
        class_243 side = dir.method_1036(new class_243(0, 1, 0)).method_1029();
        class_243 offset;
        // Four equal choices: one side or the other 2.5–4.5 blocks, away 2.0–3.5, or toward
        // 1.5–2.5.
        switch (pokemon.method_59922().method_43048(4)) {
            case 0 -> offset = side.method_1021(2.5 + pokemon.method_59922().method_43058() * 2.0);
            case 1 -> offset = side.method_1021(-(2.5 + pokemon.method_59922().method_43058() * 2.0));
            case 2 -> offset = dir.method_1021(2.0 + pokemon.method_59922().method_43058() * 1.5);
            default -> offset = dir.method_1021(-(1.5 + pokemon.method_59922().method_43058()));
        }
        class_243 dest = pokemon.method_19538().method_1019(offset);
        // e.g. speed 60 gives 1.3. The maximum is 1.6.
        double moveSpeed = 1.1 + Math.min(0.5, speedStat / 300.0);
        BrainHush.hold(pokemon, "strafe", 40);
        pokemon.getNavigation().method_6337(dest.field_1352, dest.field_1351, dest.field_1350, moveSpeed);

        // Clearing resets the strafe cooldown for every Pokemon at once.
        if (LAST_STRAFE.size() > 256) LAST_STRAFE.clear();
    }
}
