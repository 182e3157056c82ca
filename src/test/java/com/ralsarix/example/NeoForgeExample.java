package com.ralsarix.example;

import java.util.Map;
import java.util.TreeMap;

import com.ralsarix.NeoForgeHost;
import com.ralsarix.client.ClientSelectorState;
import com.ralsarix.network.FxNetwork;
import com.ralsarix.network.SelectorPackets;

import net.minecraft.class_310;
import net.minecraft.class_3675;
import net.minecraft.class_638;
import net.minecraft.class_746;
import net.neoforged.fml.ModLoader;
import net.neoforged.neoforge.client.ClientHooks;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * The NeoForge example: starts the mod through the NeoForge loader stand-in, builds the host's world
 * (Ash, his charmander, a wild bulbasaur), opens the move selector with its key through the mod's
 * client code, orders an Ember at the bulbasaur with the mod's own packet, ticks the server and
 * prints what came back.
 */
public final class NeoForgeExample {
    public static void main(String[] args) throws Exception {
        NeoForgeHost host = new NeoForgeHost();
        System.out.println("configs: " + ModLoader.container("ralsarix").configs().size() + " in " + NeoForgeHost.gameDir.resolve("config"));
        for (BuildCreativeModeTabContentsEvent tab : ModLoader.posted(BuildCreativeModeTabContentsEvent.class)) {
            System.out.println("tab " + tab.getTabKey().method_29177() + ": " + tab.entries());
        }

        // The local client plays as Ash: G opens the selector, which asks the server for the moves.
        class_310 mc = new class_310();
        mc.field_1687 = new class_638();
        mc.field_1724 = new class_746(mc.field_1687, "Ash");
        mc.field_1724.setUuid(host.player.method_5667());
        class_3675.class_306 g = class_3675.class_307.field_1668.createFromCode(71);
        mc.pressKey(g);
        mc.releaseKey(g);
        ClientHooks.tick(mc);
        System.out.println("selector open: " + mc.field_1755 + ", client knows " + ClientSelectorState.pokemonName
                + " with " + ClientSelectorState.moves.stream().map(m -> m.id() + " " + m.currentPp() + "/" + m.maxPp()).toList());
        mc.method_1507(null);

        System.out.printf("before: bulbasaur %.1f HP, charmander %.1f HP%n", host.wild.method_6032(), host.ally.method_6032());
        FxNetwork.sendToServer(new SelectorPackets.ExecuteMove(host.ally.method_5628(), 1, host.wild.method_5628(), false, 0L, 0, null));
        host.tick(100);
        System.out.printf("after 100 ticks: bulbasaur %.1f HP, charmander %.1f HP%n", host.wild.method_6032(), host.ally.method_6032());

        Map<String, Integer> payloads = new TreeMap<>();
        PacketDistributor.sentToPlayers().forEach(s -> payloads.merge(s.payload().getClass().getSimpleName(), 1, Integer::sum));
        System.out.println("payloads to Ash: " + payloads);
        System.out.println("payloads to the server: " + PacketDistributor.sentToServer().stream().map(p -> p.getClass().getSimpleName()).toList());
        host.player.actionBarMessages.forEach(m -> System.out.println("action bar: " + m.getString()));
        host.server.stop();
    }
}
