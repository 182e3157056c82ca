// Stand-in for Minecraft's AreaEffectCloudEntity (intermediary class_1295, Yarn AreaEffectCloudEntity):
// a lingering cloud with owner, particle, radius (growing each tick), duration and effects. Applying
// the effects to entities inside comes later.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_1295 extends class_1297 {
    public static final class_1299<class_1295> TYPE = class_1299.class_1300.<class_1295>method_5903(class_1295::new,
            class_1311.field_17715).method_17687(6f, 0.5f).method_5905("minecraft:area_effect_cloud");

    private class_1309 owner;
    private class_2394 particle;
    private float radius = 3f, radiusGrowth;
    private int duration = 600;
    private final List<class_1293> effects = new ArrayList<>();

    public class_1295(class_1299<? extends class_1295> type, class_1937 world) {
        super(type, world);
        method_5875(true);
    }

    public class_1295(class_1937 world, double x, double y, double z) {
        this(TYPE, world);
        setPosition(x, y, z);
    }

    public void method_5607(class_1309 owner) { this.owner = owner; }
    public void method_5608(class_2394 particle) { this.particle = particle; }
    public void method_5603(float radius) { this.radius = radius; }
    public void method_5596(float growth) { this.radiusGrowth = growth; }
    public void method_5604(int duration) { this.duration = duration; }
    public void method_5610(class_1293 effect) { effects.add(effect); }

    /**
     * Ends once age reaches the duration, adding no wait time, and applies no effects, unlike
     * Minecraft, which ends after wait time plus duration and affects living entities inside.
     */
    @Override
    public void method_5773() {
        super.method_5773();
        if (method_37908() == null || method_37908().method_8608()) return;
        radius += radiusGrowth;
        if (field_6012 >= duration || radius < 0.5f) method_31472();
    }
}
