package com.ralsarix.client;

import com.cobblemon.mod.common.api.types.ElementalType;
import com.cobblemon.mod.common.api.types.ElementalTypes;
import com.ralsarix.FxConfig;
import com.mojang.blaze3d.systems.RenderSystem;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import net.minecraft.class_2960;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_3532;

/**
 * Centro de tema de RalsaRix: paleta, colores e iconos de tipo, y primitivas de
 * dibujo/animación de la UI.
 *
 *  - La paleta sale de FxConfig.CLIENT.theme. Los helpers de color aceptan "#RRGGBB" o "#AARRGGBB".
 *  - Texto: fuente de Minecraft con sombra.
 *  - Iconos de tipo: hoja de Cobblemon textures/gui/types_small.png (18×18 por tipo).
 *  - Las animaciones se apagan con FxConfig.CLIENT.battleUi.uiAnimations.
 */
public final class FxTheme {

    /** Hoja de 18px: una columna por tipo. */
    private static final class_2960 TYPE_ICONS = class_2960.method_60655(
            "cobblemon", "textures/gui/types_small.png");
    /** Tamaño en píxeles de un icono de tipo. */
    public static final int TYPE_ICON = 18;

    private FxTheme() {}

    /* ===================================================================== */
    /*  Paleta (de FxConfig)                                                 */
    /* ===================================================================== */

    public static int accent()     { return argb(FxConfig.CLIENT.theme.themeAccent.get(), 0xFF5CC8FF); }
    public static int accentAlt()  { return argb(FxConfig.CLIENT.theme.themeAccentAlt.get(), 0xFFFFC845); }
    public static int panelBg()    { return argb(FxConfig.CLIENT.theme.themePanelBg.get(), 0xE0121821); }
    public static int textPrimary() { return argb(FxConfig.CLIENT.theme.themeText.get(), 0xFFF2F6FA); }
    /**
     * Fixed colour. Unlike the other palette entries it is not read from the config.
     */
    public static int textDim()    { return 0xFF8A97A6; }
    public static int danger()     { return argb(FxConfig.CLIENT.theme.themeDanger.get(), 0xFFFF5A5F); }

    /** Parsea "#RRGGBB" o "#AARRGGBB" (con o sin '#'). Cae a {@code fallback} si falla. */
    private static int argb(String hex, int fallback) {
        try {
            // Every '#' is removed, so "#5CC8FF" and "5CC8FF" parse the same. Null or non-hex
            // input throws and lands in the catch, which returns the fallback.
            String h = hex.replace("#", "").trim();
            long v = Long.parseLong(h, 16);
            // Up to 6 digits get opaque alpha: "#5CC8FF" becomes 0xFF5CC8FF. Short forms are not
            // expanded, so "#FFF" becomes 0xFF000FFF. With 7 or 8 digits the leading digits are
            // the alpha as given.
            if (h.length() <= 6) v = 0xFF000000L | v; // RGB → opaco
            // The cast keeps the low 32 bits, so a value with alpha of 0x80 or more comes out
            // negative, which is the normal int form of ARGB.
            return (int) v;
        } catch (Exception e) {
            return fallback;
        }
    }

    /* ===================================================================== */
    /*  Iconos y color de tipo — Cobblemon ElementalTypes                    */
    /* ===================================================================== */

    private record TypeInfo(int color, int iconIndex, String displayName) {}
    /**
     * Keyed by the lowercase type name. Entries are never removed, so each key is resolved once
     * and then reused.
     */
    private static final Map<String, TypeInfo> TYPE_CACHE = new HashMap<>();

    /** Color principal del tipo, opaco. */
    public static int typeColor(String type) { return 0xFF000000 | (info(type).color() & 0xFFFFFF); }

    /** Nombre legible del tipo. */
    public static String typeName(String type) { return info(type).displayName(); }

