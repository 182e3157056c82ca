/*
 * Routes NeoForge game-bus events to the mod's server-side static handlers, passing each event's
 * entity, source, target or server along and cancelling the event when a handler returns true.
 * Incoming damage goes through three listeners of one event at HIGHEST, NORMAL and LOW priority,
 * so rules run before attack effects and those before the amount adjustment. Because these
 * listeners do not receive cancelled events, a cancel at HIGHEST skips the other two. The final
 * amount then reaches the post-damage listener. Server ticks, logouts and server stop drive the
 * tick loops and PacketGuard.
 */
package com.ralsarix.neoforge;

import net.minecraft.class_1309;
import net.minecraft.class_3222;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;
import net.neoforged.neoforge.event.entity.EntityLeaveLevelEvent;
import net.neoforged.neoforge.event.entity.ProjectileImpactEvent;
import net.neoforged.neoforge.event.entity.living.LivingChangeTargetEvent;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;
import net.neoforged.neoforge.event.tick.EntityTickEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

/** Server-side game event handlers; the damage handlers are ordered by bus priority. */
public final class NeoForgeEvents {
    /**
     * Holds only static listeners, registered by class on the game bus, so it is never
     * instantiated.
     */
    private NeoForgeEvents() {}

    // ---- server: join / leave / tick --------------------------------------------------

    @SubscribeEvent
    public static void onJoin(EntityJoinLevelEvent event) {
        // CombatEvents sees every joining entity, including ones AttackEventHandler then cancels,
        // because it runs before the check; a cancelled join keeps the entity out of the level.
        com.ralsarix.combat.CombatEvents.onJoin(event.getEntity());
        if (com.ralsarix.server.AttackEventHandler.onEntityJoin(event.getEntity())) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public static void onLeave(EntityLeaveLevelEvent event) {
        // Both trackers are told of every leaving entity, in this order, with no filtering by
        // type.
        com.ralsarix.server.BehaviorManager.onLeave(event.getEntity());
        com.ralsarix.server.ChargeMoves.onLeave(event.getEntity());
    }

    @SubscribeEvent
    public static void onEntityTick(EntityTickEvent.Post event) {
        // Only class_1309 instances reach the combat tick, once per entity tick after that tick
        // has run.
        if (event.getEntity() instanceof class_1309 living) {
            com.ralsarix.combat.CombatEvents.onLivingTick(living);
        }
    }

    // ---- server: damage pipeline ------------------------------------------------------
    // Rules may cancel first, then attack effects, then the amount adjustment, then post-damage FX.

    /** AttackRules may deny the attack outright. */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onIncomingRules(LivingIncomingDamageEvent event) {
        if (com.ralsarix.server.AttackRules.onLivingAttack(event.getEntity(), event.getSource())) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent(priority = EventPriority.NORMAL)
    public static void onIncomingEffects(LivingIncomingDamageEvent event) {
        com.ralsarix.server.AttackEventHandler.onLivingAttack(event.getEntity(), event.getSource());
    }

    /** Combat hurt math, then BehaviorManager tracking. */
    @SubscribeEvent(priority = EventPriority.LOW)
    public static void onIncomingHurt(LivingIncomingDamageEvent event) {
        // The amount here already reflects any earlier listeners; the adjusted value replaces it,
        // and BehaviorManager is then told of the hit with the source only, not the amount.
        float original = event.getAmount();
        float adjusted = com.ralsarix.combat.CombatEvents.onHurt(event.getEntity(), event.getSource(), original);
        event.setAmount(adjusted);
        com.ralsarix.server.BehaviorManager.onHurt(event.getEntity(), event.getSource());
    }

    /** Hit FX with the final damage dealt. */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onDamaged(LivingDamageEvent.Post event) {
        // getNewDamage is the amount left after the later reductions, so it can differ from what
        // onIncomingHurt set.
        com.ralsarix.combat.CombatEvents.onDamaged(event.getEntity(), event.getSource(), event.getNewDamage());
    }

    @SubscribeEvent
    public static void onDeath(LivingDeathEvent event) {
        com.ralsarix.combat.CombatEvents.onDeath(event.getEntity());
    }

    // ---- server: targeting ------------------------------------------------------------

    /** BehaviorManager may veto a target change. */
    @SubscribeEvent
    public static void onChangeTarget(LivingChangeTargetEvent event) {
        // A true result cancels the change, so the entity keeps its current target.
        if (com.ralsarix.server.BehaviorManager.onChangeTarget(event.getEntity(), event.getNewAboutToBeSetTarget())) {
            event.setCanceled(true);
        }
    }

    // ---- server: projectile impact ----------------------------------------------------

    @SubscribeEvent
    public static void onProjectileImpact(ProjectileImpactEvent event) {
        // onBallImpact runs for every projectile, move projectiles included, and its result cannot
        // cancel the impact.
        com.ralsarix.combat.CombatEvents.onBallImpact(event.getProjectile(), event.getRayTraceResult());
        if (event.getProjectile() instanceof com.ralsarix.combat.entity.MoveProjectile) return;
        // Move projectiles never reach AttackEventHandler.
        if (com.ralsarix.server.AttackEventHandler.onProjectileImpact(event.getProjectile(), event.getRayTraceResult())) {
            event.setCanceled(true);
        }
    }

    // ---- server tick loops ------------------------------------------------------------

    @SubscribeEvent
    public static void onServerTick(ServerTickEvent.Post event) {
        // The three tick loops run once per server tick, after the tick's own work, in this fixed
        // order.
        com.ralsarix.server.AttackEventHandler.onServerTick(event.getServer());
        com.ralsarix.server.BehaviorManager.onServerTick(event.getServer());
        com.ralsarix.combat.CombatEvents.onServerTick(event.getServer());
    }

    // ---- packet-guard lifecycle -------------------------------------------------------

    @SubscribeEvent
    public static void onLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        // Only class_3222 instances are passed to PacketGuard; other entities logging out are
        // ignored.
        if (event.getEntity() instanceof class_3222 player) {
            com.ralsarix.server.PacketGuard.onLogout(player);
        }
    }

    @SubscribeEvent
    public static void onStopped(ServerStoppedEvent event) {
        // PacketGuard gets one call once the server has fully stopped.
        com.ralsarix.server.PacketGuard.onStopped();
    }
}
