package com.ralsarix.combat;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Tabla de efectividad de tipos de los juegos principales: 2 (súper eficaz), 0.5 (poco eficaz),
 * 0 (inmune) y 1 para cualquier otra pareja. Los nombres de tipo llegan como los da Cobblemon
 * ("fire", a veces con mayúsculas), así que se comparan en minúsculas.
 */
public final class TypeChart {
    private TypeChart() {}

    /** Atacante → "súper eficaz contra | poco eficaz contra | no afecta a". */
    private static final String[][] ROWS = {
            {"normal", "", "rock steel", "ghost"},
            {"fire", "grass ice bug steel", "fire water rock dragon", ""},
            {"water", "fire ground rock", "water grass dragon", ""},
            {"electric", "water flying", "electric grass dragon", "ground"},
            {"grass", "water ground rock", "fire grass poison flying bug dragon steel", ""},
            {"ice", "grass ground flying dragon", "fire water ice steel", ""},
            {"fighting", "normal ice rock dark steel", "poison flying psychic bug fairy", "ghost"},
            {"poison", "grass fairy", "poison ground rock ghost", "steel"},
            {"ground", "fire electric poison rock steel", "grass bug", "flying"},
            {"flying", "grass fighting bug", "electric rock steel", ""},
            {"psychic", "fighting poison", "psychic steel", "dark"},
            {"bug", "grass psychic dark", "fire fighting poison flying ghost steel fairy", ""},
            {"rock", "fire ice flying bug", "fighting ground steel", ""},
            {"ghost", "psychic ghost", "dark", "normal"},
            {"dragon", "dragon", "steel", "fairy"},
            {"dark", "psychic ghost", "fighting dark fairy", ""},
            {"steel", "ice rock fairy", "fire water electric steel", ""},
            {"fairy", "fighting dragon dark", "fire poison steel", ""},
    };

    private static final Map<String, Float> FACTORS = new HashMap<>();

    static {
        float[] factor = {2.0F, 0.5F, 0.0F};
        for (String[] row : ROWS) {
            for (int i = 0; i < 3; i++) {
                for (String defender : row[i + 1].split(" ")) {
                    if (!defender.isEmpty()) FACTORS.put(row[0] + ">" + defender, factor[i]);
                }
            }
        }
    }

    /** Producto de los factores contra cada tipo defensor; defendingB puede ser null. */
    public static float multiplier(String attackingType, String defendingA, String defendingB) {
        return factor(attackingType, defendingA) * (defendingB == null ? 1.0F : factor(attackingType, defendingB));
    }

    private static float factor(String attacking, String defending) {
        if (attacking == null || defending == null) return 1.0F;
        return FACTORS.getOrDefault(attacking.toLowerCase(Locale.ROOT) + ">" + defending.toLowerCase(Locale.ROOT), 1.0F);
    }
}