    /** Dibuja el icono de tipo (18px) de la hoja de Cobblemon, con alpha. */
    public static void typeIcon(class_332 g, String type, int x, int y, float alpha) {
        // Below about 2% alpha the icon is skipped rather than drawn.
        if (alpha <= 0.02f) return;
        int idx = info(type).iconIndex();
        // Blending must be on for the shader alpha below to take effect.
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.setShaderColor(1f, 1f, 1f, alpha);
        // The sheet is sampled as 324×18 px, with 18 icons in one row, so icon idx starts at u =
        // idx × 18 (idx 4 gives u 72).
        g.method_25290(TYPE_ICONS, x, y, idx * TYPE_ICON, 0f, TYPE_ICON, TYPE_ICON, 18 * TYPE_ICON, TYPE_ICON);
        // Reset to opaque white, or every later draw would keep this tint and alpha.
        RenderSystem.setShaderColor(1f, 1f, 1f, 1f);
        RenderSystem.disableBlend();
    }

    /** Resuelve (y cachea) color, icono y nombre del tipo. */
    private static TypeInfo info(String type) {
        // Null maps to "normal". Locale.ROOT keeps lowercasing independent of the user's locale,
        // and "Fire" and "fire" share one cache entry.
        String key = type == null ? "normal" : type.toLowerCase(Locale.ROOT);
        return TYPE_CACHE.computeIfAbsent(key, FxTheme::resolveType);
    }

    private static TypeInfo resolveType(String key) {
        try {
            // Tipo registrado en Cobblemon; si no existe o la API falla, tabla local de abajo.
            // A registered type supplies its hue, its column in the sheet and its localized name.
            ElementalType et = ElementalTypes.INSTANCE.get(key);
            if (et != null) {
                return new TypeInfo(et.getHue() & 0xFFFFFF, et.getTextureXMultiplier(), et.getDisplayName().getString());
            }
        } catch (Throwable ignored) { /* fallback más abajo */ }
        // Fallback icon columns. This order must match the column order of the sheet. An unknown
        // key keeps idx 0, the first column.
        String[] order = {"normal", "fire", "water", "grass", "electric", "ice", "fighting", "poison",
                "ground", "flying", "psychic", "bug", "rock", "ghost", "dragon", "dark", "steel", "fairy"};
        int idx = 0;
        for (int i = 0; i < order.length; i++) if (order[i].equals(key)) idx = i;
        // Keys not listed, including "normal", get the neutral grey. The display name capitalizes
        // the first letter ("fire" becomes "Fire"), and an empty key shows "?".
        return new TypeInfo(switch (key) {
            case "fire" -> 0xE62829; case "water" -> 0x2980EF; case "grass" -> 0x3FA129; case "electric" -> 0xFAC000;
            case "ice" -> 0x3FD8FF; case "fighting" -> 0xFF8000; case "poison" -> 0x9141CB; case "ground" -> 0x915121;
            case "flying" -> 0x81B9EF; case "psychic" -> 0xEF4179; case "bug" -> 0x91A119; case "rock" -> 0xAFA981;
            case "ghost" -> 0x704170; case "dragon" -> 0x5060E1; case "dark" -> 0x624D4E; case "steel" -> 0x60A1B8;
            case "fairy" -> 0xEF70EF; default -> 0x9FA19F;
        }, idx, key.isEmpty() ? "?" : Character.toUpperCase(key.charAt(0)) + key.substring(1));
    }

    /* ===================================================================== */
    /*  Color / interpolación                                                */
    /* ===================================================================== */

    public static int withAlpha(int argb, int alpha) {
        // Alpha is clamped, so 300 gives 255 and never spills into the RGB bits.
        return (class_3532.method_15340(alpha, 0, 255) << 24) | (argb & 0x00FFFFFF);
    }

    /** Multiplica el alpha de un color por {@code a} (0..1). */
    public static int fade(int argb, float a) {
        // >>> avoids sign extension. Example: 0x70000000 faded by 0.5 gives alpha round(112 × 0.5)
        // = 56, that is 0x38000000.
        int alpha = (argb >>> 24) & 0xFF;
        return withAlpha(argb, Math.round(alpha * class_3532.method_15363(a, 0f, 1f)));
    }

