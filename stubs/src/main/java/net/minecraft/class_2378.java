// Stand-in for Minecraft's Registry (intermediary class_2378, Yarn Registry): a map id -> value,
// filled by method_10230 (register), with one class_6880 holder per entry.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

public class class_2378<T> {
    private final class_5321<? extends class_2378<T>> key;
    private final Map<class_2960, T> values = new LinkedHashMap<>();
    private final Map<class_2960, class_6880<T>> entries = new LinkedHashMap<>();

    public class_2378(class_5321<? extends class_2378<T>> key) {
        this.key = key;
    }

    public static <V, T extends V> T method_10230(class_2378<V> registry, class_2960 id, T entry) {
        registry.put(id, entry);
        return entry;
    }

    /** Registers and returns the entry's holder (host side, e.g. for status effects or sounds). */
    public static <T> class_6880<T> registerReference(class_2378<T> registry, class_2960 id, T entry) {
        return registry.put(id, entry);
    }

    private class_6880<T> put(class_2960 id, T entry) {
        if (values.containsKey(id)) throw new IllegalStateException("Duplicate registration: " + id + " in " + key.method_29177());
        values.put(id, entry);
        class_6880<T> holder = class_6880.of(entry);
        entries.put(id, holder);
        return holder;
    }

    public T method_10223(class_2960 id) { return id == null ? null : values.get(id); }

    public boolean method_10250(class_2960 id) { return values.containsKey(id); }

    public Optional<class_6880<T>> method_55841(class_2960 id) { return Optional.ofNullable(entries.get(id)); }

    public class_2960 getId(T value) {
        for (Map.Entry<class_2960, T> e : values.entrySet()) {
            if (e.getValue() == value) return e.getKey();
        }
        return null;
    }
}
