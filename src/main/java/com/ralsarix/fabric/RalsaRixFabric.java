package com.ralsarix.fabric;

import com.ralsarix.RalsaRix;
import com.ralsarix.FxConfig;
import com.ralsarix.combat.item.FxItems;
import com.ralsarix.network.AggroPacket;
import com.ralsarix.network.AnimLayerPacket;
import com.ralsarix.network.BeamFxPacket;
import com.ralsarix.network.CooldownPacket;
import com.ralsarix.network.ProjectileMovePacket;
import com.ralsarix.network.SelectorPackets;
import com.ralsarix.platform.Platform;
import com.ralsarix.platform.Reg;

import fuzs.forgeconfigapiport.fabric.api.neoforge.v4.NeoForgeConfigRegistry;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.itemgroup.v1.ItemGroupEvents;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_2378;
import net.minecraft.class_7706;
import net.minecraft.class_7923;
import net.minecraft.class_7924;
import net.neoforged.fml.config.ModConfig;

/** Fabric entry point: configs, registries, the creative tab entry, payloads and server events. */
public final class RalsaRixFabric implements ModInitializer {

    @Override
    public void onInitialize() {
        // Platform is set first so anything in RalsaRix.init that calls Platform finds the
        // Fabric services.
        Platform.init(new FabricPlatform());
        RalsaRix.init();

        // Both specs share the mod id "ralsarix" and differ only by config type, common and
        // client.
        NeoForgeConfigRegistry.INSTANCE.register("ralsarix", ModConfig.Type.COMMON, FxConfig.COMMON_SPEC);
        NeoForgeConfigRegistry.INSTANCE.register("ralsarix", ModConfig.Type.CLIENT, FxConfig.CLIENT_SPEC);

        // Sound events, entity types and items collected by Reg are registered with the built-in registries.
        Reg.registerAll(class_7924.field_41225, (id, v) -> class_2378.method_10230(class_7923.field_41172, id, v));
        Reg.registerAll(class_7924.field_41266, (id, v) -> class_2378.method_10230(class_7923.field_41177, id, v));
        Reg.registerAll(class_7924.field_41197, (id, v) -> class_2378.method_10230(class_7923.field_41178, id, v));

        // Add the egg to a vanilla creative tab.
        ItemGroupEvents.modifyEntriesEvent(class_7706.field_41062)
                .register(e -> e.method_45421(FxItems.ORAN_LUCKY_EGG.get()));

        // Payload types are registered before FabricEvents hooks any server event that might send
        // them.
        registerPayloads();
        FabricEvents.register();
    }

    /**
     * Each payload type is registered once for its direction. Only the client-to-server selector
     * packets get receivers here; server-to-client receivers are set up by the client entrypoint.
     */
    private static void registerPayloads() {
        PayloadTypeRegistry.playS2C().register(ProjectileMovePacket.TYPE, ProjectileMovePacket.CODEC);
        PayloadTypeRegistry.playC2S().register(SelectorPackets.RequestMoves.TYPE, SelectorPackets.RequestMoves.CODEC);
        PayloadTypeRegistry.playS2C().register(SelectorPackets.MovesResponse.TYPE, SelectorPackets.MovesResponse.CODEC);
        PayloadTypeRegistry.playC2S().register(SelectorPackets.ExecuteMove.TYPE, SelectorPackets.ExecuteMove.CODEC);
        PayloadTypeRegistry.playC2S().register(SelectorPackets.SetBehavior.TYPE, SelectorPackets.SetBehavior.CODEC);
        PayloadTypeRegistry.playS2C().register(BeamFxPacket.TYPE, BeamFxPacket.CODEC);
        PayloadTypeRegistry.playS2C().register(AnimLayerPacket.TYPE, AnimLayerPacket.CODEC);
        PayloadTypeRegistry.playS2C().register(AggroPacket.TYPE, AggroPacket.CODEC);
        PayloadTypeRegistry.playS2C().register(CooldownPacket.TYPE, CooldownPacket.CODEC);

        // Server-bound selector packets.
        ServerPlayNetworking.registerGlobalReceiver(SelectorPackets.RequestMoves.TYPE,
                (p, c) -> p.handleServer(c.player()));
        ServerPlayNetworking.registerGlobalReceiver(SelectorPackets.ExecuteMove.TYPE,
                (p, c) -> p.handleServer(c.player()));
        ServerPlayNetworking.registerGlobalReceiver(SelectorPackets.SetBehavior.TYPE,
                (p, c) -> p.handleServer(c.player()));
    }
}