    /** Mezcla lineal de dos colores ARGB (t 0..1). */
    public static int mix(int c0, int c1, float t) {
        // Each channel is interpolated on its own: mix(0xFF000000, 0xFFFFFFFF, 0.5) gives
        // 0xFF808080, since 127.5 rounds up.
        t = class_3532.method_15363(t, 0f, 1f);
        int a = Math.round(class_3532.method_16439(t, (c0 >>> 24) & 0xFF, (c1 >>> 24) & 0xFF));
        int r = Math.round(class_3532.method_16439(t, (c0 >> 16) & 0xFF, (c1 >> 16) & 0xFF));
        int g = Math.round(class_3532.method_16439(t, (c0 >> 8) & 0xFF, (c1 >> 8) & 0xFF));
        int b = Math.round(class_3532.method_16439(t, c0 & 0xFF, c1 & 0xFF));
        return (a << 24) | (r << 16) | (g << 8) | b;
    }

    /** Mezcla el RGB hacia negro conservando el alpha. */
    public static int darken(int argb, float amt) {
        // mix would also move alpha toward 0xFF, so here and in lighten the original alpha is put
        // back.
        return (argb & 0xFF000000) | (mix(argb, 0xFF000000, amt) & 0x00FFFFFF);
    }

    /** Mezcla el RGB hacia blanco conservando el alpha. */
    public static int lighten(int argb, float amt) {
        return (argb & 0xFF000000) | (mix(argb, 0xFFFFFFFF, amt) & 0x00FFFFFF);
    }

    /* ===================================================================== */
    /*  Animaciones por propiedad                                            */
    /* ===================================================================== */

    /** Easing ease-out cúbico. t se recorta a 0..1. */
    public static float easeOut(float t) {
        t = class_3532.method_15363(t, 0f, 1f);
        float u = 1f - t;
        // Fast start, slow finish: t = 0.5 gives 0.875.
        return 1f - u * u * u;
    }

    /**
     * Convergencia exponencial por frame hacia {@code target}. Devuelve el valor avanzado un
     * paso: {@code current} se acerca a {@code target} a velocidad {@code rate} (1/seg) con
     * {@code dt} en segundos. Independiente del framerate. Si las animaciones están apagadas,
     * devuelve el objetivo en seco.
     */
    public static float approach(float current, float target, float dt, float rate) {
        if (!FxConfig.CLIENT.battleUi.uiAnimations.get()) return target;
        // k = 1 − e^(−rate·dt) makes steps compose, so two steps of dt move as far as one step of
        // 2·dt. With rate 10 and dt 0.016, k is about 0.148. dt = 0 leaves the value unchanged.
        float k = 1f - (float) Math.exp(-rate * dt);
        float v = current + (target - current) * k;
        // Snaps within 0.002 so the value actually reaches the target instead of approaching it
        // forever.
        return Math.abs(target - v) < 0.002f ? target : v;
    }

    /* ===================================================================== */
    /*  Primitivas de dibujo                                                  */
    /* ===================================================================== */

    /** Rectángulo con esquinas recortadas de 1px. */
    public static void roundRect(class_332 g, int x0, int y0, int x1, int y1, int color) {
        if (color >>> 24 == 0) return;
        // A full-height centre strip plus two side columns one pixel shorter at each end. The four
        // corner pixels stay empty and no pixel is painted twice, which keeps translucent colours
        // even.
        g.method_25294(x0 + 1, y0, x1 - 1, y1, color);
        g.method_25294(x0, y0 + 1, x0 + 1, y1 - 1, color);
        g.method_25294(x1 - 1, y0 + 1, x1, y1 - 1, color);
    }

    /** Rect recortado con gradiente vertical (top → bottom). */
    public static void roundGradient(class_332 g, int x0, int y0, int x1, int y1, int top, int bottom) {
        g.method_25296(x0 + 1, y0, x1 - 1, y1, top, bottom);
        g.method_25296(x0, y0 + 1, x0 + 1, y1 - 1, top, bottom);
        g.method_25296(x1 - 1, y0 + 1, x1, y1 - 1, top, bottom);
    }

    /** Borde delgado de 1px recortado en esquinas. */
    public static void roundBorder(class_332 g, int x0, int y0, int x1, int y1, int color) {
        if (color >>> 24 == 0) return;
        // Top and bottom rows skip the corner columns and the sides skip the end rows, so no pixel
        // is covered twice.
        g.method_25294(x0 + 1, y0, x1 - 1, y0 + 1, color);
        g.method_25294(x0 + 1, y1 - 1, x1 - 1, y1, color);
        g.method_25294(x0, y0 + 1, x0 + 1, y1 - 1, color);
        g.method_25294(x1 - 1, y0 + 1, x1, y1 - 1, color);
    }

