// Stand-in for Minecraft's MinecraftServer (net.minecraft.server.MinecraftServer): holds its levels,
// its players (class_3324) and a tick count; tick() advances every level.
package net.minecraft.server;

import net.minecraft.class_3218;
import net.minecraft.class_3324;

import java.util.ArrayList;
import java.util.List;

public class MinecraftServer {
    private final List<class_3218> worlds = new ArrayList<>();
    private final class_3324 playerManager = new class_3324();
    private int ticks;
    private boolean pvp = true;

    public MinecraftServer() {}

    /** Called by the class_3218 constructor; the first level is the overworld. */
    public void addWorld(class_3218 world) {
        worlds.add(world);
    }

    public Iterable<class_3218> method_3738() { return worlds; }

    public class_3218 method_30002() { return worlds.isEmpty() ? null : worlds.get(0); }

    public class_3324 method_3760() { return playerManager; }

    public int method_3780() { return ticks; }

    public boolean method_3852() { return pvp; }

    public void setPvpEnabled(boolean pvp) { this.pvp = pvp; }

    public void tick() {
        ticks++;
        for (class_3218 world : worlds) world.tick();
    }
}
