/*
 * Declares the selector and HUD colour theme in one theme section. It holds five colours stored as
 * hex text and two visual toggles, exposed as public final handles for other code to read.
 */
package com.ralsarix.config;

import net.neoforged.neoforge.common.ModConfigSpec;

/** Tema visual del selector/HUD y del focus. */
public final class ThemeConfig {
    public final ModConfigSpec.ConfigValue<String> themeAccent;
    public final ModConfigSpec.ConfigValue<String> themeAccentAlt;
    public final ModConfigSpec.ConfigValue<String> themePanelBg;
    public final ModConfigSpec.ConfigValue<String> themeText;
    public final ModConfigSpec.ConfigValue<String> themeDanger;
    public final ModConfigSpec.BooleanValue themeScanlines;
    public final ModConfigSpec.BooleanValue themeGlow;

    public ThemeConfig(ModConfigSpec.Builder b) {
        b.push("theme");
        themeAccent = b.comment(
                "Color de acento principal del selector/HUD (hex RRGGBB o AARRGGBB, sin '#'):",
                "reticula de fijado y foco. Por defecto un azul claro estilo interfaz de Cobblemon."
            ).define("accent_color", "5CC8FF");
        themeAccentAlt = b.comment("Color de acento secundario: indicador del modo de comportamiento activo.")
                .define("accent_color_alt", "FFC845");
        themePanelBg = b.comment("Color de fondo de los paneles (AARRGGBB; el alpha controla la transparencia).")
                .define("panel_background", "E0121821");
        themeText = b.comment("Color del texto principal.").define("text_color", "F2F6FA");
        themeDanger = b.comment("Color para avisos/errores (sin PP, sin objetivo...).").define("danger_color", "FF5A5F");
        themeScanlines = b.comment("Lineas de escaneo muy sutiles dentro del panel del selector (look retro-sci-fi).")
                .define("scanlines", false);
        themeGlow = b.comment("Halo del color del tipo alrededor del ataque resaltado.").define("glow_effect", true);
        b.pop();
    }
}