    /**
     * Panel del tema completo: sombra blanda + relleno con gradiente + borde + reflejo
     * superior, todo con alpha global para fades. {@code alpha} 0..1.
     */
    public static void panel(class_332 g, int x0, int y0, int x1, int y1, float alpha) {
        // Draw order matters: shadow first, then the fill over it, then border and highlight on
        // top. With a translucent background the shadow also shows through the fill.
        int bg = panelBg();
        // sombra blanda (un rect desplazado, semitransparente)
        roundRect(g, x0 + 1, y0 + 1, x1 + 1, y1 + 1, fade(0x70000000, alpha));
        // gradiente: arriba un poco más claro
        roundGradient(g, x0, y0, x1, y1,
                fade(lighten(bg, 0.06f), alpha), fade(bg, alpha));
        // borde tenue
        roundBorder(g, x0, y0, x1, y1, fade(0x2EFFFFFF, alpha));
        // reflejo superior (línea clara)
        g.method_25294(x0 + 2, y0 + 1, x1 - 2, y0 + 2, fade(0x14FFFFFF, alpha));
    }

    /** Barra de progreso genérica (sin textura). */
    public static void bar(class_332 g, int x, int y, int w, int h, float fraction, int fill, float alpha) {
        fraction = class_3532.method_15363(fraction, 0f, 1f);
        // The dark track spans the full width, and the fill is drawn over it.
        g.method_25294(x, y, x + w, y + h, fade(0x8C000000, alpha));
        // Fill width is rounded, so w = 44 at 0.5 gives 22 px. A width of 0 draws no fill.
        int fw = Math.round(w * fraction);
        if (fw > 0) g.method_25294(x, y, x + fw, y + h, fade(fill, alpha));
    }

    /** Flecha triangular. dir: 0 arriba, 1 derecha, 2 abajo, 3 izquierda. */
    public static void arrow(class_332 g, int cx, int cy, int dir, int r, int color) {
        // Row i is 2i+1 px wide, so r = 4 gives rows of 1, 3, 5, 7 and 9 px, roughly centred on
        // (cx, cy) along the pointing axis.
        int base = -r / 2;
        for (int i = 0; i <= r; i++) {
            int o = base + i;
            switch (dir) {
                case 0 -> g.method_25294(cx - i, cy + o, cx + i + 1, cy + o + 1, color);
                case 2 -> g.method_25294(cx - i, cy - o, cx + i + 1, cy - o + 1, color);
                case 3 -> g.method_25294(cx + o, cy - i, cx + o + 1, cy + i + 1, color);
                // Any dir other than 0, 2 and 3 draws the right-pointing arrow.
                default -> g.method_25294(cx - o, cy - i, cx - o + 1, cy + i + 1, color);
            }
        }
    }

    /** Scanlines decorativas (una línea cada 3px) sobre un rectángulo. */
    public static void scanlines(class_332 g, int x0, int y0, int x1, int y1, int color) {
        for (int y = y0; y < y1; y += 3) g.method_25294(x0, y, x1, y + 1, color);
    }

    /* ===================================================================== */
    /*  Texto con sombra + fade                                               */
    /* ===================================================================== */

    public static void text(class_332 g, class_327 font, String s, int x, int y, int color, float alpha) {
        int c = fade(color, alpha);
        // Also drops text that is only nearly invisible.
        if ((c >>> 24 & 0xFF) < 5) return; // invisible: no mandar al renderer
        g.method_51433(font, s, x, y, c, true);
    }

    public static void textCentered(class_332 g, class_327 font, String s, int cx, int y, int color, float alpha) {
        text(g, font, s, cx - font.method_1727(s) / 2, y, color, alpha);
    }

    /** Recorta {@code s} con "…" si no cabe en {@code maxWidth}. */
    public static String ellipsize(class_327 font, String s, int maxWidth) {
        if (font.method_1727(s) <= maxWidth) return s;
        String dots = "…";
        // The ellipsis width is reserved first so the result still fits. Math.max keeps the budget
        // at zero when maxWidth is narrower than the ellipsis itself.
        return font.method_27523(s, Math.max(0, maxWidth - font.method_1727(dots))) + dots;
    }
}
