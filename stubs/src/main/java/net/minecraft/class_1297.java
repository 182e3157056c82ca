// Stand-in for Minecraft's Entity (intermediary class_1297, Yarn Entity): id, uuid, position, velocity,
// rotations, box from the type's size, riding links, fire/freeze ticks, data tracker and Fabric attachments.
package net.minecraft;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Supplier;

import net.fabricmc.fabric.api.attachment.v1.AttachmentType;
import net.minecraft.server.MinecraftServer;

public abstract class class_1297 {
    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);
    private static final class_8109 DAMAGE_SOURCES = new class_8109();

    private final class_1299<?> type;
    private final class_1937 world;
    private int id = NEXT_ID.getAndIncrement();
    private UUID uuid = UUID.randomUUID();
    private double x, y, z, prevX, prevY, prevZ;
    private class_243 pos = new class_243(0, 0, 0);
    private class_238 box;
    private class_243 velocity = new class_243(0, 0, 0);
    private float yaw, pitch;
    public float field_5982;   // prevYaw
    public float field_6004;   // prevPitch
    public boolean field_6007; // velocityDirty
    protected final class_2945 field_6011;
    public int field_6012;     // age
    protected final class_5819 random = class_5819.method_43047();
    private boolean removed, noGravity, silent, sneaking, sprinting;
    private int fireTicks, frozenTicks;
    private class_1297 vehicle;
    private final List<class_1297> passengers = new ArrayList<>();
    private class_2561 customName;
    private final Map<AttachmentType<?>, Object> attachments = new HashMap<>();

    public class_1297(class_1299<?> type, class_1937 world) {
        this.type = type;
        this.world = world;
        class_2945.class_9222 builder = new class_2945.class_9222(this);
        method_5693(builder);
        this.field_6011 = builder.build();
        setPosition(0, 0, 0);
    }

    protected void method_5693(class_2945.class_9222 builder) {}
    protected void method_5652(class_2487 nbt) {}
    protected void method_5749(class_2487 nbt) {}

    /** Saves the entity as the game does: uuid, position, motion, then its own data. */
    public class_2487 writeNbt(class_2487 nbt) {
        // Position and motion go under separate X, Y, Z and VX, VY, VZ doubles, and no rotation,
        // fire or air is written, unlike Minecraft's Pos, Motion and Rotation lists and wider
        // saved state.
        nbt.method_25927("UUID", uuid);
        nbt.method_10549("X", x); nbt.method_10549("Y", y); nbt.method_10549("Z", z);
        nbt.method_10549("VX", velocity.field_1352); nbt.method_10549("VY", velocity.field_1351); nbt.method_10549("VZ", velocity.field_1350);
        method_5652(nbt);
        return nbt;
    }

    /** Loads what writeNbt saved. */
    public void readNbt(class_2487 nbt) {
        if (nbt.method_25928("UUID")) uuid = nbt.method_25926("UUID");
        method_5808(nbt.method_10574("X"), nbt.method_10574("Y"), nbt.method_10574("Z"), yaw, pitch);
        method_18799(new class_243(nbt.method_10574("VX"), nbt.method_10574("VY"), nbt.method_10574("VZ")));
        method_5749(nbt);
    }

    public int method_5628() { return id; }
    public void setId(int id) { this.id = id; }
    public UUID method_5667() { return uuid; }
    public void setUuid(UUID uuid) { this.uuid = uuid; }
    public class_1299<?> method_5864() { return type; }
    public class_1937 method_37908() { return world; }
    public MinecraftServer method_5682() { return world == null ? null : world.method_8503(); }
    public class_5819 method_59922() { return random; }
    public class_8109 method_48923() { return DAMAGE_SOURCES; }

    /**
     * With no custom name this gives a literal of the id's path, such as lightning_bolt, where
     * Minecraft gives the type's translatable name.
     */
    public class_2561 method_5476() {
        if (customName != null) return customName;
        String id = type == null ? getClass().getSimpleName() : type.getId();
        return class_2561.method_43470(id.substring(id.indexOf(':') + 1));
    }

    // ---- position, size, rotation
    public void setPosition(double x, double y, double z) {
        this.x = x; this.y = y; this.z = z;
        this.pos = new class_243(x, y, z);
        float w = method_17681() / 2f;
        this.box = new class_238(x - w, y, z - w, x + w, y + method_17682(), z + w);
    }
    public class_243 method_19538() { return pos; }
    public double method_23317() { return x; }
    public double method_23318() { return y; }
    public double method_23321() { return z; }
    public double method_23323(double heightScale) { return y + method_17682() * heightScale; }
    public class_2338 method_24515() { return class_2338.method_49637(x, y, z); }
    public float method_17681() { return type == null ? 0f : type.getWidth(); }
    public float method_17682() { return type == null ? 0f : type.getHeight(); }
    public float getStandingEyeHeight() { return method_17682() * 0.85f; }
    public class_243 method_33571() { return new class_243(x, y + getStandingEyeHeight(), z); }
    public class_238 method_5829() { return box; }

    public class_243 method_30950(float delta) {
        return new class_243(prevX + (x - prevX) * delta, prevY + (y - prevY) * delta, prevZ + (z - prevZ) * delta);
    }
    public class_243 method_5836(float delta) { return method_30950(delta).method_1031(0, getStandingEyeHeight(), 0); }

    public void method_5808(double x, double y, double z, float yaw, float pitch) {
        setPosition(x, y, z);
        prevX = x; prevY = y; prevZ = z;
        method_36456(yaw); method_36457(pitch);
        field_5982 = this.yaw; field_6004 = this.pitch;
    }
    public void method_24203(double x, double y, double z) { method_5808(x, y, z, yaw, pitch); }
    public void method_5859(double x, double y, double z) { method_5808(x, y, z, yaw, pitch); }

    public float method_36454() { return yaw; }
    public float method_36455() { return pitch; }
    public void method_36456(float yaw) { this.yaw = yaw; }
    public void method_36457(float pitch) { this.pitch = Math.max(-90f, Math.min(90f, pitch)); }

    public class_243 method_5720() { return rotationVector(pitch, yaw); }
    public class_243 method_5828(float delta) {
        return rotationVector(field_6004 + (pitch - field_6004) * delta, field_5982 + (yaw - field_5982) * delta);
    }
    /** Unit vector for a yaw/pitch in degrees: yaw 0 faces +z, yaw 90 faces -x, pitch 90 faces down. */
    protected static class_243 rotationVector(float pitch, float yaw) {
        double p = Math.toRadians(pitch), w = Math.toRadians(yaw);
        return new class_243(-Math.sin(w) * Math.cos(p), -Math.sin(p), Math.cos(w) * Math.cos(p));
    }

    public double method_5649(double x, double y, double z) {
        double dx = this.x - x, dy = this.y - y, dz = this.z - z;
        return dx * dx + dy * dy + dz * dz;
    }
    public double method_5707(class_243 p) { return method_5649(p.field_1352, p.field_1351, p.field_1350); }
    public double method_5858(class_1297 e) { return method_5649(e.x, e.y, e.z); }
    public float method_5739(class_1297 e) { return (float) Math.sqrt(method_5858(e)); }

    // ---- motion
    public class_243 method_18798() { return velocity; }
    public void method_18799(class_243 v) { this.velocity = v; }
    public boolean method_5740() { return noGravity; }
    public void method_5875(boolean noGravity) { this.noGravity = noGravity; }
    protected double method_7490() { return 0.0; }
    public double method_56989() { return noGravity ? 0.0 : method_7490(); }

    // ---- state
    public boolean method_31481() { return removed; }
    public void method_31472() {
        removed = true;
        if (world != null) world.removeEntity(this);
    }
    public boolean method_5805() { return !removed; }
    public boolean method_7325() { return false; }
    public boolean method_5863() { return false; }
    public boolean method_5701() { return silent; }
    public boolean method_5715() { return sneaking; }
    public boolean method_5624() { return sprinting; }
    public boolean method_5816() {
        return world != null && world.method_8320(method_24515()).method_27852(class_2246.field_10382);
    }
    public boolean method_5640(double distanceSqr) {
        // Scales the larger of width and height by 64, where Minecraft uses the box's average side
        // length and the render distance multiplier.
        double d = Math.max(method_17681(), method_17682()) * 64.0;
        return distanceSqr < d * d;
    }

    public boolean method_5643(class_1282 source, float amount) { return false; }
    public void method_5639(float seconds) { fireTicks = Math.max(fireTicks, (int) Math.ceil(seconds * 20f)); }
    public boolean method_5809() { return fireTicks > 0; }
    public void setFireTicks(int ticks) { this.fireTicks = ticks; }
    public int method_32312() { return frozenTicks; }
    public void method_32317(int ticks) { this.frozenTicks = ticks; }
    /** Stuck in powder snow: the block at its feet is powder snow. */
    public boolean method_40071() {
        return world != null && world.method_8320(method_24515()).method_27852(class_2246.field_27879);
    }
    /**
     * Does nothing, where Minecraft emits the game event for vibration listeners.
     */
    public void method_32875(class_6880<?> event, class_1297 emitter) {}

    public void method_5773() {
        prevX = x; prevY = y; prevZ = z;
        field_5982 = yaw; field_6004 = pitch;
        field_6012++;
        // Fire only counts down, with no burn damage, and frozen ticks drop by 2 on every entity,
        // where Minecraft burns the entity every 20 ticks and thaws only living entities, freezing
        // them further in powder snow.
        if (fireTicks > 0) fireTicks--;
        if (frozenTicks > 0) frozenTicks = Math.max(0, frozenTicks - 2);
    }

    // ---- riding
    public boolean startRiding(class_1297 vehicle) {
        // An entity already riding is refused here, where Minecraft dismounts it first, and the
        // vehicle is never asked whether it accepts passengers.
        if (vehicle == this || this.vehicle != null) return false;
        this.vehicle = vehicle;
        vehicle.passengers.add(this);
        return true;
    }
    public void stopRiding() {
        if (vehicle != null) vehicle.passengers.remove(this);
        vehicle = null;
    }
    public class_1297 method_5854() { return vehicle; }
    public boolean method_5765() { return vehicle != null; }
    public boolean method_5782() { return !passengers.isEmpty(); }
    public boolean method_5626(class_1297 e) { return passengers.contains(e); }
    /**
     * A base Minecraft entity has no controlling passenger; here a living first passenger
     * controls.
     */
    public class_1309 method_5642() {
        return !passengers.isEmpty() && passengers.get(0) instanceof class_1309 l ? l : null;
    }
    public Iterable<class_1297> method_5736() {
        List<class_1297> all = new ArrayList<>();
        for (class_1297 p : passengers) {
            all.add(p);
            for (class_1297 q : p.method_5736()) all.add(q);
        }
        return all;
    }
    public class_1297 getRootVehicle() { return vehicle == null ? this : vehicle.getRootVehicle(); }
    public boolean method_5794(class_1297 e) { return getRootVehicle() == e.getRootVehicle(); }

    // ---- Fabric attachments (interface-injected in the real game)
    @SuppressWarnings("unchecked")
    public <A> A getAttachedOrCreate(AttachmentType<A> type, Supplier<A> init) {
        return (A) attachments.computeIfAbsent(type, t -> init.get());
    }

    // ---- NeoForge persistent data (IEntityExtension in the real game)
    private class_2487 persistentData;
    public class_2487 getPersistentData() {
        if (persistentData == null) persistentData = new class_2487();
        return persistentData;
    }
}
