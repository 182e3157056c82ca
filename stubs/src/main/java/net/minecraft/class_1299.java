// Stand-in for Minecraft's EntityType (intermediary class_1299, Yarn EntityType): factory, spawn group,
// size and id of a kind of entity, with its Builder (class_1300) and EntityFactory (class_4049).
package net.minecraft;

public class class_1299<T extends class_1297> {
    public static final class_1299<class_1538> field_6112 =   // LIGHTNING_BOLT
            class_1300.<class_1538>method_5903(class_1538::new, class_1311.field_17715).method_17687(0f, 0f).method_5905("minecraft:lightning_bolt");
    // Identity read from context (arrows pass over it, as they do the enderman); it has no stand-in class.
    public static final class_1299<class_1297> field_6091 =
            class_1300.<class_1297>method_5903((type, world) -> null, class_1311.field_17715).method_17687(0.6f, 2.9f).method_5905("minecraft:enderman");

    private final class_4049<T> factory;
    private final class_1311 spawnGroup;
    private final float width, height;
    private final int maxTrackingRange, trackingTickInterval;
    private final String id;

    public class_1299(class_4049<T> factory, class_1311 spawnGroup, float width, float height,
                      int maxTrackingRange, int trackingTickInterval, String id) {
        this.factory = factory;
        this.spawnGroup = spawnGroup;
        this.width = width;
        this.height = height;
        this.maxTrackingRange = maxTrackingRange;
        this.trackingTickInterval = trackingTickInterval;
        this.id = id;
    }

    /** A new entity of this type in the world (not yet spawned), or null if the type cannot be made. */
    public T method_5883(class_1937 world) { return factory.create(this, world); }

    public float getWidth() { return width; }
    public float getHeight() { return height; }
    public String getId() { return id; }

    @Override public String toString() { return id; }

    @FunctionalInterface
    public interface class_4049<T extends class_1297> {
        T create(class_1299<T> type, class_1937 world);
    }

    public static class class_1300<T extends class_1297> {
        private final class_4049<T> factory;
        private final class_1311 spawnGroup;
        private float width = 0.6f, height = 1.8f;
        private int maxTrackingRange = 5, trackingTickInterval = 3;

        private class_1300(class_4049<T> factory, class_1311 spawnGroup) {
            this.factory = factory;
            this.spawnGroup = spawnGroup;
        }

        public static <T extends class_1297> class_1300<T> method_5903(class_4049<T> factory, class_1311 spawnGroup) {
            return new class_1300<>(factory, spawnGroup);
        }

        public class_1300<T> method_17687(float width, float height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public class_1300<T> method_27299(int range) { this.maxTrackingRange = range; return this; }
        public class_1300<T> method_27300(int interval) { this.trackingTickInterval = interval; return this; }

        public class_1299<T> method_5905(String id) {
            return new class_1299<>(factory, spawnGroup, width, height, maxTrackingRange, trackingTickInterval, id);
        }
    }
}
