/*
 * Declares the projectile settings as NeoForge config values in four TOML sections:
 * projectile_speed, volley, bullet_homing and special_projectiles. The constructor must run once
 * against a shared ModConfigSpec.Builder. Each push opens a section and the matching pop closes
 * it, so every key defined between them is placed under that section's path. The public final
 * fields are handles for other code to read at runtime, and each one holds the default given here
 * until a loaded config file supplies its own value.
 */
package com.ralsarix.config;

import java.util.List;

import net.neoforged.neoforge.common.ModConfigSpec;

/** Velocidad, volley, bullet homing, lifetime y proyectiles especiales de fuego. */
public final class ProjectilesConfig {
    public final ModConfigSpec.BooleanValue limitProjectileSpeed;
    public final ModConfigSpec.DoubleValue projectileSpeedMultiplier;
    public final ModConfigSpec.BooleanValue enableVolley;
    /**
     * Holds move identifiers as plain strings. The element check only requires a String, so any
     * text passes validation, including a misspelled move name.
     */
    public final ModConfigSpec.ConfigValue<List<? extends String>> volleyMoves;
    public final ModConfigSpec.IntValue volleyCount;
    public final ModConfigSpec.BooleanValue bulletHoming;
    public final ModConfigSpec.DoubleValue bulletSpeed;
    public final ModConfigSpec.DoubleValue bulletTurnRate;
    public final ModConfigSpec.DoubleValue bulletGravity;
    public final ModConfigSpec.IntValue projectileLifetimeTicks;
    public final ModConfigSpec.DoubleValue projectileMaxDistance;
    public final ModConfigSpec.BooleanValue arrowHoming;

    public final ModConfigSpec.ConfigValue<List<? extends String>> blazeMoves;
    public final ModConfigSpec.ConfigValue<List<? extends String>> firespinMoves;
    public final ModConfigSpec.ConfigValue<List<? extends String>> dragonfireMoves;

    /**
     * The order of defines matters only for where each key is placed. Moving a define across a
     * push or pop changes its config path, so a value stored under the old path in an existing
     * file is no longer matched.
     */
    public ProjectilesConfig(ModConfigSpec.Builder b) {
        b.push("projectile_speed");
        limitProjectileSpeed = b.comment(
                "Ralentizar los proyectiles de los Pokemon para poder apreciar el efecto visual.",
                "Se aplica a bullets, tracing bullets (Aura Sphere, Meteor Mash...) y arrows (Vine Whip, Leech Seed...)."
            ).define("limit_projectile_speed", true);
        projectileSpeedMultiplier = b.comment(
                "Multiplicador de velocidad respecto a la velocidad normal del proyectil.",
                "0.45 = 45% de la velocidad original. Baja el valor para verlos aun mas lentos."
            ).defineInRange("projectile_speed_multiplier", 0.45, 0.05, 1.0);
        b.pop();

        b.push("volley");
        enableVolley = b.comment(
                "Reemplaza la flecha de estos moves por una rafaga de multiples haces de luz",
                "rapidos hacia el objetivo (cancela el PokemonArrow original y aplica el dano igualmente)."
            ).define("enable_volley", true);
        volleyMoves = b.comment("Moves que usan la rafaga de haces.")
                .defineListAllowEmpty(List.of("volley_moves"), () -> List.of("thousandarrows", "iceshard", "dragondarts"),
                        o -> o instanceof String);
        volleyCount = b.comment("Cantidad de haces por rafaga.")
                .defineInRange("volley_count", 5, 2, 12);
        b.pop();

        b.push("bullet_homing");
        bulletHoming = b.comment(
                "PokemonBullet (shadowball, energyball, bulletseed...) se lanza lento y persigue",
                "al objetivo con giro limitado: puede fallar si el objetivo se mueve rapido."
            ).define("bullet_homing", true);
        bulletSpeed = b.comment("Velocidad constante del proyectil homing (bloques/tick). Vanilla flecha ~1.6.")
                .defineInRange("bullet_speed", 0.6, 0.1, 1.5);
        bulletTurnRate = b.comment("Cuanto puede corregir el rumbo por tick (0-1). Bajo = mas facil de esquivar.")
                .defineInRange("bullet_turn_rate", 0.08, 0.01, 1.0);
        bulletGravity = b.comment("Caida ligera por tick del proyectil homing: si falla, terminara cayendo",
                        "y ayuda a mejorar la punteria sobre el mob.")
                .defineInRange("bullet_gravity", 0.012, 0.0, 0.08);
        projectileLifetimeTicks = b.comment("Si el proyectil falla, desaparece tras estos ticks (100 = 5 segundos).")
                .defineInRange("projectile_lifetime_ticks", 100, 20, 600);
        projectileMaxDistance = b.comment("O al superar esta distancia (bloques) desde donde se disparo.")
                .defineInRange("projectile_max_distance", 48.0, 8.0, 128.0);
        b.pop();

        b.push("special_projectiles");
        arrowHoming = b.comment(
                "Los proyectiles tipo arrow (Power Gem, etc.) dejan de tener caida: se convierten en",
                "entidad homing sin gravedad (cubo rotatorio estilo digimod) que persigue al objetivo",
                "con giro limitado, pudiendo fallar si se mueve rapido."
            ).define("arrow_homing", true);

        blazeMoves = b.comment("Moves que atacan como un Blaze: 3 bolas de fuego pequenas en rafaga con el sonido del Blaze.")
                .defineListAllowEmpty(List.of("blaze_moves"), () -> List.of("ember", "incinerate"), o -> o instanceof String);
        firespinMoves = b.comment("Moves con vortice de fuego: espiral girando alrededor del objetivo que proyecta",
                        "llamas en varias direcciones, con dano directo.")
                .defineListAllowEmpty(List.of("firespin_moves"), () -> List.of("firespin"), o -> o instanceof String);
        dragonfireMoves = b.comment("Moves con aliento estilo dragon del End: haz de llamas denso + nube de fuego persistente",
                        "en el objetivo (como el aliento del Ender Dragon).")
                .defineListAllowEmpty(List.of("dragonfire_moves"), () -> List.of("flamethrower", "fireblast", "heatwave"),
                        o -> o instanceof String);
        b.pop();
    }
}
