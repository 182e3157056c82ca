/*
 * Mod entry point, constructed by the loader with the mod event bus and container. It initialises
 * the platform bridge and shared code, registers the common and client config specs, attaches
 * registry, creative-tab and payload listeners to the mod bus and the static server handlers to
 * the game bus, and wires client listeners only when running on the client.
 */
package com.ralsarix.neoforge;

import com.ralsarix.RalsaRix;
import com.ralsarix.FxConfig;
import com.ralsarix.combat.item.FxItems;
import com.ralsarix.neoforge.client.NeoForgeClientEvents;
import com.ralsarix.platform.Platform;
import com.ralsarix.platform.Reg;

import net.minecraft.class_7924;
import net.minecraft.class_7706;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

@Mod("ralsarix")
public final class RalsaRixNeoForge {
    public RalsaRixNeoForge(IEventBus modBus, ModContainer container) {
        // Platform bridge and shared init run first.
        Platform.init(new NeoForgePlatform());
        RalsaRix.init();

        container.registerConfig(ModConfig.Type.COMMON, FxConfig.COMMON_SPEC);
        container.registerConfig(ModConfig.Type.CLIENT, FxConfig.CLIENT_SPEC);

        modBus.addListener(RalsaRixNeoForge::register);
        modBus.addListener(RalsaRixNeoForge::creativeTab);
        modBus.addListener(NeoForgeNetwork::register);
        NeoForge.EVENT_BUS.register(NeoForgeEvents.class);

        // The check keeps NeoForgeClientEvents, and the client classes it refers to, from being
        // loaded on a dedicated server.
        if (FMLEnvironment.dist == Dist.CLIENT) {
            NeoForgeClientEvents.init(modBus);
        }
    }

    /** One RegisterEvent dispatch fires for EVERY registry. */
    private static void register(RegisterEvent event) {
        // event.register runs its lambda only when this dispatch is for the given key, so each
        // Reg.registerAll call runs once, inside its own registry's dispatch.
        event.register(class_7924.field_41225, h ->
                Reg.registerAll(class_7924.field_41225, h::register));
        event.register(class_7924.field_41266, h ->
                Reg.registerAll(class_7924.field_41266, h::register));
        event.register(class_7924.field_41197, h ->
                Reg.registerAll(class_7924.field_41197, h::register));
    }

    private static void creativeTab(BuildCreativeModeTabContentsEvent event) {
        // The item is fetched with get() while tabs are built, after registration has finished,
        // and is added to this one tab only.
        if (event.getTabKey() == class_7706.field_41062) {
            event.method_45421(FxItems.ORAN_LUCKY_EGG.get());
        }
    }
}
