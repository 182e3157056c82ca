package com.ralsarix.example;

import com.ralsarix.NeoForgeHost;
import com.ralsarix.network.SelectorPackets;
import com.ralsarix.network.FxNetwork;

import net.neoforged.neoforge.network.PacketDistributor;

/** Starts the mod on the NeoForge stand-in, plays a manual attack through the mod's packets, ticks and prints. */
public final class NeoForgeExample {
    public static void main(String[] args) {
        NeoForgeHost host = new NeoForgeHost();
        System.out.println("wild " + host.wild.method_6032() + " ally " + host.ally.method_6032());
        FxNetwork.sendToServer(new SelectorPackets.RequestMoves(-1));
        FxNetwork.sendToServer(new SelectorPackets.ExecuteMove(host.ally.method_5628(), 1, host.wild.method_5628(), false, 0L, 0, null));
        host.tick(100);
        PacketDistributor.sentToPlayers().forEach(s -> System.out.println("-> " + s.payload()));
        System.out.println("wild " + host.wild.method_6032() + " ally " + host.ally.method_6032());
        host.player.actionBarMessages.forEach(m -> System.out.println("msg " + m.getString()));
    }
}
