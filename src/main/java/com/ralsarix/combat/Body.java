/*
 * Static helpers that let combat code reach an entity's world, turn a Pokémon toward a point or an
 * entity by a limited step each call, and, on the server only, send a named posable animation to
 * players near a Pokémon.
 */
package com.ralsarix.combat;

import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.net.messages.client.animation.PlayPosableAnimationPacket;

import java.util.List;
import java.util.Set;

import net.minecraft.class_1297;
import net.minecraft.class_1937;
import net.minecraft.class_238;
import net.minecraft.class_243;
import net.minecraft.class_3222;
import net.minecraft.class_3532;

/** Small helpers for turning and animating a Pokémon's body. */
public final class Body {
    private Body() {}

    public static class_1937 level(class_1297 entity) { return entity.method_37908(); }

    private static float yawTo(class_243 from, class_243 to) {
        // atan2 of the z and x offsets gives degrees from +X; subtracting 90 converts this to
        // Minecraft yaw, where 0 faces +Z. A point straight along +Z gives 90 - 90 = 0.
        return (float) (Math.atan2(to.field_1350 - from.field_1350, to.field_1352 - from.field_1352) * (180.0 / Math.PI)) - 90.0f;
    }

    /** Turns at most {@code maxStep} degrees toward {@code point}. */
    public static void face(PokemonEntity pokemon, class_243 point, float maxStep) {
        if (pokemon.method_5782()) return; // don't turn while carrying a passenger
        float want = yawTo(pokemon.method_19538(), point);
        float cur = pokemon.method_36454();
        // The difference is wrapped to -180..180 before clamping, so the turn goes the short way:
        // from 170 toward -170 the raw gap of -340 wraps to 20, giving 190 when maxStep allows it.
        float yaw = cur + class_3532.method_15363(class_3532.method_15393(want - cur), -maxStep, maxStep);
        pokemon.method_36456(yaw);
        // Body and head yaw are set to the same value so the whole model faces the new direction.
        pokemon.field_6283 = yaw;
        pokemon.field_6241 = yaw;
    }

    public static void face(PokemonEntity pokemon, class_1297 target, float maxStep) {
        face(pokemon, target.method_19538(), maxStep);
    }

    /** Plays a posable animation, by its posable name, to every nearby player. */
    public static void animate(PokemonEntity pokemon, String name) {
        // Client worlds return at once; the packet is built and sent only on the server.
        if (level(pokemon).field_9236) return;
        var packet = new PlayPosableAnimationPacket(pokemon.method_5628(), Set.of(name), List.of());
        for (var player : level(pokemon).method_8390(
                class_3222.class,
                class_238.method_30048(pokemon.method_19538(), 64, 64, 64), p -> true)) {
            packet.sendToPlayer(player);
        }
    }
}
