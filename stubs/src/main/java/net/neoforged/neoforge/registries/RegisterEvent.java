// Stand-in for NeoForge's RegisterEvent (mod bus): fired once per registry; register() acts only for
// the registry the event is for, putting each entry into it.
package net.neoforged.neoforge.registries;

import java.util.function.Consumer;

import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_5321;
import net.neoforged.bus.api.Event;

public class RegisterEvent extends Event {
    private final class_5321<? extends class_2378<?>> registryKey;
    private final class_2378<?> registry;

    public RegisterEvent(class_5321<? extends class_2378<?>> registryKey, class_2378<?> registry) {
        this.registryKey = registryKey;
        this.registry = registry;
    }

    @SuppressWarnings("unchecked")
    public <T> void register(class_5321<? extends class_2378<T>> key, Consumer<RegisterHelper<T>> consumer) {
        if (!registryKey.equals(key)) return;
        class_2378<T> target = (class_2378<T>) registry;
        consumer.accept((id, value) -> class_2378.method_10230(target, id, value));
    }

    @FunctionalInterface
    public interface RegisterHelper<T> {
        void register(class_2960 id, T value);
    }
}
