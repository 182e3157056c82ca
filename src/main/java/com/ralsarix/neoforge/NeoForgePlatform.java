package com.ralsarix.neoforge;

import com.ralsarix.platform.Platform;

import java.nio.file.Path;

import net.minecraft.class_1297;
import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_8710;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModList;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.common.CommonHooks;
import net.neoforged.neoforge.event.EventHooks;
import net.neoforged.neoforge.network.PacketDistributor;

/** {@link Platform.Services} backed by FML, NeoForge's networking, its events and entity persistent data. */
public final class NeoForgePlatform implements Platform.Services {

    @Override
    public boolean isModLoaded(String modId) {
        return ModList.get().isLoaded(modId);
    }

    @Override
    public Path configDir() {
        return FMLPaths.CONFIGDIR.get();
    }

    @Override
    public boolean canSend(class_3222 player, class_8710.class_9154<?> type) {
        // The channel is optional: a client without it is connected but must not be sent to.
        return player.field_13987 != null && player.field_13987.hasChannel(type);
    }

    @Override
    public void send(class_3222 player, class_8710 payload) {
        PacketDistributor.sendToPlayer(player, payload);
    }

    @Override
    public void sendToServer(class_8710 payload) {
        // Only a client has a server connection to send on.
        if (FMLEnvironment.dist == Dist.CLIENT) PacketDistributor.sendToServer(payload);
    }

    @Override
    public boolean mobGriefing(class_3218 level, class_1297 actor) {
        return EventHooks.canEntityGrief(level, actor);
    }

    @Override
    public boolean mayBreakBlock(class_3218 level, class_2338 pos, class_2680 state, class_3222 player) {
        // A BreakEvent listener (a claim or protection mod) may veto the break.
        return !CommonHooks.fireBlockBreak(level, player, pos, state).isCanceled();
    }

    @Override
    public boolean mayPlaceBlock(class_3218 level, class_2338 pos, class_3222 player) {
        return !EventHooks.onBlockPlace(player, level, pos);
    }

    @Override
    public class_2487 persistentData(class_1297 entity) {
        return entity.getPersistentData();
    }
}
