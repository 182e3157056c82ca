// Stand-in for Minecraft's Block (intermediary class_2248, Yarn Block): a kind of block with its
// default state. "solid" stands for a full opaque cube that collides.
package net.minecraft;

import java.util.Map;

/**
 * Built from a solid flag, fluid and sound group rather than block settings; toString gives the
 * bare id, not Minecraft's Block{id}.
 */
public class class_2248 {
    private final boolean solid;
    private final class_3610 fluid;
    private final class_2498 sounds;
    private final class_2680 defaultState;

    public class_2248(boolean solid) {
        this(solid, class_3610.EMPTY, class_2498.DEFAULT);
    }

    public class_2248(boolean solid, class_3610 fluid, class_2498 sounds) {
        this.solid = solid;
        this.fluid = fluid;
        this.sounds = sounds;
        this.defaultState = new class_2680(this, defaultProperties());
    }

    protected Map<class_2769<?>, Comparable<?>> defaultProperties() {
        return Map.of();
    }

    public class_2680 method_9564() { return defaultState; }

    public boolean isAir() { return false; }

    public boolean isSolid() { return solid; }

    public class_3610 getFluid() { return fluid; }

    public class_2498 getSoundGroup() { return sounds; }

    public boolean canPlaceAt(class_2680 state, class_1937 world, class_2338 pos) { return true; }

    public void onProjectileHit(class_1937 world, class_2680 state, class_3965 hit, class_1676 projectile) {}

    @Override
    public String toString() {
        class_2960 id = class_7923.field_41175.getId(this);
        return id != null ? id.toString() : super.toString();
    }
}
