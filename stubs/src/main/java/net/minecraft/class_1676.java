// Stand-in for Minecraft's ProjectileEntity (intermediary class_1676, Yarn ProjectileEntity): an owned
// projectile that can be aimed and dispatches a collision to its entity or block hit.
package net.minecraft;

import java.util.UUID;

public abstract class class_1676 extends class_1297 {
    private UUID ownerUuid;
    private class_1297 owner;

    protected class_1676(class_1299<? extends class_1676> type, class_1937 world) {
        super(type, world);
    }

    public void method_7432(class_1297 owner) {
        this.owner = owner;
        this.ownerUuid = owner == null ? null : owner.method_5667();
    }

    /** A loaded projectile knows only its owner's uuid and finds the owner in its level. */
    public class_1297 method_24921() {
        if (owner == null && ownerUuid != null && method_37908() instanceof class_3218 level) owner = level.method_14190(ownerUuid);
        return owner;
    }

    @Override protected void method_5652(class_2487 nbt) { if (ownerUuid != null) nbt.method_25927("Owner", ownerUuid); }
    @Override protected void method_5749(class_2487 nbt) {
        if (nbt.method_25928("Owner")) { ownerUuid = nbt.method_25926("Owner"); owner = null; }
    }

    /** Aims along (x, y, z) at {@code speed} blocks per tick, scattered by {@code divergence}. */
    public void method_7485(double x, double y, double z, float speed, float divergence) {
        class_243 dir = new class_243(x, y, z).method_1029();
        double spread = 0.0075 * divergence;
        class_243 v = dir.method_1031(random.method_43059() * spread, random.method_43059() * spread,
                random.method_43059() * spread).method_1021(speed);
        method_18799(v);
        double horizontal = Math.sqrt(v.field_1352 * v.field_1352 + v.field_1350 * v.field_1350);
        // facing the flight, in the same convention as method_5720
        method_36456((float) Math.toDegrees(Math.atan2(-v.field_1352, v.field_1350)));
        method_36457((float) -Math.toDegrees(Math.atan2(v.field_1351, horizontal)));
        field_5982 = method_36454();
        field_6004 = method_36455();
    }

    protected boolean method_26958(class_1297 target) {
        if (target.method_7325() || !target.method_5805() || !target.method_5863()) return false;
        return owner == null || !owner.method_5794(target);
    }

    protected void method_7488(class_239 hit) {
        if (hit instanceof class_3966 entityHit) method_7454(entityHit);
        else if (hit instanceof class_3965 blockHit && hit.method_17783() == class_239.class_240.field_1332) method_24920(blockHit);
    }

    protected void method_7454(class_3966 hit) {}

    protected void method_24920(class_3965 hit) {
        class_2680 state = method_37908().method_8320(hit.method_17777());
        state.method_26175(method_37908(), state, hit, this);
    }
}
