/*
 * Runs the mod end to end as a console program. main builds a FabricHost, puts swift and growl
 * into the ally's move set, and then, for each step, sends one client packet, ticks the server and
 * prints only what changed. Each step reads its baselines (sent payloads, action-bar messages,
 * particles, sounds, wild health and distance) before sending, then prints the new tail of each
 * list. The shared static host carries the world from stage to stage, so the client selector run
 * and the AI scenes start from the health, PP and cooldowns that the earlier steps left behind.
 */
package com.ralsarix.example;

import com.cobblemon.mod.common.api.moves.Move;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.ralsarix.FabricHost;
import com.ralsarix.client.ClientSelectorState;
import com.ralsarix.combat.entity.MoveProjectile;
import com.ralsarix.network.SelectorPackets;

import java.util.List;
import java.util.stream.Collectors;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1293;
import net.minecraft.class_2561;
import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_7923;
import net.minecraft.class_8710;

/**
 * The Fabric example: starts the mod through the Fabric loader stand-in and builds a small world
 * (FabricHost: Ash, his charmander sent out, a wild bulbasaur), then plays Ash's actions by
 * sending the mod's own selector packets from the client side, ticks the server and prints what
 * came back: payloads, action-bar messages, health, effects, PP. Then the same through the client
 * entrypoint's selector, and the Pokémon's own AI: guard, orders, experience.
 */
public final class FabricExample {

    /**
     * Assigned once in main and read by every helper, so main must run before any of them.
     */
    private static FabricHost host;

    public static void main(String[] args) {
        host = new FabricHost();
        // Overwriting slots 3 and 2 lets the later packets name swift as slot 3 and growl as slot
        // 2; slot 0 is still used for tackle.
        host.ally.getPokemon().getMoveSet().setMove(3, FabricHost.move("swift", "normal", "special", 60, 20).create());
        host.ally.getPokemon().getMoveSet().setMove(2, FabricHost.move("growl", "normal", "status", 0, 40).create());
        System.out.println("== ralsarix on Fabric: Ash, his charmander (" + moves() + ") and a wild bulbasaur");

        step("Ash opens the move selector: RequestMoves", new SelectorPackets.RequestMoves(0), 1);
        step("growl on the bulbasaur (a stat move)", execute(2, host.wild.method_5628()), 25);
        // No ticks are run, so the projectile is still in flight when it is looked up; orElseThrow
        // ends the run if the send spawned none.
        step("swift on the bulbasaur: a projectile is launched", execute(3, host.wild.method_5628()), 0);
        MoveProjectile shot = (MoveProjectile) host.level.getEntities().stream()
                .filter(e -> e instanceof MoveProjectile).findFirst().orElseThrow();
        float before = host.wild.method_6032();
        // Runs until the projectile is removed or 40 ticks pass, whichever comes first, and flight
        // ends up holding the number of ticks printed.
        int flight = 0;
        while (!shot.method_31481() && flight < 40) {
            System.out.println("   tick " + flight + ": swift at " + shot.method_19538());
            tick(1);
            flight++;
        }
        System.out.printf("   swift hit after %d ticks: bulbasaur health %.1f -> %.1f%n", flight, before, host.wild.method_6032());
        // Target -1 names no entity, and the packet is sent straight after swift; 2 ticks are
        // enough to collect the reply.
        step("tackle at once, no target named (the sticky target): refused, the shared cooldown runs", execute(0, -1), 2);
        step("Ash asks for the move list again", new SelectorPackets.RequestMoves(0), 1);
        throughTheClient();
        theirOwnAi();
    }

    /** The client entrypoint's selector, as Ash plays it: hold G looking at the bulbasaur, point up, let go. */
    private static void throughTheClient() {
        System.out.println();
        System.out.println("-- the game client: Ash holds the selector key looking at the bulbasaur, points at the top move, lets go");
        host.tick(30);
        class_310 mc = host.client();
        host.lookAt(host.wild);
        // The count is taken before the key press, so only packets sent by this interaction are
        // printed at the end.
        int sent = ClientPlayNetworking.sent().size();
        mc.pressKey(ClientSelectorState.SELECTOR_KEY.getBoundKey());
        host.play(1);
        System.out.println("   screen open: " + mc.field_1755.getClass().getSimpleName());
        mc.setMousePos(213, 80);
        System.out.println("   drawn: " + FabricHost.texts(host.frames(12)));
        mc.releaseKey(ClientSelectorState.SELECTOR_KEY.getBoundKey());
        // Health is read before the 40 played ticks, so the printed change covers whatever the key
        // release set off.
        float before = host.wild.method_6032();
        host.play(40);
        List<class_8710> out = ClientPlayNetworking.sent();
        for (class_8710 p : out.subList(sent, out.size())) System.out.println("   client sent -> " + p);
        System.out.printf("   screen open: %s; bulbasaur health %.1f -> %.1f%n", mc.field_1755, before, host.wild.method_6032());
        mc.disconnect();
    }

