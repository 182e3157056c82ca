/*
 * Declares projectile appearance options in four sections of a NeoForge config spec: projectiles,
 * size, bubble and block. A render-mode enum picks between a glowing cube, a translucent sphere
 * and a real block. The later sections hold the size, bubble and block-mode settings, each kept as
 * a final handle. Sections are pushed and popped one after another, so each key's path is its
 * section name followed by its key.
 */
package com.ralsarix.config;

import java.util.List;

import net.neoforged.neoforge.common.ModConfigSpec;

public final class ProjectileLookConfig {

    public final ModConfigSpec.EnumValue<RenderMode> renderMode;
    public final ModConfigSpec.BooleanValue replaceBullets;
    public final ModConfigSpec.BooleanValue replaceTracingBullets;
    public final ModConfigSpec.BooleanValue replaceArrows;
    public final ModConfigSpec.DoubleValue defaultScale;
    public final ModConfigSpec.DoubleValue minScale;
    public final ModConfigSpec.DoubleValue maxScale;
    public final ModConfigSpec.BooleanValue scaleFromPower;
    public final ModConfigSpec.DoubleValue bulletScaleMultiplier;
    public final ModConfigSpec.DoubleValue bubbleAlpha;
    public final ModConfigSpec.BooleanValue bubbleCore;
    public final ModConfigSpec.DoubleValue rotationSpeed;
    public final ModConfigSpec.ConfigValue<List<? extends String>> typeBlocks;

    /**
     * Stored by constant name, so renaming a constant stops values already written in existing
     * files from matching it.
     */
    public enum RenderMode { GLOW_CUBE, BUBBLE, BLOCK }

    public ProjectileLookConfig(ModConfigSpec.Builder b) {
        b.push("projectiles");
        renderMode = b
                .comment("Apariencia de los proyectiles:",
                        " GLOW_CUBE = cubo 3D girando y luminoso, color segun el tipo de ataque (por defecto).",
                        " BUBBLE = burbuja esferica 3D translucida.",
                        " BLOCK = un bloque real de Minecraft (no luminoso) girando.")
                .defineEnum("render_mode", RenderMode.GLOW_CUBE);
        replaceBullets = b
                .comment("SIN EFECTO desde la 2.0: el proyectil siempre se dibuja con el renderer propio.")
                .define("replace_bullets", true);
        replaceTracingBullets = b
                .comment("SIN EFECTO desde la 2.0 (ver replace_bullets).")
                .define("replace_tracing_bullets", true);
        replaceArrows = b
                .comment("SIN EFECTO desde la 2.0 (ver replace_bullets).")
                .define("replace_arrows", true);
        b.pop();

        b.push("size");
        defaultScale = b.comment("Escala base del proyectil.")
                .defineInRange("default_scale", 1.0, 0.1, 5.0);
        // min_scale and max_scale carry no comment, and their ranges are checked independently:
        // 0.1 to 5.0 and 0.1 to 8.0.
        minScale = b.defineInRange("min_scale", 0.6, 0.1, 5.0);
        maxScale = b.defineInRange("max_scale", 2.2, 0.1, 8.0);
        scaleFromPower = b
                .comment("Escalar el tamano segun el poder del movimiento (moves fuertes = proyectil mas grande).")
                .define("scale_from_power", true);
        bulletScaleMultiplier = b
                .comment("Multiplicador extra de tamano SOLO para PokemonBullet (el cubo homing grande).")
                .defineInRange("bullet_scale_multiplier", 1.9, 0.5, 4.0);
        b.pop();

        b.push("bubble");
        // Stored as bubble.alpha; the 0.05 lower bound keeps it above the fully invisible 0
        // described in its comment.
        bubbleAlpha = b.comment("Transparencia de la burbuja (0 = invisible, 1 = opaca).")
                .defineInRange("alpha", 0.55, 0.05, 1.0);
        // Stored as bubble.glowing_core, not under the field's name.
        bubbleCore = b.comment("Dibujar un nucleo brillante dentro de la burbuja.").define("glowing_core", true);
        b.pop();

        b.push("block");
        rotationSpeed = b.comment("Velocidad de rotacion del bloque (grados por tick).")
                .defineInRange("rotation_speed", 14.0, 0.0, 90.0);
        // Entries are type=block-id pairs held as text; only their String type is checked here,
        // and the defaults come from the ConfigDefaults.defaultTypeBlocks supplier.
        typeBlocks = b
                .comment("Bloque a mostrar por tipo elemental en modo BLOCK: 'tipo=id_de_bloque'.")
                .defineListAllowEmpty(List.of("type_blocks"), ConfigDefaults::defaultTypeBlocks,
                        o -> o instanceof String);
        // Closes block, the last section, returning the builder to its starting level.
        b.pop();
    }
}
