package com.ralsarix.fabric;

import com.ralsarix.combat.CombatEvents;
import com.ralsarix.server.AttackEventHandler;
import com.ralsarix.server.AttackRules;
import com.ralsarix.server.BehaviorManager;
import com.ralsarix.server.ChargeMoves;
import com.ralsarix.server.PacketGuard;

import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerEntityEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.class_1282;
import net.minecraft.class_1309;
import net.minecraft.class_3218;

/**
 * Fabric's server-side event wiring. Incoming damage is handled in a single {@code AllowDamage}
 * callback; when the handlers reduce the damage, the original hit is cancelled and the reduced amount
 * is re-applied through {@code hurt()} on the same thread, with {@link #REAPPLYING} letting that
 * nested call through.
 */
final class FabricEvents {

    /** Guards the {@code hurt()} re-apply so the nested {@code AllowDamage} call lets it through. */
    private static final ThreadLocal<Boolean> REAPPLYING = ThreadLocal.withInitial(() -> false);

    private FabricEvents() {}

    static void register() {
        // Entity join and leave.
        ServerEntityEvents.ENTITY_LOAD.register((entity, level) -> {
            // CombatEvents.onJoin runs before the AttackEventHandler check, so it sees every
            // loaded entity, even one that is then removed.
            CombatEvents.onJoin(entity);
            if (AttackEventHandler.onEntityJoin(entity)) entity.method_31472();
        });
        ServerEntityEvents.ENTITY_UNLOAD.register((entity, level) -> {
            BehaviorManager.onLeave(entity);
            ChargeMoves.onLeave(entity);
        });

        // Incoming hit, damage taken and death.
        ServerLivingEntityEvents.ALLOW_DAMAGE.register(FabricEvents::allowDamage);
        // AFTER_DAMAGE reports the amount actually taken, which is what CombatEvents receives, not
        // the base amount.
        ServerLivingEntityEvents.AFTER_DAMAGE.register((entity, source, base, taken, blocked) ->
                CombatEvents.onDamaged(entity, source, taken));

        ServerLivingEntityEvents.AFTER_DEATH.register((entity, source) -> CombatEvents.onDeath(entity));

        ServerTickEvents.END_SERVER_TICK.register(server -> {
            AttackEventHandler.onServerTick(server);
            BehaviorManager.onServerTick(server);
            CombatEvents.onServerTick(server);
            // Runs every 100 server ticks, tick 0 included, over every loaded level.
            if (server.method_3780() % 100 == 0) {
                for (class_3218 level : server.method_3738()) CombatEvents.ensureAll(level);
            }
        });

        // Per-player guard state is dropped on disconnect, and all of it when the server stops.
        ServerPlayConnectionEvents.DISCONNECT.register((handler, server) ->
                PacketGuard.onLogout(handler.method_32311()));
        ServerLifecycleEvents.SERVER_STOPPED.register(server -> PacketGuard.onStopped());
    }

    /**
     * Returning false cancels the incoming hit. AttackRules can cancel before any other handler
     * runs. A modified amount of zero or less cancels the hit with nothing re-applied.
     */
    private static boolean allowDamage(class_1309 victim, class_1282 source, float amount) {
        if (REAPPLYING.get()) return true; // our own re-applied hit — pass through untouched
        if (AttackRules.onLivingAttack(victim, source)) return false;
        AttackEventHandler.onLivingAttack(victim, source);

        float modified = CombatEvents.onHurt(victim, source, amount);
        BehaviorManager.onHurt(victim, source);

        // Not reduced: proceed normally.
        if (modified >= amount) return true;

        // Reduced: cancel the original hit and re-apply the reduced amount.
        if (modified > 0F) {
            // The flag is per thread and set only around the nested hurt call. The finally block
            // clears it even if hurt throws, so later hits still go through the handlers.
            REAPPLYING.set(true);
            try { victim.method_5643(source, modified); }
            finally { REAPPLYING.set(false); }
        }
        return false;
    }
}
