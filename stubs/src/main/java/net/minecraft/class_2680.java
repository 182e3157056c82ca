// Stand-in for Minecraft's BlockState (intermediary class_2680, Yarn BlockState): a block with
// property values. Equal block and values give equal states.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_2680 {
    private final class_2248 block;
    private final Map<class_2769<?>, Comparable<?>> properties;

    public class_2680(class_2248 block, Map<class_2769<?>, Comparable<?>> properties) {
        this.block = block;
        this.properties = Map.copyOf(properties);
    }

    public class_2248 getBlock() { return block; }

    public class_3610 getFluidState() { return block.getFluid(); }

    public boolean method_26215() { return block.isAir(); }

    public boolean method_27852(class_2248 b) { return block == b; }

    public boolean method_26164(class_6862<class_2248> tag) { return tag.contains(block); }

    /**
     * World, position and side are ignored in these shape checks, and so are this state's
     * properties, so each answer comes from the block alone; Minecraft passes the world and
     * position on to the block.
     */
    public boolean method_26216(class_1937 world, class_2338 pos) { return block.isSolid(); }

    public boolean method_26206(class_1937 world, class_2338 pos, class_2350 side) { return block.isSolid(); }

    public class_265 method_26220(class_1937 world, class_2338 pos) {
        return block.isSolid() ? class_265.FULL : class_265.EMPTY;
    }

    public boolean method_26184(class_1937 world, class_2338 pos) { return block.canPlaceAt(this, world, pos); }

    public class_2498 method_26231() { return block.getSoundGroup(); }

    public void method_26175(class_1937 world, class_2680 state, class_3965 hit, class_1676 projectile) {
        block.onProjectileHit(world, state, hit, projectile);
    }

    public boolean method_28498(class_2769<?> property) { return properties.containsKey(property); }

    @SuppressWarnings("unchecked")
    public <T extends Comparable<T>> T method_11654(class_2769<T> property) {
        T value = (T) properties.get(property);
        if (value == null) throw new IllegalArgumentException("Cannot get property " + property + " as it does not exist in " + block);
        return value;
    }

    /** This state with one property changed. */
    public <T extends Comparable<T>> class_2680 with(class_2769<T> property, T value) {
        // Only the property is checked: any value is accepted, whereas Minecraft throws when the
        // value is not one the property allows.
        if (!properties.containsKey(property)) throw new IllegalArgumentException(block + " has no property " + property);
        Map<class_2769<?>, Comparable<?>> copy = new HashMap<>(properties);
        copy.put(property, value);
        return new class_2680(block, copy);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof class_2680 s && s.block == block && s.properties.equals(properties);
    }

    @Override
    public int hashCode() {
        return System.identityHashCode(block) * 31 + properties.hashCode();
    }

    @Override
    public String toString() {
        return properties.isEmpty() ? "Block{" + block + "}" : "Block{" + block + "}" + properties;
    }
}
