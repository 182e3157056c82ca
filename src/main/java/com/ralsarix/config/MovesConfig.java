/*
 * Declares melee-burst, animation-overlap and stat-move options in two sections of a NeoForge
 * config spec, fast_moves and stat_moves, through the builder the caller supplies. The move lists
 * hold move ids as plain strings, and the numeric keys bound burst size, spacing, damage share and
 * overlap limits. The handles are kept in final fields. Each section is pushed and popped in turn,
 * so the builder ends where it began.
 */
package com.ralsarix.config;

import java.util.List;

import net.neoforged.neoforge.common.ModConfigSpec;

public final class MovesConfig {

    public final ModConfigSpec.ConfigValue<List<? extends String>> fastMoves;
    public final ModConfigSpec.IntValue fastMoveExtraHits;
    public final ModConfigSpec.IntValue fastMoveIntervalTicks;
    public final ModConfigSpec.DoubleValue fastMoveDamageMultiplier;
    public final ModConfigSpec.BooleanValue animationOverlap;
    public final ModConfigSpec.IntValue animationOverlapWindowTicks;
    public final ModConfigSpec.IntValue animationOverlapMax;
    public final ModConfigSpec.DoubleValue animationOverlapMaxSpeed;
    public final ModConfigSpec.ConfigValue<List<? extends String>> statMoves;

    /**
     * Each comment call attaches only to the next define, so reordering the calls would move text
     * between keys.
     */
    public MovesConfig(ModConfigSpec.Builder b) {
        b.push("fast_moves");
        // The default ids are lowercase with spaces and underscores removed, as in quickattack;
        // the predicate checks only that each entry is a String.
        fastMoves = b
                .comment("Moves de contacto veloces/prioritarios (quick attack, rapid spin...). Fight or",
                        "Flight golpea a un ritmo FIJO igual para cualquier move (el intervalo esta fijado",
                        "dentro de su propio Goal de IA, sin forma de cambiarlo sin Mixins), asi que estos",
                        "moves no se sienten mas rapidos que un Tackle normal. En vez de tocar esa cadencia,",
                        "cuando uno de estos moves CONECTA se agregan aqui unos golpes extra propios, muy",
                        "seguidos, para dar la sensacion de ataque veloz/consecutivo. Aplica igual a Pokemon",
                        "salvajes que a los del jugador (automatico o via el selector), a cualquiera que use",
                        "el move, no solo al que lo inicio.")
                .defineListAllowEmpty(List.of("fast_moves"), () -> List.of(
                        "quickattack", "rapidspin", "machpunch", "aquajet", "iceshard",
                        "extremespeed", "suckerpunch", "bulletpunch", "shadowsneak", "accelerock",
                        "fakeout"), o -> o instanceof String);
        // With the defaults, a connecting move gets 2 extra hits, 5 ticks apart, each at 0.5 of
        // the move's damage, so the burst adds 1.0 times the normal damage on top of the first
        // hit.
        fastMoveExtraHits = b
                .comment("Golpes EXTRA propios tras el impacto original (0 = desactivado; el move se",
                        "comporta como cualquier otro melee). Cada uno recalcula dano/animacion/efecto/",
                        "sonido como si fuera un golpe nuevo, asi que se siguen viendo y oyendo todos.")
                .defineInRange("fast_move_extra_hits", 2, 0, 6);
        fastMoveIntervalTicks = b
                .comment("Ticks entre golpe y golpe de la rafaga (5 = 0.25s; un golpe de contacto normal",
                        "tarda entre 0.75 y 1.1 s segun la Velocidad del Pokemon).")
                .defineInRange("fast_move_interval_ticks", 5, 1, 20);
        fastMoveDamageMultiplier = b
                .comment("Dano de cada golpe extra, como fraccion del dano normal del move (para que la",
                        "rafaga completa no equivalga a varias veces el dano de un solo uso del move).")
                .defineInRange("fast_move_damage_multiplier", 0.5, 0.05, 1.0);
        animationOverlap = b
                .comment("Animaciones superpuestas en rafagas: si un Pokemon lanza un ataque nuevo cuando la",
                        "animacion del anterior empezo hace menos de animation_overlap_window_ticks (golpes",
                        "extra de fast_moves, spam del selector o de los atajos), la animacion anterior NO se",
                        "corta para empezar de cero: se siguen viendo todas a la vez (hasta",
                        "animation_overlap_max), y todas se ACELERAN segun lo seguidos que vayan los golpes.",
                        "Requiere el mod tambien en el cliente; un cliente sin el ve el comportamiento normal.")
                .define("animation_overlap", true);
        animationOverlapWindowTicks = b
                .comment("Separacion maxima entre dos ataques (ticks) para considerarlos 'spam' (10 = 0.5s).")
                .defineInRange("animation_overlap_window_ticks", 10, 2, 40);
        // The range is 1 to 6; at 1, only one attack animation on a given entity is visible at a
        // time.
        animationOverlapMax = b
                .comment("Maximo de animaciones de ataque visibles a la vez en el mismo Pokemon. Al llegar",
                        "una nueva con el tope lleno, la mas vieja se desvanece rapido (sin saltos).")
                .defineInRange("animation_overlap_max", 3, 1, 6);
        // Following the key's formula with the default 10-tick window, hits 5 ticks apart give 10
        // / 5 = 2.0, while hits 3 ticks apart give about 3.3 and are capped at 2.5.
        animationOverlapMaxSpeed = b
                .comment("Aceleracion maxima de las animaciones en una rafaga. La velocidad real es",
                        "ventana / separacion entre golpes (golpes cada 0.25s con ventana 0.5s = x2), con",
                        "este tope.")
                .defineInRange("animation_overlap_max_speed", 2.5, 1.0, 4.0);
        b.pop();

        b.push("stat_moves");
        // Only the String type of each entry is checked here, not the move=raise|lower format, so
        // a malformed entry still loads; the defaults come from the
        // ConfigDefaults.defaultStatMoves supplier.
        statMoves = b
                .comment("Moves de stats: 'move=raise|lower,self|target,effecto,duracion_ticks,amplificador'.",
                        "raise aplica el efecto al propio Pokemon (particulas VERDES subiendo);",
                        "lower lo aplica al objetivo (particulas ROJAS bajando).",
                        "Los efectos son aproximaciones vanilla de la subida/bajada de stats.")
                .defineListAllowEmpty(List.of("stat_moves"), ConfigDefaults::defaultStatMoves,
                        o -> o instanceof String);
        // Closes stat_moves, returning the builder to the level it had on entry.
        b.pop();
    }
}
