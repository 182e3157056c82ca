/*
 * Defines the "battle_ui" section of a ModConfigSpec, which covers lock-on camera tracking, the
 * persistent lock key, acquisition angle and range, the target marker, and how the move dial
 * highlights and animates. The constructor pushes the section, fills each public handle in turn
 * and pops it. Boolean options are defined with define, and numeric ones with defineInRange, so
 * out-of-range values fail spec validation.
 */
package com.ralsarix.config;

import net.neoforged.neoforge.common.ModConfigSpec;

/** Comportamiento y estilo del selector de ataques. */
public final class BattleUiConfig {
    public final ModConfigSpec.BooleanValue lockOnTracking;
    public final ModConfigSpec.DoubleValue lockOnSpeed;
    public final ModConfigSpec.BooleanValue lockOnKey;
    public final ModConfigSpec.DoubleValue lockOnAcquireAngle;
    public final ModConfigSpec.DoubleValue lockOnRange;
    public final ModConfigSpec.BooleanValue lockOnMarker;
    public final ModConfigSpec.BooleanValue selectedGoldHighlight;
    public final ModConfigSpec.BooleanValue uiAnimations;

    /**
     * Must receive the same builder as the other sections before build(). The push and pop pair
     * puts every key here under battle_ui.
     */
    public BattleUiConfig(ModConfigSpec.Builder b) {
        b.push("battle_ui");

        lockOnTracking = b.comment(
                "Mientras mantienes la tecla del selector, la camara sigue al mob/Pokemon que tenias",
                "en la mira al abrirlo, manteniendolo centrado bajo el crosshair aunque se mueva.",
                "Solo con objetivo entidad (no bloques). Al soltar, la vista queda apuntandole.")
                .define("lock_on_tracking", true);
        // Values are doubles limited to 2.0–60.0, with 16.0 as the default.
        lockOnSpeed = b.comment(
                "Rapidez con la que la camara alcanza al objetivo (mas alto = mas rapido y rigido;",
                "16 = llega en ~0.15 s, suave pero sin sentirse lento).")
                .defineInRange("lock_on_speed", 16.0, 2.0, 60.0);
        lockOnKey = b.comment(
                "Fijado de objetivo persistente (tecla K por defecto, remapeable en Controles):",
                "pulsala mirando a un mob o Pokemon para fijarlo; la camara lo sigue y TODOS tus",
                "ataques (selector y atajos) van a el aunque no lo tengas en la mira. Pulsala otra",
                "vez para soltarlo; se suelta solo si muere, desaparece o se aleja demasiado.")
                .define("lock_on_key", true);
        // Angle in degrees, limited to 0.0–60.0. The lower bound of 0 is allowed and matches the
        // mode the comment describes.
        lockOnAcquireAngle = b.comment(
                "Si al pulsar la tecla de fijado no hay nada justo bajo la mira, se fija el mob mas",
                "cercano al centro dentro de este angulo (grados). 0 = solo lo que este en la mira.")
                .defineInRange("lock_on_acquire_angle", 20.0, 0.0, 60.0);
        // Only the acquire range itself is bounded here, to 8–96 blocks. With the default of 32,
        // the 1.5x figure in the comment works out to 48 blocks.
        lockOnRange = b.comment("Distancia maxima (bloques) para fijar un objetivo. Se suelta solo al superar 1.5x.")
                .defineInRange("lock_on_range", 32.0, 8.0, 96.0);
        lockOnMarker = b.comment(
                "Marcador dorado sobre el objetivo fijado (anillo en el suelo + flecha encima) y",
                "etiqueta con nombre y vida bajo el crosshair.")
                .define("lock_on_marker", true);

        // A plain boolean. The value false selects the older highlight described in the comment
        // rather than switching highlighting off.
        selectedGoldHighlight = b.comment(
                "El ataque resaltado en el dial se ilumina AL INSTANTE en dorado: borde y halo",
                "dorados que laten, destello al seleccionarlo y chispas en las esquinas; el resto",
                "de casillas se atenua para que el elegido destaque. En false, el resaltado sutil",
                "anterior (color del tipo).")
                .define("selected_gold_highlight", true);
        uiAnimations = b.comment(
                "Transiciones animadas del selector (entrada del panel, hover de los ataques,",
                "indicador de modo, retícula). En false todo cambia al instante.")
                .define("ui_animations", true);
        // Closes battle_ui so the next section starts at the top level.
        b.pop();
    }
}
