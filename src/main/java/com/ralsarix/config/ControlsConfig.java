/*
 * Declares the client control options in one "hotkeys" section of a NeoForge config spec. The
 * constructor takes a builder from the caller and defines each key with its comment and default.
 * It keeps the returned handles in final fields for other code to read: five on/off switches and
 * one bounded number of seconds. The section is pushed on entry and popped before returning, so
 * the builder is back at its starting level for whatever the caller defines next.
 */
package com.ralsarix.config;

import net.neoforged.neoforge.common.ModConfigSpec;

/**
 * Holds only handles; the actual values are read through them once the spec has been built and
 * loaded.
 */
public final class ControlsConfig {

    public final ModConfigSpec.BooleanValue enableMoveHotkeys;
    public final ModConfigSpec.BooleanValue enableClickAttacks;
    public final ModConfigSpec.BooleanValue enablePartyScroll;
    public final ModConfigSpec.BooleanValue invertPartyScroll;
    public final ModConfigSpec.BooleanValue showPartyScrollTooltip;
    public final ModConfigSpec.DoubleValue partyTooltipSeconds;

    /**
     * Must run while the builder is still open, before the spec is built; each comment call
     * attaches its text only to the define that immediately follows it.
     */
    public ControlsConfig(ModConfigSpec.Builder b) {
        b.push("hotkeys");
        enableMoveHotkeys = b
                .comment("Atajos de TECLADO para lanzar los 4 ataques sin abrir el selector. Por defecto NO",
                        "hay ninguna tecla asignada (los slots 1 y 2 van por clic, ver enable_click_attacks);",
                        "se asignan desde Opciones > Controles y entonces funcionan con esta opcion activa.",
                        "Las FLECHAS ya no se usan aqui: son de la party de Cobblemon.")
                .define("enable_move_hotkeys", true);
        enableClickAttacks = b
                .comment("Lanzar los dos primeros ataques con el RATON: clic izquierdo = ataque 1, clic derecho =",
                        "ataque 2. SOLO con el jugador MONTADO en un Pokemon suyo y con la MANO VACIA (sin nada",
                        "en la mano principal; para el clic derecho tampoco en la otra). Un objeto del tag",
                        "pokerider:ride_focus (el cetro Sunrider de PokeRider) cuenta como mano vacia. El ataque lo lanza la",
                        "montura. Con SHIFT pulsado, con algo en la mano o sin montura, el clic es el de siempre.",
                        "Si en Controles ligas un atajo de ataque a un boton del raton (izquierdo o derecho), ese",
                        "atajo sale con ese boton y con las mismas reglas, aunque esta opcion este en false.")
                .define("enable_click_attacks", true);
        enablePartyScroll = b
                .comment("Cambiar el Pokemon activo de la party manteniendo una tecla (ALT izquierdo por",
                        "defecto, remapeable) y girando la RUEDA del raton. Se suma a las flechas de Cobblemon,",
                        "que siguen funcionando. Mientras esa tecla este pulsada la rueda NO cambia de item.",
                        "Internamente llama al mismo metodo de Cobblemon que usan sus propias flechas",
                        "(ClientStorageManager#shiftSelected), asi que respeta huecos vacios y wrap-around.")
                .define("enable_party_scroll", true);
        invertPartyScroll = b
                .comment("Invertir el sentido: por defecto rueda arriba = Pokemon anterior, abajo = siguiente.")
                .define("invert_party_scroll", false);
        showPartyScrollTooltip = b
                .comment("Mostrar junto al selector de party de Cobblemon (a su derecha, a la altura del Pokemon",
                        "elegido) el recordatorio 'ALT + rueda: cambiar Pokemon' cada vez que cambias de slot",
                        "(flechas o rueda) o sacas un Pokemon. Poner en false para desactivarlo.",
                        "Solo aparece si enable_party_scroll esta activo.")
                .define("show_party_scroll_tooltip", true);
        // defineInRange accepts only 1.0 to 15.0 seconds and defaults to 4.0, which at Minecraft's
        // 20 ticks per second is 80 ticks.
        partyTooltipSeconds = b
                .comment("Cuantos segundos permanece visible el recordatorio antes de desvanecerse.")
                .defineInRange("party_tooltip_seconds", 4.0, 1.0, 15.0);
        // Closes the hotkeys section; without it, the next key defined on this builder would be
        // nested under hotkeys.
        b.pop();
    }
}
