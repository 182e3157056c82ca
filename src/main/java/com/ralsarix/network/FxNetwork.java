/*
 * Supplies the namespaced ids and codecs from which each packet record here builds its TYPE and
 * CODEC, and wraps Platform's send calls for each direction. Each record gives static encode and
 * decode methods, and codec adapts them into one CODEC object.
 */
package com.ralsarix.network;

import com.ralsarix.platform.Platform;

import java.util.function.BiConsumer;

import net.minecraft.class_1297;
import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_8710;
import net.minecraft.class_9139;
import net.minecraft.class_9141;

/** Shared packet helpers: ids, codecs and sending. */
public final class FxNetwork {

    private FxNetwork() {}

    public static class_2960 id(String path) {
        return class_2960.method_60655("ralsarix", path);
    }

    public static <T> class_9139<class_2540, T> codec(BiConsumer<T, class_2540> encode,
                                                          class_9141<class_2540, T> decode) {
        // The lambda swaps the argument order, because packet encoders take (value, buf) while
        // method_56437 takes (buf, value).
        return class_9139.method_56437(
                (buf, value) -> encode.accept(value, buf),
                decode
        );
    }

    public static void sendToServer(class_8710 payload) {
        Platform.sendToServer(payload);
    }

    public static void sendToPlayer(class_3222 player, class_8710 payload) {
        Platform.send(player, payload);
    }

    public static void sendNear(class_1297 entity, class_8710 payload) {
        // Runs only when the entity's level is a class_3218; for any other level no player
        // receives the payload.
        if (entity.method_37908() instanceof class_3218 level) {
            // Compared against the square of 96 (9216), so no square root is needed, and a player
            // exactly 96 away is still included.
            double r2 = 96.0 * 96.0;
            for (class_3222 player : level.method_18456()) {
                if (player.method_5858(entity) <= r2) {
                    Platform.send(player, payload);
                }
            }
        }
    }

}
