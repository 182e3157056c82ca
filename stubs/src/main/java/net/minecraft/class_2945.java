// Stand-in for Minecraft's DataTracker (intermediary class_2945, Yarn DataTracker): an entity's synced
// values by TrackedData key, with defaults declared through its Builder (class_9222).
package net.minecraft;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class class_2945 {
    private static final AtomicInteger NEXT_ID = new AtomicInteger();

    private final class_1297 entity;
    private final Map<class_2940<?>, Object> values;
    private boolean dirty;

    private class_2945(class_1297 entity, Map<class_2940<?>, Object> values) {
        this.entity = entity;
        this.values = values;
    }

    /**
     * entityClass is ignored and ids come from one counter shared by all classes; Minecraft
     * numbers each entity class's keys after those of its superclass.
     */
    public static <T> class_2940<T> method_12791(Class<?> entityClass, class_2941<T> handler) {
        return new class_2940<>(NEXT_ID.getAndIncrement(), handler);
    }

    @SuppressWarnings("unchecked")
    public <T> T method_12789(class_2940<T> key) {
        if (!values.containsKey(key)) throw new IllegalArgumentException("Unregistered " + key + " for " + entity);
        return (T) values.get(key);
    }

    public <T> void method_12778(class_2940<T> key, T value) {
        if (!values.containsKey(key)) throw new IllegalArgumentException("Unregistered " + key + " for " + entity);
        if (!java.util.Objects.equals(values.put(key, value), value)) dirty = true;
    }

    public static class class_9222 {
        private final class_1297 entity;
        private final Map<class_2940<?>, Object> values = new HashMap<>();

        public class_9222(class_1297 entity) { this.entity = entity; }

        public <T> class_9222 method_56912(class_2940<T> key, T value) {
            if (values.putIfAbsent(key, value) != null) throw new IllegalArgumentException("Duplicate " + key);
            return this;
        }

        public class_2945 build() { return new class_2945(entity, values); }
    }
}
