// Stand-in for Minecraft's World (intermediary class_1937, Yarn World): a level holding its entities
// (by id), a sparse map of block states (air where absent), time, game rules and border. Sounds,
// explosions and broken blocks it is asked for are recorded in public lists.
package net.minecraft;

import net.neoforged.neoforge.common.CommonHooks;
import net.minecraft.server.MinecraftServer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * Unlike Minecraft's level, it has no chunks, block entities or light engine.
 */
public abstract class class_1937 {
    public static final int BOTTOM_Y = -64;
    public static final int TOP_Y = 320;

    public final boolean field_9236;
    public final class_5819 field_9229 = class_5819.method_43049(0L);   // fixed seed: runs repeat

    protected final Map<Integer, class_1297> entities = new LinkedHashMap<>();
    protected final Map<class_2338, class_2680> blocks = new HashMap<>();
    private final class_1928 gameRules = new class_1928();
    private final class_2784 worldBorder = new class_2784();
    private class_5321<class_1937> registryKey = OVERWORLD;
    private long time;
    private int ambientDarkness;

    public static final class_5321<class_1937> OVERWORLD =
            class_5321.of(class_7924.<class_1937>key("dimension"), class_2960.method_60655("minecraft", "overworld"));

    public record SoundRecord(class_1657 except, double x, double y, double z, class_3414 sound,
                              class_3419 category, float volume, float pitch) {}

    public record BrokenBlock(class_2338 pos, class_2680 state, boolean drop, class_1297 breaker) {}

    public final List<SoundRecord> sounds = new ArrayList<>();
    public final List<class_1927> explosions = new ArrayList<>();
    public final List<BrokenBlock> brokenBlocks = new ArrayList<>();

    protected class_1937(boolean client) {
        this.field_9236 = client;
    }

    public boolean method_8608() { return field_9236; }

    /**
     * Null even server-side, where Minecraft's server level returns its server.
     */
    public MinecraftServer method_8503() { return null; }

    public class_5321<class_1937> method_27983() { return registryKey; }

    public long method_8510() { return time; }

    public void setTime(long time) { this.time = time; }

    /** One game tick: time advances and each entity still in the level ticks. */
    public void tick() {
        time++;
        for (class_1297 e : new ArrayList<>(entities.values())) {
            if (!e.method_31481()) {
                e.method_5773();
                CommonHooks.onEntityTickPost(e);
            }
        }
    }

    public class_1928 method_8450() { return gameRules; }

    public class_2784 method_8621() { return worldBorder; }

    // ---- entities

    public boolean method_8649(class_1297 entity) {
        // A same-id entity replaces the earlier one and true comes back every time, while
        // Minecraft rejects an entity whose UUID is already present.
        entities.put(entity.method_5628(), entity);
        return true;
    }

    public void removeEntity(class_1297 entity) {
        entities.remove(entity.method_5628(), entity);
    }

    public class_1297 method_8469(int id) { return entities.get(id); }

    public List<class_1297> getEntities() { return new ArrayList<>(entities.values()); }

    public <T extends class_1297> List<T> method_8390(Class<T> type, class_238 box, Predicate<? super T> predicate) {
        List<T> out = new ArrayList<>();
        for (class_1297 e : entities.values()) {
            if (type.isInstance(e) && !e.method_31481() && e.method_5829().intersects(box)) {
                T t = type.cast(e);
                if (predicate.test(t)) out.add(t);
            }
        }
        return out;
    }

    public <T extends class_1297> List<T> method_18467(Class<T> type, class_238 box) {
        return method_8390(type, box, e -> !e.method_7325());
    }

    public List<? extends class_1657> method_18456() {
        List<class_1657> out = new ArrayList<>();
        for (class_1297 e : entities.values()) {
            if (e instanceof class_1657 p && !p.method_31481()) out.add(p);
        }
        return out;
    }