    /** The Pokémon's own AI: a knock-out and its experience, guarding Ash, orders. */
    private static void theirOwnAi() {
        System.out.println();
        System.out.println("-- the weakened bulbasaur hits the charmander, which fights back and knocks it out");
        // Experience is read before the wild one is cut to 1.5 health with a base yield of 64, so
        // the printed difference is the reward for the knock-out; tickUntil's result is ignored,
        // and the print shows whether it actually died.
        int xp = host.ally.getPokemon().getExperience();
        host.wild.getPokemon().getForm().setBaseExperienceYield(64);
        host.wild.method_6033(1.5f);
        FabricHost.hit(host.wild, host.ally, 1f);
        host.tickUntil(100, () -> !host.wild.method_5805());
        System.out.printf("   bulbasaur alive: %s; charmander experience %d -> %d%n", host.wild.method_5805(), xp,
                host.ally.getPokemon().getExperience());

        System.out.println();
        System.out.println("-- a zombie hits Ash: his charmander guards him");
        // The starting health 20.0 in the printout is written into the text, and it matches the 20
        // passed here.
        FabricHost.Monster zombie = host.monsterHitsAsh(3, 64, -3, 20);
        host.tick(60);
        System.out.printf("   zombie health 20.0 -> %.1f, charmander's target: %s%n", zombie.method_6032(),
                host.ally.method_5968() == zombie ? "the zombie" : host.ally.method_5968());
        // Removed so the guard scene starts with no monster present.
        zombie.method_31472();

        System.out.println();
        System.out.println("-- Ash orders guard at (0, 64, 0), then walks 20 blocks away");
        // Baseline taken before the order, so only messages caused by the order and the walk are
        // printed.
        int bar = host.player.actionBarMessages.size();
        // Behavior 2 with a post at (0, 64, 0); GuardTest uses the same value 2 to put the ally on
        // guard.
        ClientPlayNetworking.send(new SelectorPackets.SetBehavior(host.ally.method_5628(), 2, new class_243(0, 64, 0)));
        host.player.method_5808(20, 64, 0, 0, 0);
        host.tick(100);
        host.player.actionBarMessages.subList(bar, host.player.actionBarMessages.size())
                .forEach(m -> System.out.println("   message: " + m.getString()));
        // Both distance values are square-rooted before printing, so they appear in blocks.
        System.out.printf("   charmander %.1f blocks from its post, %.1f from Ash%n",
                Math.sqrt(host.ally.method_5649(0, 64, 0)), Math.sqrt(host.ally.method_5858(host.player)));
    }

    /**
     * Every call fixes the remaining arguments at false, 0L, -1 and a null vector; only the slot
     * and the target entity id vary.
     */
    private static SelectorPackets.ExecuteMove execute(int slot, int target) {
        return new SelectorPackets.ExecuteMove(host.ally.method_5628(), slot, target, false, 0L, -1, (class_243) null);
    }

    private static void step(String title, class_8710 packet, int ticks) {
        System.out.println();
        System.out.println("-- " + title);
        int sent = ServerPlayNetworking.sent().size();
        int bar = host.player.actionBarMessages.size();
        int particles = host.level.particles.size(), sounds = host.level.sounds.size();
        float before = host.wild.method_6032();
        // The gap before the packet is printed next to the gap afterwards, to show whether the
        // charmander closed in.
        double gap = Math.sqrt(host.ally.method_5858(host.wild));
        ClientPlayNetworking.send(packet);
        tick(ticks);
        List<ServerPlayNetworking.Sent> out = ServerPlayNetworking.sent();
        for (ServerPlayNetworking.Sent s : out.subList(sent, out.size())) System.out.println("   payload -> " + s.payload());
        for (class_2561 m : host.player.actionBarMessages.subList(bar, host.player.actionBarMessages.size())) {
            System.out.println("   message: " + m.getString());
        }
        System.out.printf("   bulbasaur health %.1f -> %.1f, %s; charmander %.1f -> %.1f blocks away%n", before,
                host.wild.method_6032(), effects(host.wild), gap, Math.sqrt(host.ally.method_5858(host.wild)));
        System.out.printf("   %d particles, %d sounds; PP %s%n", host.level.particles.size() - particles,
                host.level.sounds.size() - sounds, moves());
    }

    private static void tick(int ticks) {
        host.tick(ticks);
    }

    /**
     * Returns "no effects" when the list is empty; otherwise returns "effects " followed by the
     * entries joined with commas.
     */
    private static String effects(PokemonEntity e) {
        if (e.getStatusEffects().isEmpty()) return "no effects";
        return e.getStatusEffects().stream().map(FabricExample::effect).collect(Collectors.joining(", ", "effects ", ""));
    }

    /**
     * Each entry is the id that class_7923.field_41174 gives for the effect type, followed by the
     * remaining duration, e.g. "... (40 ticks)".
     */
    private static String effect(class_1293 i) {
        return class_7923.field_41174.getId(i.getEffectType().comp_349()) + " (" + i.getDuration() + " ticks)";
    }

    /**
     * Formats each move as name current/max, for example "tackle 34/35, swift 19/20"; the
     * empty-builder check keeps a separator off the front.
     */
    private static String moves() {
        StringBuilder pp = new StringBuilder();
        for (Move m : host.ally.getPokemon().getMoveSet()) {
            pp.append(pp.length() == 0 ? "" : ", ").append(m.getName()).append(' ').append(m.getCurrentPp()).append('/').append(m.getMaxPp());
        }
        return pp.toString();
    }
}
