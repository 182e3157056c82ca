/*
 * Defines the "animations" section of a NeoForge ModConfigSpec. The constructor opens the section
 * on the shared builder, defines six values and closes it again. Each public field keeps the
 * handle that the spec returns, and runtime code reads the current setting through that handle.
 * The push at the start and the pop at the end must stay paired. Without them, later sections on
 * the same builder would nest inside "animations".
 */
package com.ralsarix.config;

import java.util.List;

import net.neoforged.neoforge.common.ModConfigSpec;

public final class AnimationsConfig {

    public final ModConfigSpec.BooleanValue sendMoveAnimations;
    public final ModConfigSpec.ConfigValue<String> animationPrefix;
    public final ModConfigSpec.BooleanValue sendCategoryFallback;
    public final ModConfigSpec.IntValue animationCooldownTicks;
    public final ModConfigSpec.BooleanValue sendTargetHitAnimations;
    public final ModConfigSpec.ConfigValue<List<? extends String>> targetHitAnimations;

    /**
     * Runs while the spec is being built, so the caller has to pass the builder before it calls
     * build(). Values defined between push and pop get keys under "animations", for example
     * animations.send_move_animations.
     */
    public AnimationsConfig(ModConfigSpec.Builder b) {
        b.push("animations");
        sendMoveAnimations = b
                .comment(
                        "Enviar la animacion con el nombre del movimiento (p. ej. 'ember', 'tackle') al usar un ataque.",
                        "Si el modelo/poser del Pokemon (o un resource pack) define una animacion con ese nombre, se reproducira.",
                        "Si no existe, Cobblemon la ignora sin errores.",
                        "Se prueban en este orden y suena la primera que exista en el modelo: el nombre exacto del",
                        "movimiento, su categoria con el tipo ('special_fire'), la categoria ('physical'/'special') y 'attack'.",
                        "Con un modelo/pack propio puedes poner una animacion llamada igual que el move.")
                .define("send_move_animations", true);
        // The default is the empty string, and the spec applies no format check, so any text is
        // accepted here.
        animationPrefix = b
                .comment(
                        "Prefijo opcional para el nombre de la animacion del movimiento.",
                        "Ej.: con prefijo 'move_' el ataque 'ember' intentara reproducir 'move_ember' ademas de 'ember'.")
                .define("animation_prefix", "");
        sendCategoryFallback = b
                .comment(
                        "Las categorias 'physical'/'special' ya van entre las animaciones candidatas de send_move_animations,",
                        "asi que este fallback esta desactivado por defecto (evita duplicar paquetes de red). Activalo solo si",
                        "desactivas send_move_animations y aun asi quieres garantizar la animacion generica.")
                .define("send_category_fallback", false);
        // defineInRange keeps the value between 0 and 200, and 0 turns the cooldown off. At 20
        // ticks per second, the default of 8 is 0.4 s and the maximum of 200 is 10 s.
        animationCooldownTicks = b
                .comment(
                        "Ticks minimos entre paquetes de animacion por Pokemon (evita spam en ataques AoE/multigolpe).")
                .defineInRange("animation_cooldown_ticks", 8, 0, 200);
        sendTargetHitAnimations = b
                .comment(
                        "Animar tambien al Pokemon que RECIBE el golpe (antes solo se animaba el atacante).",
                        "Los 'action_effect' reales de Cobblemon casi nunca traen una animacion de lado target,",
                        "asi que sin esto el objetivo se queda completamente quieto mientras lo golpean.")
                .define("send_target_hit_animations", true);
        // The key is given as a one-element path list. The default list comes from a supplier, and
        // the validator accepts only String elements, so a number in the file fails validation.
        // Because the call is AllowEmpty, an empty list is a legal setting.
        targetHitAnimations = b
                .comment(
                        "Nombres de animacion candidatos para el Pokemon golpeado. Cobblemon reproduce el",
                        "primero que exista en su poser e ignora el resto, por eso se envian varios.",
                        "Amplia la lista si tu resource pack define otro nombre para la reaccion al golpe.")
                .defineListAllowEmpty(
                        List.of("target_hit_animations"),
                        () -> List.of(
                                "recoil",
                                "hit",
                                "damage",
                                "flinch",
                                "physical_hit"),
                        o -> o instanceof String);
        // Closes the "animations" section opened by the push above. The call count must match that
        // push, or later definitions would nest in the wrong place.
        b.pop();
    }
}
