/*
 * Defines the "colors" section of a ModConfigSpec as two String lists, one of per-type colors and
 * one of per-move overrides. Both get their defaults from ConfigDefaults suppliers and accept
 * empty lists. The validators check only that each element is a String, not the text format.
 */
package com.ralsarix.config;

import java.util.List;

import net.neoforged.neoforge.common.ModConfigSpec;

/** Colores por tipo y por movimiento. */
public final class ColorsConfig {
    public final ModConfigSpec.ConfigValue<List<? extends String>> typeColors;
    public final ModConfigSpec.ConfigValue<List<? extends String>> moveOverrides;

    public ColorsConfig(ModConfigSpec.Builder b) {
        b.push("colors");
        typeColors = b.comment(
                        "Color por tipo elemental: 'tipo=RRGGBB' (hexadecimal).")
                .defineListAllowEmpty(List.of("type_colors"),
                        ConfigDefaults::defaultTypeColors, o -> o instanceof String);
        // In the second example, "bulletseed=7CB342,0.6,minecraft:moss_block" gives color 7CB342,
        // scale 0.6 and block minecraft:moss_block. The first example leaves out the optional
        // block.
        moveOverrides = b.comment(
                        "Overrides por movimiento: 'movimiento=RRGGBB[,escala][,id_de_bloque]'.",
                        "El nombre del movimiento va en minusculas y sin espacios, como en la lista de movimientos de Cobblemon.",
                        "Ej.: [\"shadowball=5A2E8A,1.4\", \"bulletseed=7CB342,0.6,minecraft:moss_block\"]")
                .defineListAllowEmpty(List.of("move_overrides"),
                        ConfigDefaults::defaultMoveOverrides, o -> o instanceof String);
        b.pop();
    }
}
