// Stand-in for Minecraft's MinecraftServer (net.minecraft.server.MinecraftServer): holds its levels,
// its players (class_3324) and a tick count; tick() advances every level, then runs Fabric's
// END_SERVER_TICK; a player's disconnect and the server's stop run their Fabric events.
package net.minecraft.server;

import net.neoforged.neoforge.common.CommonHooks;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.class_3222;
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
        ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(this);
        CommonHooks.onServerTickPost(this);
    }

    /** The player leaves: DISCONNECT runs, then the player leaves the list and its level. */
    public void disconnect(class_3222 player) {
        ServerPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(player.field_13987, this);
        CommonHooks.onPlayerLogout(player);
        playerManager.removePlayer(player);
        player.method_31472();
    }

    public void stop() {
        ServerLifecycleEvents.SERVER_STOPPED.invoker().onServerStopped(this);
        CommonHooks.onServerStopped(this);
    }
}