    public class_1657 getPlayerByUuid(java.util.UUID uuid) {
        for (class_1657 p : method_18456()) {
            if (p.method_5667().equals(uuid)) return p;
        }
        return null;
    }

    /** The nearest non-spectator player within maxDistance (any distance when negative), or null. */
    public class_1657 method_18460(class_1297 entity, double maxDistance) {
        class_1657 best = null;
        double bestSq = Double.MAX_VALUE;
        for (class_1657 p : method_18456()) {
            if (p.method_7325()) continue;
            double sq = p.method_5858(entity);
            if ((maxDistance < 0 || sq < maxDistance * maxDistance) && sq < bestSq) {
                best = p;
                bestSq = sq;
            }
        }
        return best;
    }

    // ---- blocks

    public class_2680 method_8320(class_2338 pos) {
        // Unset positions give plain air even outside the height range, where Minecraft gives void
        // air.
        class_2680 state = blocks.get(pos);
        return state != null ? state : class_2246.field_10124.method_9564();
    }

    public class_3610 method_8316(class_2338 pos) { return method_8320(pos).getFluidState(); }

    /**
     * Always null here.
     */
    public class_2586 method_8321(class_2338 pos) { return null; }

    public boolean method_8477(class_2338 pos) {
        return pos.method_10264() >= BOTTOM_Y && pos.method_10264() < TOP_Y && method_8621().method_11952(pos);
    }

    public boolean method_8505(class_1657 player, class_2338 pos) { return method_8621().method_11952(pos); }

    /**
     * Flags are ignored, so no neighbour updates or block callbacks run, and an unchanged state
     * still gives true where Minecraft gives false.
     */
    public boolean method_8652(class_2338 pos, class_2680 state, int flags) {
        if (!method_8477(pos)) return false;
        if (state.method_26215()) blocks.remove(pos.method_10062());
        else blocks.put(pos.method_10062(), state);
        return true;
    }

    public boolean method_8651(class_2338 pos, boolean drop, class_1297 breaker) {
        class_2680 state = method_8320(pos);
        if (state.method_26215()) return false;
        // Nothing drops and no break effect plays, whatever drop says.
        brokenBlocks.add(new BrokenBlock(pos.method_10062(), state, drop, breaker));
        return method_8652(pos, class_2246.field_10124.method_9564(), 3);
    }

    /** The position above the highest non-air block of the column (the bottom when it is empty). */
    public class_2338 method_8598(class_2902.class_2903 type, class_2338 pos) {
        // The heightmap type is ignored: any stored block raises the top.
        int top = BOTTOM_Y;
        for (class_2338 p : blocks.keySet()) {
            if (p.method_10263() == pos.method_10263() && p.method_10260() == pos.method_10260()) top = Math.max(top, p.method_10264() + 1);
        }
        return new class_2338(pos.method_10263(), top, pos.method_10260());
    }

    /**
     * Only solid blocks count, each as a full cube, and neither entities nor the world border are
     * checked, unlike Minecraft.
     */
    public boolean method_8587(class_1297 entity, class_238 box) {
        for (Map.Entry<class_2338, class_2680> e : blocks.entrySet()) {
            class_2338 p = e.getKey();
            if (e.getValue().getBlock().isSolid() && box.intersects(new class_238(p.method_10263(), p.method_10264(), p.method_10260(),
                    p.method_10263() + 1, p.method_10264() + 1, p.method_10260() + 1))) return false;
        }
        return true;
    }

