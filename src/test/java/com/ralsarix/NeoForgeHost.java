package com.ralsarix;

import java.nio.file.Files;
import java.nio.file.Path;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;

import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModLoader;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.network.registration.NetworkRegistry;

/**
 * The host's part on NeoForge, for the tests and the example: starts the mod through the NeoForge
 * loader stand-in (client dist, once per JVM, game dir in a fresh temp folder) and builds the same
 * world as {@link FabricHost}: "Ash" (his client connected), his charmander and a wild bulbasaur.
 */
public final class NeoForgeHost {

    private static boolean started;
    public static Path gameDir;

    public final MinecraftServer server = new MinecraftServer();
    public final class_3218 level = new class_3218(server);
    public final class_3222 player = new class_3222(server, level, "Ash");
    public final PokemonEntity ally;
    public final PokemonEntity wild;

    public NeoForgeHost() {
        start();
        player.method_5808(0, 64, 0, 0, 0);
        level.method_8649(player);
        NetworkRegistry.connect(player);
        Pokemon mine = FabricHost.charmander();
        Cobblemon.INSTANCE.getStorage().getParty(player).add(mine);
        ally = spawn(mine, 1, 64, 1);
        wild = spawn(FabricHost.bulbasaur(), 0, 64, 6);
    }

    public static synchronized void start() {
        if (started) return;
        try {
            gameDir = Files.createTempDirectory("ralsarix-neoforge");
            FMLPaths.setGameDir(gameDir);
            ModLoader.launch(Dist.CLIENT);
        } catch (Exception e) {
            throw new IllegalStateException("the mod did not start", e);
        }
        started = true;
    }

    public PokemonEntity spawn(Pokemon pokemon, double x, double y, double z) {
        return FabricHost.spawn(level, pokemon, x, y, z);
    }

    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) server.tick();
    }
}
