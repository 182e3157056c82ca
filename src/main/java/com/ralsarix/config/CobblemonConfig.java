/*
 * Defines the "cobblemon_integration" section of a ModConfigSpec, which covers an extra Cobblemon
 * sound with its id prefix, Bedrock particle effects with their prefix, a list of multi-particle
 * move sequences, and a switch for reading real action_effect data first. The constructor fills
 * the handles in one push and pop pass. The sequence list gets its default from ConfigDefaults
 * through a method reference, so that list is built by the spec when it needs a default, not by
 * this class.
 */
package com.ralsarix.config;

import java.util.List;

import net.neoforged.neoforge.common.ModConfigSpec;

/** Integracion con Cobblemon: sonidos, particulas y action_effects reales. */
public final class CobblemonConfig {
    public final ModConfigSpec.BooleanValue alsoPlayCobblemonSound;
    public final ModConfigSpec.ConfigValue<String> cobblemonSoundPrefix;
    public final ModConfigSpec.BooleanValue useCobblemonMoveEffects;
    public final ModConfigSpec.ConfigValue<String> cobblemonEffectPrefix;
    public final ModConfigSpec.ConfigValue<List<? extends String>> cobblemonMoveSequences;
    public final ModConfigSpec.BooleanValue useRealActionEffects;

    /**
     * Like the other sections, the constructor must run on the shared builder before build(). The
     * single push and pop places every key under cobblemon_integration.
     */
    public CobblemonConfig(ModConfigSpec.Builder b) {
        b.push("cobblemon_integration");
        alsoPlayCobblemonSound = b.comment(
                        "Ademas del sonido del addon, intenta reproducir el sonido de Cobblemon del ataque",
                        "(cobblemon:move.<nombre>). Si tu resource pack lo define, se oira; si no, silencio",
                        "(sin errores). Asi los RP de sonidos de Cobblemon funcionan automaticamente.")
                .define("also_play_cobblemon_sound", true);
        // The default is "cobblemon:move.". Following the comment, the move ember would then give
        // the sound id cobblemon:move.ember.
        cobblemonSoundPrefix = b.comment("Prefijo del id de sonido de Cobblemon a intentar.")
                .define("cobblemon_sound_prefix", "cobblemon:move.");
        useCobblemonMoveEffects = b.comment(
                        "Intentar reproducir particulas Bedrock (snowstorm) de Cobblemon del ataque:",
                        "primero la secuencia curada de cobblemon_move_sequences (si el move la tiene),",
                        "si no la particula suelta 'cobblemon:<nombre>' (RP), y si tampoco existe el",
                        "impacto generico por tipo elemental que Cobblemon siempre trae consigo.",
                        "Se envia por reflection: si la API o el efecto no existen, se ignora sin errores.")
                .define("use_cobblemon_move_effects", true);
        // The default is "cobblemon:", so, following the option comment, a move named ember would
        // be tried as the effect cobblemon:ember.
        cobblemonEffectPrefix = b.comment("Prefijo del id de efecto snowstorm de Cobblemon a intentar.")
                .define("cobblemon_effect_prefix", "cobblemon:");
        // Splitting on '@' keeps the namespace colon inside the id. For example,
        // "ember=cobblemon:ember_impact@target@0" gives move ember and one beat with id
        // cobblemon:ember_impact, locator target and delay 0. Several beats are joined with
        // commas. The validator checks only that each element is a String, so malformed entries
        // pass the spec.
        cobblemonMoveSequences = b.comment(
                        "Secuencias de VARIAS particulas Bedrock reales de Cobblemon para los moves",
                        "'insignia' (las que tienen mas de un efecto: ember, flamethrower, confusion...),",
                        "en vez del intento de una sola particula suelta de arriba.",
                        "Formato por entrada: 'movimiento=id@locator@delay[,id@locator@delay...]'",
                        " - id: identificador completo del efecto snowstorm (p.ej. 'cobblemon:ember_impact').",
                        "   Usa '@' como separador (no ':'): el propio id ya trae uno de namespace.",
                        " - locator: 'actor' (en el Pokemon que ataca) o 'target' (en el objetivo/impacto).",
                        " - delay: ticks de espera desde el ataque antes de disparar ese beat (0 = inmediato).",
                        "Si el move NO esta en esta lista, se cae al intento de una particula suelta y,",
                        "si tampoco existe, al efecto/sonido de impacto generico por tipo elemental",
                        "('cobblemon:impact_<tipo>' / 'cobblemon:impact.<tipo>'), que Cobblemon trae siempre.",
                        "Amplia esta lista libremente si instalas un resource pack con mas particulas de moves",
                        "(oficiales de una version mas nueva de Cobblemon, o de terceros) — no hace falta recompilar.")
                .defineListAllowEmpty(List.of("cobblemon_move_sequences"),
                        ConfigDefaults::defaultCobblemonMoveSequences, o -> o instanceof String);
        // A single boolean. The order of fallbacks described in the comments is not enforced
        // anywhere in this class.
        useRealActionEffects = b.comment(
                        "Antes de la secuencia curada de arriba, intenta leer el 'action_effect' REAL de",
                        "Cobblemon para el move (data/cobblemon/action_effects/moves/<move>.json): la misma",
                        "linea de tiempo de animacion + particulas + sonidos que usa su sistema de batalla,",
                        "leida por reflection desde el registro ya cargado de Cobblemon (JsonDataRegistry),",
                        "nunca reimplementada a mano. Esto cubre GRATIS cualquier move que traiga ese dato:",
                        "los ~26 de Cobblemon base, los que sume 'Cobblemon Move Effects Backport' u otro",
                        "resource/datapack, y los portados de versiones futuras de Cobblemon (p.ej. el pack",
                        "cobblemon18-movefx de CobbleverseModBackports) — funciona mejor todavia si ademas",
                        "esta instalado 'Futurepack Enabler' (CobblemonCompat_backport), que normaliza ese",
                        "JSON de version futura para que el propio Cobblemon 1.5.2 lo cargue sin degradarse.",
                        "Si el move no tiene 'action_effect' real, se cae a cobblemon_move_sequences.",
                        "Falla en silencio ante cualquier cambio de API de Cobblemon (sin crash, sin log).")
                .define("use_real_action_effects", true);
        // Closes cobblemon_integration, which matches the push at the start.
        b.pop();
    }
}
