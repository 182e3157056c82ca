// Stand-in for NeoForge's CommonHooks: where the game posts its events on NeoForge.EVENT_BUS (called
// from the Minecraft stand-ins beside Fabric's events; with no listeners they change nothing).
package net.neoforged.neoforge.common;

import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1676;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_239;
import net.minecraft.class_2680;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;
import net.neoforged.neoforge.event.entity.EntityLeaveLevelEvent;
import net.neoforged.neoforge.event.entity.ProjectileImpactEvent;
import net.neoforged.neoforge.event.entity.living.LivingChangeTargetEvent;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.level.BlockEvent;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;
import net.neoforged.neoforge.event.tick.EntityTickEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

public final class CommonHooks {
    private CommonHooks() {}

    /** The amount to deal as the listeners left it, or null when one cancelled the hit. */
    public static Float onLivingIncomingDamage(class_1309 entity, class_1282 source, float amount) {
        LivingIncomingDamageEvent e = NeoForge.EVENT_BUS.post(new LivingIncomingDamageEvent(entity, source, amount));
        return e.isCanceled() ? null : e.getAmount();
    }

    public static void onLivingDamagePost(class_1309 entity, class_1282 source, float original, float taken) {
        NeoForge.EVENT_BUS.post(new LivingDamageEvent.Post(entity, source, original, taken));
    }

    /** True when a listener cancelled the death. */
    public static boolean onLivingDeath(class_1309 entity, class_1282 source) {
        return NeoForge.EVENT_BUS.post(new LivingDeathEvent(entity, source)).isCanceled();
    }

    /** True when a listener keeps the entity out of the level. */
    public static boolean onEntityJoin(class_1297 entity, class_1937 level) {
        return NeoForge.EVENT_BUS.post(new EntityJoinLevelEvent(entity, level)).isCanceled();
    }

    public static void onEntityLeave(class_1297 entity, class_1937 level) {
        NeoForge.EVENT_BUS.post(new EntityLeaveLevelEvent(entity, level));
    }

    public static void onEntityTickPost(class_1297 entity) {
        NeoForge.EVENT_BUS.post(new EntityTickEvent.Post(entity));
    }

    /** True when a listener cancelled the target change. */
    public static boolean onChangeTarget(class_1309 entity, class_1309 newTarget) {
        return NeoForge.EVENT_BUS.post(new LivingChangeTargetEvent(entity, newTarget)).isCanceled();
    }

    /** True when a listener cancelled the impact. */
    public static boolean onProjectileImpact(class_1676 projectile, class_239 hit) {
        return NeoForge.EVENT_BUS.post(new ProjectileImpactEvent(projectile, hit)).isCanceled();
    }

    public static void onServerTickPost(MinecraftServer server) {
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(server));
    }

    public static void onPlayerLogout(class_1657 player) {
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
    }

    public static void onServerStopped(MinecraftServer server) {
        NeoForge.EVENT_BUS.post(new ServerStoppedEvent(server));
    }

    /** A player is about to break a block; the returned event is cancelled when a listener vetoed it. */
    public static BlockEvent.BreakEvent fireBlockBreak(class_1937 level, class_3222 player, class_2338 pos, class_2680 state) {
        return NeoForge.EVENT_BUS.post(new BlockEvent.BreakEvent(level, pos, state, player));
    }
}
