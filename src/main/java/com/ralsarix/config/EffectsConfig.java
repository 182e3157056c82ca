/*
 * Declares the move-effect options in two sections of a NeoForge config spec, beam_effects and
 * special_moves, using the builder the caller passes in. The keys are toggles, tick counts,
 * explosion strength, default sound ids and two move-name lists, each with a default and, where
 * numeric, a closed range. The returned handles are kept in final fields for the rest of the mod
 * to read. The two sections are pushed and popped in turn, so the builder ends at the level it
 * started from.
 */
package com.ralsarix.config;

import java.util.List;

import net.neoforged.neoforge.common.ModConfigSpec;

public final class EffectsConfig {

    public final ModConfigSpec.BooleanValue enableBeamEffects;
    public final ModConfigSpec.BooleanValue pixelBeamFx;
    public final ModConfigSpec.IntValue beamEffectDurationTicks;
    public final ModConfigSpec.BooleanValue flamethrowerIgnites;
    public final ModConfigSpec.BooleanValue hydropumpPlacesWater;
    public final ModConfigSpec.IntValue hydropumpWaterTicks;
    public final ModConfigSpec.BooleanValue icebeamPlacesSnow;
    public final ModConfigSpec.BooleanValue explosionEnabled;
    public final ModConfigSpec.DoubleValue explosionPower;
    public final ModConfigSpec.BooleanValue explosionBreaksBlocks;
    /**
     * The three sound fields are plain strings; the define call checks only that the value is a
     * string, not that it matches any registered sound.
     */
    public final ModConfigSpec.ConfigValue<String> beamSound;
    public final ModConfigSpec.ConfigValue<String> soundMoveSound;
    public final ModConfigSpec.ConfigValue<String> magicSound;
    public final ModConfigSpec.ConfigValue<List<? extends String>> lightningMoves;
    public final ModConfigSpec.IntValue lightningDelayTicks;
    public final ModConfigSpec.DoubleValue lightningRadius;
    public final ModConfigSpec.DoubleValue lightningDamageMultiplier;
    public final ModConfigSpec.ConfigValue<List<? extends String>> chargeMoves;
    public final ModConfigSpec.IntValue chargeHoldTicks;

