package com.ralsarix.example;

import com.cobblemon.mod.common.api.moves.Move;
import com.ralsarix.FabricHost;
import com.ralsarix.network.SelectorPackets;

import java.util.List;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1309;
import net.minecraft.class_2561;
import net.minecraft.class_243;

/**
 * The Fabric example: starts the mod through the Fabric loader stand-in, builds a small world
 * (FabricHost), plays Ash's actions by sending the mod's own packets from the client side, ticks
 * the server and prints what came back.
 */
public final class FabricExample {

    private static FabricHost host;

    public static void main(String[] args) {
        host = new FabricHost();
        System.out.println("== ralsarix on Fabric: Ash, his " + name(host.ally) + " and a wild " + name(host.wild));

        step("Ash opens the move selector (RequestMoves)", new SelectorPackets.RequestMoves(0), 1);
        step("Charmander uses ember on the wild bulbasaur", execute(1, host.wild.method_5628()), 40);
        step("Charmander uses tackle (contact) on the same target, named by the sticky target",
                execute(0, -1), 60);
        step("Charmander uses growl on the bulbasaur", execute(3, host.wild.method_5628()), 5);
        step("Ash asks again for the move list", new SelectorPackets.RequestMoves(0), 1);
    }

    private static SelectorPackets.ExecuteMove execute(int slot, int target) {
        return new SelectorPackets.ExecuteMove(host.ally.method_5628(), slot, target, false, 0L, -1, (class_243) null);
    }

    private static void step(String title, Object packet, int ticks) {
        System.out.println();
        System.out.println("-- " + title);
        int sent = ServerPlayNetworking.sent().size();
        int bar = host.player.actionBarMessages.size();
        int particles = host.level.particles.size(), sounds = host.level.sounds.size();
        float before = host.wild.method_6032();
        ClientPlayNetworking.send((net.minecraft.class_8710) packet);
        host.tick(ticks);
        List<ServerPlayNetworking.Sent> out = ServerPlayNetworking.sent();
        for (ServerPlayNetworking.Sent s : out.subList(sent, out.size())) System.out.println("   payload -> " + s.payload());
        for (class_2561 m : host.player.actionBarMessages.subList(bar, host.player.actionBarMessages.size())) {
            System.out.println("   message: " + m.getString());
        }
        System.out.printf("   wild %s health %.1f -> %.1f%s; %d particles, %d sounds%n", name(host.wild), before,
                host.wild.method_6032(), host.wild.getStatusEffects().isEmpty() ? "" : ", effects " + host.wild.getStatusEffects(),
                host.level.particles.size() - particles, host.level.sounds.size() - sounds);
        StringBuilder pp = new StringBuilder("   PP:");
        for (Move m : host.ally.getPokemon().getMoveSet()) pp.append(' ').append(m.getName()).append(' ').append(m.getCurrentPp()).append('/').append(m.getMaxPp());
        System.out.println(pp);
    }

    private static String name(class_1309 e) {
        return e instanceof com.cobblemon.mod.common.entity.pokemon.PokemonEntity p ? p.getPokemon().getSpecies().getName() : e.method_5476().getString();
    }
}