    /** Walks the blocks the segment crosses, in order, and returns the first that stops it. */
    public class_3965 method_17742(class_3959 ctx) {
        class_243 from = ctx.getStart(), to = ctx.getEnd();
        class_243 delta = to.method_1020(from);
        int x = (int) Math.floor(from.field_1352), y = (int) Math.floor(from.field_1351), z = (int) Math.floor(from.field_1350);
        int stepX = (int) Math.signum(delta.field_1352), stepY = (int) Math.signum(delta.field_1351), stepZ = (int) Math.signum(delta.field_1350);
        double tDeltaX = stepX == 0 ? Double.MAX_VALUE : Math.abs(1.0 / delta.field_1352);
        double tDeltaY = stepY == 0 ? Double.MAX_VALUE : Math.abs(1.0 / delta.field_1351);
        double tDeltaZ = stepZ == 0 ? Double.MAX_VALUE : Math.abs(1.0 / delta.field_1350);
        double tMaxX = stepX == 0 ? Double.MAX_VALUE : tDeltaX * (stepX > 0 ? x + 1 - from.field_1352 : from.field_1352 - x);
        double tMaxY = stepY == 0 ? Double.MAX_VALUE : tDeltaY * (stepY > 0 ? y + 1 - from.field_1351 : from.field_1351 - y);
        double tMaxZ = stepZ == 0 ? Double.MAX_VALUE : tDeltaZ * (stepZ > 0 ? z + 1 - from.field_1350 : from.field_1350 - z);
        class_2350 side = facing(delta).method_10153();
        double t = 0;
        while (t <= 1.0) {
            class_2338 pos = new class_2338(x, y, z);
            // ctx.hits judges the whole cell, so the hit point is where the segment enters the
            // cell, not the block's outline as in Minecraft.
            if (ctx.hits(method_8320(pos))) {
                class_243 hit = from.method_1019(delta.method_1021(t));
                return new class_3965(hit, side, pos, false);
            }
            if (tMaxX < tMaxY && tMaxX < tMaxZ) {
                t = tMaxX; tMaxX += tDeltaX; x += stepX;
                side = stepX > 0 ? class_2350.WEST : class_2350.field_11034;
            } else if (tMaxY < tMaxZ) {
                t = tMaxY; tMaxY += tDeltaY; y += stepY;
                side = stepY > 0 ? class_2350.field_11033 : class_2350.field_11036;
            } else {
                t = tMaxZ; tMaxZ += tDeltaZ; z += stepZ;
                side = stepZ > 0 ? class_2350.NORTH : class_2350.field_11035;
            }
        }
        return class_3965.missed(to, facing(delta), class_2338.method_49638(to));
    }

    private static class_2350 facing(class_243 v) {
        double ax = Math.abs(v.field_1352), ay = Math.abs(v.field_1351), az = Math.abs(v.field_1350);
        if (ax >= ay && ax >= az) return v.field_1352 >= 0 ? class_2350.field_11034 : class_2350.WEST;
        if (ay >= az) return v.field_1351 >= 0 ? class_2350.field_11036 : class_2350.field_11033;
        return v.field_1350 >= 0 ? class_2350.field_11035 : class_2350.NORTH;
    }

    // ---- light (no lighting engine: open sky, dimmed by the ambient darkness)

    public int method_8594() { return ambientDarkness; }

    public int method_22346(class_2338 pos, int ambientDarkness) { return Math.max(0, 15 - ambientDarkness); }

    // ---- recorded effects

    public void method_43128(class_1657 except, double x, double y, double z, class_3414 sound, class_3419 category, float volume, float pitch) {
        sounds.add(new SoundRecord(except, x, y, z, sound, category, volume, pitch));
    }

    public void method_60511(class_1657 except, double x, double y, double z, class_6880<class_3414> sound, class_3419 category, float volume, float pitch) {
        method_43128(except, x, y, z, sound.comp_349(), category, volume, pitch);
    }

    public class_1927 method_8437(class_1297 entity, double x, double y, double z, float power, class_7867 type) {
        // Nothing is damaged or broken; the explosion is only recorded.
        class_1927 explosion = new class_1927(entity, x, y, z, power, type);
        explosions.add(explosion);
        return explosion;
    }

    public enum class_7867 {
        field_40888,   // no block damage
        field_40890    // breaks blocks
    }
}