    /**
     * Moving a define across a push or pop changes the section its key is stored under, so
     * existing config files would no longer supply that value.
     */
    public EffectsConfig(ModConfigSpec.Builder b) {
        b.push("beam_effects");
        enableBeamEffects = b
                .comment("Efectos visuales para moves beam/sonoros/magicos (flamethrower, hydropump, boomburst,",
                        "psychic, dragonpulse, hypervoice, icebeam, absorb, gigadrain...) que hacen dano instantaneo",
                        "y necesitan un efecto propio para verse.")
                .define("enable_beam_effects", true);
        pixelBeamFx = b
                .comment("Dibujar esos efectos (haces de agua/fuego/hielo, rayos, pulsos, drenajes, rafagas)",
                        "con el renderer pixel-art propio del cliente: UN paquete de red por efecto en vez",
                        "de cientos de particulas vanilla (cada particula era un paquete por jugador).",
                        "En false se vuelve a las particulas vanilla de antes.")
                .define("pixel_beam_fx", true);
        // Stored as beam_effects.duration_ticks rather than under the field's name, and accepted
        // only within 5 to 100.
        beamEffectDurationTicks = b
                .comment("Duracion del efecto en ticks (24 = 1.2 segundos).")
                .defineInRange("duration_ticks", 24, 5, 100);
        flamethrowerIgnites = b
                .comment("Flamethrower prende fuego al objetivo y a bloques del entorno.")
                .define("flamethrower_ignites", true);
        hydropumpPlacesWater = b
                .comment("Hydro Pump coloca un bloque de agua temporal bajo el objetivo.")
                .define("hydropump_places_water", true);
        // The 20 to 400 range keeps the temporary water between 1 and 20 seconds at 20 ticks per
        // second.
        hydropumpWaterTicks = b
                .comment("Ticks hasta que el agua de Hydro Pump se 'seca' (60 = 3 segundos).")
                .defineInRange("hydropump_water_ticks", 60, 20, 400);
        icebeamPlacesSnow = b
                .comment("Ice Beam deja capas de nieve alrededor del objetivo.")
                .define("icebeam_places_snow", true);
        explosionEnabled = b
                .comment("Explosion y Self-Destruct generan una explosion vanilla real (dana entidades y jugadores).")
                .define("explosion_enabled", true);
        // Bounded to 0.5 to 8.0, so the strongest setting is double the TNT figure of 4.0 quoted
        // in the key's comment.
        explosionPower = b
                .comment("Potencia de la explosion (TNT = 4.0).")
                .defineInRange("explosion_power", 2.5, 0.5, 8.0);
        explosionBreaksBlocks = b
                .comment("Si la explosion rompe bloques (false = solo dano a entidades).")
                .define("explosion_breaks_blocks", false);
        // Each default is a namespaced id string in this mod's own namespace.
        beamSound = b
                .comment("Sonido por defecto para moves de tipo beam sin override propio.")
                .define("beam_sound", "ralsarix:category.beam");
        soundMoveSound = b
                .comment("Sonido por defecto para moves sonoros sin override propio.")
                .define("sound_move_sound", "ralsarix:category.sound");
        magicSound = b
                .comment("Sonido por defecto para moves magicos sin override propio.")
                .define("magic_sound", "ralsarix:category.magic");
        b.pop();

        // Second section; its keys are stored under special_moves, for example
        // special_moves.lightning_moves.
        b.push("special_moves");
        // The path is a one-element list relative to the open section. The default list comes from
        // the supplier whenever a default is needed. The predicate accepts an entry only if it is
        // a String, so an empty list loads but non-text entries do not.
        lightningMoves = b
                .comment("Moves que INVOCAN UN RAYO sobre el objetivo (o sobre el punto apuntado, si no hay",
                        "objetivo): un aviso de chispas y, un instante despues, un rayo de verdad del cielo.",
                        "El rayo es solo visual y sonoro (no prende fuego ni transforma creepers ni cerdos);",
                        "el dano lo aplica el addon, en el punto del impacto, y nunca alcanza a tu jugador ni a",
                        "tus Pokemon.")
                .defineListAllowEmpty(List.of("lightning_moves"), () -> List.of("thunder"), o -> o instanceof String);
        // The range allows 0, which leaves no gap between the spark warning and the strike; the
        // 60-tick cap is 3 seconds.
        lightningDelayTicks = b
                .comment("Ticks entre el aviso (anillo de chispas sobre el objetivo) y la caida del rayo.",
                        "Es la ventana que tiene el objetivo para apartarse. 12 = 0.6 s.")
                .defineInRange("lightning_delay_ticks", 12, 0, 60);
        lightningRadius = b
                .comment("Radio (bloques) del impacto del rayo: el objetivo recibe todo el dano y el resto de",
                        "entidades hostiles dentro del radio, la mitad.")
                .defineInRange("lightning_radius", 2.5, 0.5, 8.0);
        lightningDamageMultiplier = b
                .comment("Multiplicador del dano del rayo respecto al dano normal del move.")
                .defineInRange("lightning_damage_multiplier", 1.0, 0.1, 5.0);
        chargeMoves = b
                .comment("Moves de DOS TIEMPOS (selector y atajos): el primer uso solo CARGA, con particulas de",
                        "energia que el Pokemon absorbe, y gasta el PP; el segundo uso, con el mismo Pokemon,",
                        "dispara el ataque sin gastar mas PP. Solo aplica a los ataques manuales.")
                .defineListAllowEmpty(List.of("charge_moves"), () -> List.of("solarbeam"), o -> o instanceof String);
        // The 60 to 6000 range spans 3 seconds to 5 minutes at 20 ticks per second.
        chargeHoldTicks = b
                .comment("Cuanto tiempo se mantiene la carga esperando el segundo uso antes de disiparse",
                        "(ticks). 600 = 30 s.")
                .defineInRange("charge_hold_ticks", 600, 60, 6000);
        // Closes special_moves so the builder returns to the level it had on entry.
        b.pop();
    }
}
