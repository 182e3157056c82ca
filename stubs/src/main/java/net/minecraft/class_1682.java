// Stand-in for Minecraft's ThrownEntity (intermediary class_1682, Yarn ThrownEntity): a projectile that
// each tick checks what its path meets (blocks, then hittable entities), then moves with drag and gravity.
package net.minecraft;

import net.neoforged.neoforge.common.CommonHooks;

public abstract class class_1682 extends class_1676 {
    protected class_1682(class_1299<? extends class_1682> type, class_1937 world) {
        super(type, world);
    }

    @Override
    protected double method_7490() { return 0.03; }

    @Override
    public void method_5773() {
        super.method_5773();
        class_1937 world = method_37908();
        class_243 from = method_19538(), vel = method_18798(), to = from.method_1019(vel);
        class_239 hit = world.method_17742(new class_3959(from, to, class_3959.class_3960.field_17558,
                class_3959.class_242.field_1348, this));
        boolean blockHit = hit.method_17783() == class_239.class_240.field_1332;
        class_243 end = blockHit ? hit.method_17784() : to;
        class_238 sweep = new class_238(from, end).method_1014(Math.max(method_17681(), method_17682()) + 1.0);
        class_3966 entityHit = class_1675.method_18077(world, this, from, end, sweep, this::method_26958);
        if (entityHit != null) hit = entityHit;
        if (entityHit != null || blockHit) {
            if (!CommonHooks.onProjectileImpact(this, hit)) method_7488(hit);
            if (method_31481()) return;
        }
        // Unlike the game's ThrownEntity, this tick does not turn the projectile to face its new
        // velocity and spawns no bubble particles while in water.
        class_243 v = method_18798();
        double drag = method_5816() ? 0.8 : 0.99;
        setPosition(method_23317() + v.field_1352, method_23318() + v.field_1351, method_23321() + v.field_1350);
        method_18799(new class_243(v.field_1352 * drag, v.field_1351 * drag - method_56989(), v.field_1350 * drag));
    }
}
