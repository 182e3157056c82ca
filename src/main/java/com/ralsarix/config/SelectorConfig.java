/*
 * Declares the manual-attack settings in a single manual_attack section: the move selector and its
 * reach, sticky targets, free-fire shots and smoke clouds. The constructor pushes the section
 * once, defines every value inside it and pops it at the end, so all keys share that one path
 * prefix. The fields are public final handles for other code to read, and each keeps the default
 * set here until the config file overrides it.
 */
package com.ralsarix.config;

import java.util.List;

import net.neoforged.neoforge.common.ModConfigSpec;

/** Mecanica del selector de ataque manual + disparos al aire + nubes de humo. */
public final class SelectorConfig {
    public final ModConfigSpec.BooleanValue enableMoveSelector;
    public final ModConfigSpec.BooleanValue consumePP;
    public final ModConfigSpec.DoubleValue selectorRange;
    /**
     * Sticky targeting and its tick count are separate keys, so the stored duration stays in the
     * file even when sticky targeting is turned off.
     */
    public final ModConfigSpec.BooleanValue stickyManualTarget;
    public final ModConfigSpec.IntValue stickyTargetTicks;

    public final ModConfigSpec.BooleanValue freeFire;
    public final ModConfigSpec.IntValue freeFireCooldownTicks;

    public final ModConfigSpec.BooleanValue smokeCloud;
    public final ModConfigSpec.ConfigValue<List<? extends String>> smokeCloudMoves;
    public final ModConfigSpec.IntValue smokeCloudDurationTicks;
    public final ModConfigSpec.DoubleValue smokeCloudRadius;

    public SelectorConfig(ModConfigSpec.Builder b) {
        // Everything in this class sits in one section, so a key added after the final pop would
        // fall outside manual_attack.
        b.push("manual_attack");
        enableMoveSelector = b.comment(
                "Selector de ataque manual: manten pulsada la tecla (G por defecto, remapeable) mirando a un",
                "mob/Pokemon, elige el move con el raton en la cruz y suelta para atacar."
            ).define("enable_move_selector", true);
        consumePP = b.comment("El ataque manual consume 1 PP del movimiento (si no quedan PP, no se puede usar).")
                .define("consume_pp", true);
        selectorRange = b.comment("Alcance maximo (bloques) para seleccionar objetivo y buscar tu Pokemon activo.")
                .defineInRange("selector_range", 32.0, 8.0, 64.0);
        stickyManualTarget = b.comment(
                "Una vez que un ataque manual conecta con una entidad, los SIGUIENTES ataques",
                "elegidos en el selector siguen apuntando a ese mismo objetivo aunque ya no lo",
                "tengas bajo la mira (sin necesidad del lock-on de camara): solo hace falta volver",
                "a apuntar si quieres cambiar de objetivo o si el anterior murio/se alejo demasiado."
            ).define("sticky_manual_target", true);
        stickyTargetTicks = b.comment(
                "Cuantos ticks se recuerda ese objetivo desde el ULTIMO ataque manual que le",
                "acertaste (160 = 8s). Cada ataque nuevo sobre el reinicia el contador. Mientras",
                "siga vigente, un BLOQUE bajo la mira se ignora como objetivo (no roba el ataque)."
            ).defineInRange("sticky_target_ticks", 160, 20, 1200);

        freeFire = b.comment(
                "Ataques 'al aire': si al usar un ataque no hay ninguna entidad objetivo (ni combate",
                "en curso) — o apuntas a un bloque que ese ataque no afecta —, el ataque IGUAL se",
                "lanza hacia donde miras: el Pokemon hace su animacion, los proyectiles salen",
                "volando y los haces se disparan, y pueden alcanzar a cualquier mob o bloque en el",
                "camino. Un disparo al aire NO consume PP. Por seguridad no aplica a Explosion/",
                "Self-Destruct ni a los moves de estadisticas (solo animacion), y nunca dana a tu",
                "jugador ni a tus propios Pokemon. En false vuelve el aviso 'Objetivo no valido'."
            ).define("free_fire", true);
        freeFireCooldownTicks = b.comment(
                "Espera minima (ticks) entre dos disparos al aire del mismo Pokemon. Como no gastan",
                "PP, evita convertirlos en una ametralladora gratis. 10 = 0.5s."
            ).defineInRange("free_fire_cooldown_ticks", 10, 0, 100);

        smokeCloud = b.comment(
                "Smokescreen y similares crean una nube de humo de unos segundos en el objetivo (o",
                "donde apuntas): chorro desde la boca del Pokemon + nube que se disipa. Solo visual."
            ).define("smoke_cloud", true);
        smokeCloudMoves = b.comment("Moves que sueltan nube, como \"move=RRGGBB\" (color de la nube).")
                .defineListAllowEmpty(List.of("smoke_cloud_moves"), () -> List.of(
                        "smokescreen=2B2B2B",
                        "haze=D6DAE3",
                        "mist=E6F3FF",
                        "poisongas=8E44AD",
                        "smog=5B553A",
                        "sandattack=D9C58B",
                        "sweetscent=F4A6C8",
                        "spore=B8C97A",
                        "stunspore=E8D86A",
                        "sleeppowder=7FC7A0",
                        "poisonpowder=A15BC2"), o -> o instanceof String);
        smokeCloudDurationTicks = b.comment("Cuanto dura la nube (ticks). 120 = 6 s.")
                .defineInRange("smoke_cloud_duration_ticks", 120, 20, 600);
        smokeCloudRadius = b.comment("Radio de la nube (bloques).")
                .defineInRange("smoke_cloud_radius", 2.5, 0.5, 8.0);
        b.pop();
    }
}
