/*
 * Declares the sound settings in one sounds section. These cover an on/off switch, three
 * sound-event ids for launch, impact and melee, volume and pitch options, impact particles and
 * per-move overrides. The constructor pushes the section once, defines each value and pops it, and
 * the public final fields are the handles other code reads.
 */
package com.ralsarix.config;

import java.util.List;

import net.neoforged.neoforge.common.ModConfigSpec;

/** Sonidos de lanzamiento/impacto/melee y sus overrides por movimiento. */
public final class SoundsConfig {
    public final ModConfigSpec.BooleanValue enableSounds;
    public final ModConfigSpec.BooleanValue cancelNativeArrowSound;
    public final ModConfigSpec.ConfigValue<String> launchSound;
    public final ModConfigSpec.ConfigValue<String> impactSound;
    public final ModConfigSpec.ConfigValue<String> meleeSound;
    public final ModConfigSpec.BooleanValue universalAttackSound;
    public final ModConfigSpec.DoubleValue soundVolume;
    public final ModConfigSpec.BooleanValue pitchByType;
    public final ModConfigSpec.BooleanValue impactBubbleParticles;
    public final ModConfigSpec.ConfigValue<List<? extends String>> moveSoundOverrides;

    public SoundsConfig(ModConfigSpec.Builder b) {
        b.push("sounds");
        enableSounds = b.comment("Activar sonidos de disparo e impacto de proyectiles.")
                .define("enable_sounds", true);
        cancelNativeArrowSound = b.comment(
                "SIN EFECTO desde la 2.0: el proyectil propio ya no reproduce el 'thonk' vanilla de",
                "entity.arrow.hit de las flechas vanilla. Se conserva la clave para no romper configs viejas."
            ).define("cancel_native_arrow_sound", true);
        launchSound = b.comment(
                "Sonido al disparar un proyectil (id de sound event).",
                "Por defecto usa el mismo set de golpes/impactos que CobbleInstincts (5 variantes al azar)."
            ).define("launch_sound", "ralsarix:attack.pokemon_hit");
        impactSound = b.comment("Sonido al impactar el proyectil.")
                .define("impact_sound", "ralsarix:attack.pokemon_hit");
        meleeSound = b.comment("Sonido al conectar un ataque melee (contacto directo).")
                .define("melee_sound", "ralsarix:attack.pokemon_hit");
        universalAttackSound = b.comment(
                "Reproducir SIEMPRE un sonido al atacar, aunque el move no encaje en ninguna",
                "categoria con sonido propio (arregla Pokemon como Solrock cuyos moves no",
                "entraban en ninguna rama y quedaban mudos)."
            ).define("universal_attack_sound", true);
        soundVolume = b.comment("Volumen de los sonidos.")
                .defineInRange("volume", 0.9, 0.0, 2.0);
        pitchByType = b.comment("Variar ligeramente el tono del sonido segun el tipo elemental del ataque.")
                .define("pitch_by_type", true);
        impactBubbleParticles = b.comment(
                "Generar particulas al impactar el proyectil (burbuja por defecto; los moves de tipo",
                "fuego usan llama/lava en su lugar en vez de la burbuja generica, ver AttackEventHandler)."
            ).define("impact_bubble_particles", true);

        moveSoundOverrides = b.comment(
                "Sonidos por movimiento: 'movimiento=sonido_disparo[,sonido_impacto]'.",
                "Se aplican tanto a proyectiles como al inicio de efectos beam/magicos."
            ).defineListAllowEmpty(List.of("move_sound_overrides"), ConfigDefaults::defaultMoveSounds,
                    o -> o instanceof String);
        b.pop();
    }
}
