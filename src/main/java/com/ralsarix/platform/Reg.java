/*
 * Defers creating and registering registry entries: of records each entry in a shared list, and
 * registerAll, called per registry key, builds each matching entry once through its factory and
 * hands the id and value to the sink. get throws until that pass has run for the entry's registry,
 * so entries must be declared with of before registerAll runs for their registry.
 */
package com.ralsarix.platform;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.Supplier;

import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_5321;

public final class Reg<T> implements Supplier<T> {

    private static final List<Reg<?>> ALL = new ArrayList<>();

    private final class_5321<? extends class_2378<? super T>> registry;
    private final class_2960 id;
    private final Supplier<? extends T> factory;
    private T value;

    private Reg(class_5321<? extends class_2378<? super T>> registry, class_2960 id, Supplier<? extends T> factory) {
        this.registry = registry;
        this.id = id;
        this.factory = factory;
    }

    public static <T> Reg<T> of(class_5321<? extends class_2378<? super T>> registry, class_2960 id, Supplier<? extends T> factory) {
        Reg<T> reg = new Reg<>(registry, id, factory);
        ALL.add(reg);
        return reg;
    }

    public class_2960 id() {
        return id;
    }

    @Override
    public T get() {
        if (value == null) {
            throw new IllegalStateException("Cobble Strike: " + id + " todavia no esta registrado");
        }
        return value;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static <R> void registerAll(class_5321<? extends class_2378<R>> registry, BiConsumer<class_2960, R> sink) {
        for (Reg<?> reg : ALL) {
            if (reg.registry.equals(registry)) {
                Reg typed = (Reg) reg;
                // The factory runs only once; a repeated registerAll passes the same instance to
                // the sink again.
                if (typed.value == null) {
                    typed.value = typed.factory.get();
                }
                sink.accept(typed.id, (R) typed.value);
            }
        }
    }
}
