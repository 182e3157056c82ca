/*
 * Routes loader-specific work (mod lookup, config location, payload sending, griefing and
 * block-permission checks, entity persistent data) through one Services implementation installed
 * by init. Each static method reads the shared field once. While none is installed, it falls back
 * instead of failing: false for lookups and sends, allow for block permissions, and the level's
 * own rule for griefing.
 */
package com.ralsarix.platform;

import java.nio.file.Path;
import java.nio.file.Paths;

import net.minecraft.class_1297;
import net.minecraft.class_1928;
import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_8710;

public final class Platform {

    public interface Services {
        boolean isModLoaded(String modId);

        Path configDir();

        boolean canSend(class_3222 player, class_8710.class_9154<?> type);

        void send(class_3222 player, class_8710 payload);

        void sendToServer(class_8710 payload);

        boolean mobGriefing(class_3218 level, class_1297 actor);

        boolean mayBreakBlock(class_3218 level, class_2338 pos, class_2680 state, class_3222 player);

        boolean mayPlaceBlock(class_3218 level, class_2338 pos, class_3222 player);

        class_2487 persistentData(class_1297 entity);
    }

    /**
     * Volatile so that an implementation set by init on one thread is seen by other threads;
     * copying it to a local keeps the null check and the call on the same instance.
     */
    private static volatile Services services;

    private Platform() {}

    public static void init(Services implementation) {
        services = implementation;
    }

    public static boolean isModLoaded(String modId) {
        Services s = services;
        return s != null && s.isModLoaded(modId);
    }

    public static Path configDir() {
        Services s = services;
        // The fallback is the relative path "config", resolved against the working directory.
        return s != null ? s.configDir() : Paths.get("config");
    }

    public static boolean canSend(class_3222 player, class_8710.class_9154<?> type) {
        Services s = services;
        return s != null && s.canSend(player, type);
    }

    public static void send(class_3222 player, class_8710 payload) {
        Services s = services;
        // Sends only when the player can receive this payload's type, so an unsupported payload is
        // dropped silently.
        if (s != null && s.canSend(player, payload.method_56479())) {
            s.send(player, payload);
        }
    }

    public static void sendToServer(class_8710 payload) {
        Services s = services;
        if (s != null) {
            s.sendToServer(payload);
        }
    }

    public static boolean mobGriefing(class_3218 level, class_1297 actor) {
        Services s = services;
        return s != null ? s.mobGriefing(level, actor) : level.method_8450().method_8355(class_1928.field_19388);
    }

    public static boolean mayBreakBlock(class_3218 level, class_2338 pos, class_2680 state, class_3222 player) {
        Services s = services;
        return s == null || s.mayBreakBlock(level, pos, state, player);
    }

    public static class_2487 persistentData(class_1297 entity) {
        Services s = services;
        // The fallback is a new empty compound on every call, so anything written to it is not
        // kept.
        return s != null ? s.persistentData(entity) : new class_2487();
    }

    public static boolean mayPlaceBlock(class_3218 level, class_2338 pos, class_3222 player) {
        Services s = services;
        return s == null || s.mayPlaceBlock(level, pos, player);
    }
}
