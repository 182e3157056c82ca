// Stand-in for Minecraft's ServerWorld (intermediary class_3218, Yarn ServerWorld): a server level of
// a MinecraftServer; records the particles it is asked to spawn.
package net.minecraft;

import net.neoforged.neoforge.common.CommonHooks;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerEntityEvents;
import net.minecraft.server.MinecraftServer;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class class_3218 extends class_1937 {
    private final MinecraftServer server;

    public record ParticleRecord(class_2394 effect, double x, double y, double z, int count,
                                 double dx, double dy, double dz, double speed) {}

    public final List<ParticleRecord> particles = new ArrayList<>();

    public class_3218(MinecraftServer server) {
        super(false);
        this.server = server;
        server.addWorld(this);
    }

    @Override
    public MinecraftServer method_8503() { return server; }

    /** Adds the entity (Fabric's ENTITY_LOAD runs); a player also joins the server's player list. */
    @Override
    public boolean method_8649(class_1297 entity) {
        if (CommonHooks.onEntityJoin(entity, this)) return false;  // NeoForge: join cancelled
        super.method_8649(entity);
        if (entity instanceof class_3222 player) server.method_3760().addPlayer(player);
        ServerEntityEvents.ENTITY_LOAD.invoker().onLoad(entity, this);
        return true;
    }

    @Override
    public void removeEntity(class_1297 entity) {
        super.removeEntity(entity);
        ServerEntityEvents.ENTITY_UNLOAD.invoker().onUnload(entity, this);
        CommonHooks.onEntityLeave(entity, this);
    }

    @Override
    public List<class_3222> method_18456() {
        List<class_3222> out = new ArrayList<>();
        for (class_1297 e : entities.values()) {
            if (e instanceof class_3222 p && !p.method_31481()) out.add(p);
        }
        return out;
    }

    public class_1297 method_14190(UUID uuid) {
        for (class_1297 e : entities.values()) {
            if (e.method_5667().equals(uuid)) return e;
        }
        return null;
    }

    public Iterable<class_1297> method_27909() { return getEntities(); }

    /** Records the request; returns how many players are in the level to see it. */
    public <T extends class_2394> int method_14199(T effect, double x, double y, double z, int count,
                                                    double dx, double dy, double dz, double speed) {
        particles.add(new ParticleRecord(effect, x, y, z, count, dx, dy, dz, speed));
        return method_18456().size();
    }
}
