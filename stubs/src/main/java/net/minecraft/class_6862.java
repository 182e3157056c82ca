// Stand-in for Minecraft's TagKey (intermediary class_6862, Yarn TagKey): a named tag of a registry.
// Tag contents are data: whoever builds the world adds the members (add), callers test them (contains).
package net.minecraft;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class class_6862<T> {
    private static final Map<class_6862<?>, Set<Object>> MEMBERS = new HashMap<>();

    private final class_5321<? extends class_2378<T>> registry;
    private final class_2960 id;

    private class_6862(class_5321<? extends class_2378<T>> registry, class_2960 id) {
        this.registry = registry;
        this.id = id;
    }

    public static <T> class_6862<T> method_40092(class_5321<? extends class_2378<T>> registry, class_2960 id) {
        return new class_6862<>(registry, id);
    }

    @SafeVarargs
    public final class_6862<T> add(T... values) {
        Set<Object> set = MEMBERS.computeIfAbsent(this, k -> new HashSet<>());
        for (T v : values) set.add(v);
        return this;
    }

    public boolean contains(Object value) {
        Set<Object> set = MEMBERS.get(this);
        return set != null && set.contains(value);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof class_6862<?> t && t.registry.equals(registry) && t.id.equals(id);
    }

    @Override
    public int hashCode() {
        return 31 * registry.hashCode() + id.hashCode();
    }

    @Override
    public String toString() {
        return "#" + id;
    }
}
