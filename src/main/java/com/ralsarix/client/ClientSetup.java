/*
 * Client-only mod-bus listener that registers the mod's key mappings, queues the legacy key
 * migration and binds the renderer for the move projectile entity. Forge invokes each handler
 * during client startup; the migration goes through enqueueWork so it runs on the main thread
 * instead of the parallel setup thread.
 */
package com.ralsarix.client;

import com.ralsarix.combat.entity.FxEntities;

import net.minecraft.client.KeyMapping;
import net.minecraft.world.entity.EntityType;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

@Mod.EventBusSubscriber(modid = "ralsarix", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.MOD)
public final class ClientSetup {

    private ClientSetup() {}

    @SubscribeEvent
    public static void onRegisterKeys(RegisterKeyMappingsEvent event) {
        // Registering here adds each mapping to the game's controls list.
        event.register(ClientSelectorState.SELECTOR_KEY);
        for (KeyMapping key : ClientSelectorState.MOVE_KEYS) event.register(key);
        event.register(ClientSelectorState.PARTY_SCROLL_KEY);
        event.register(ClientSelectorState.LOCK_KEY);
        event.register(ClientSelectorState.ORDER_KEY);
        event.register(StartBattleHandler.START_BATTLE_KEY);
    }

    /** Migración de las teclas legacy, encolada en el setup del cliente. */
    @SubscribeEvent
    public static void onClientSetup(FMLClientSetupEvent event) {
        event.enqueueWork(LegacyKeyMigration::run);
    }

    @SubscribeEvent
    public static void onRegisterRenderers(EntityRenderersEvent.RegisterRenderers event) {
        // Renderer del proyectil visual de los movimientos.
        event.registerEntityRenderer((EntityType) FxEntities.MOVE_PROJECTILE.get(), MoveFxRenderer::new);
    }
}
