/*
 * Defines the "block_attacks" section of a ModConfigSpec. It has a master switch, a mobGriefing
 * flag, four lists of move names that pick the block action, and timing and size limits for
 * digging, cutting, approaching, freezing and flame travel. All values are created in one push and
 * pop pass on the shared builder. The move lists accept any String, because the validator checks
 * only the element type and never whether a move exists.
 */
package com.ralsarix.config;

import java.util.List;

import net.neoforged.neoforge.common.ModConfigSpec;

/** Ataques sobre bloques (dig/cut/rock smash/hielo/fuego de bloque). */
public final class BlockAttacksConfig {
    public final ModConfigSpec.BooleanValue enableBlockAttacks;
    public final ModConfigSpec.BooleanValue respectMobGriefing;
    public final ModConfigSpec.ConfigValue<List<? extends String>> digMoves;
    public final ModConfigSpec.ConfigValue<List<? extends String>> rockSmashMoves;
    public final ModConfigSpec.ConfigValue<List<? extends String>> cutMoves;
    public final ModConfigSpec.ConfigValue<List<? extends String>> freezeMoves;
    public final ModConfigSpec.IntValue digLayerTicks;
    public final ModConfigSpec.IntValue digDepth;
    public final ModConfigSpec.IntValue cutBlockTicks;
    public final ModConfigSpec.DoubleValue approachDistance;
    public final ModConfigSpec.IntValue approachTimeoutTicks;
    public final ModConfigSpec.IntValue cutMaxBlocks;
    public final ModConfigSpec.IntValue freezeRadius;
    public final ModConfigSpec.IntValue flameTravelTicks;

    /**
     * Keys land under block_attacks only while the push and pop pair here stays intact.
     */
    public BlockAttacksConfig(ModConfigSpec.Builder b) {
        b.push("block_attacks");
        enableBlockAttacks = b.comment(
                        "Ataques sobre bloques via selector G apuntando a un bloque:",
                        "Dig cava tierra, Rock Smash rompe rocas, Cut tala el arbol entero",
                        "(dropeando la madera), los moves de fuego queman entidades y generan fuego,",
                        "y los de hielo congelan el agua.")
                .define("enable_block_attacks", true);
        respectMobGriefing = b.comment(
                        "Respetar la gamerule mobGriefing (si esta en false, no se rompen/alteran bloques).")
                .define("respect_mob_griefing", true);
        // The default comes from an inline List.of supplier. An empty list is allowed and means no
        // move digs. The validator rejects only entries that are not strings.
        digMoves = b.comment("Moves que cavan tierra/arena/grava (3x3, 2 de profundidad, con drops).")
                .defineListAllowEmpty(List.of("dig_moves"),
                        () -> List.of("dig", "digdrill", "bulldoze"), o -> o instanceof String);
        rockSmashMoves = b.comment("Moves que rompen rocas (con drops).")
                .defineListAllowEmpty(List.of("rock_smash_moves"),
                        () -> List.of("rocksmash", "smackdown", "rocktomb"), o -> o instanceof String);
        cutMoves = b.comment("Moves que talan el arbol completo (flood-fill de logs conectados, dropeando madera).")
                .defineListAllowEmpty(List.of("cut_moves"),
                        () -> List.of("cut", "slash", "furycutter"), o -> o instanceof String);
        // Same pattern as the other move lists. There are five defaults, and any String entry
        // passes.
        freezeMoves = b.comment("Moves de hielo que congelan el agua en un radio.")
                .defineListAllowEmpty(List.of("freeze_moves"),
                        () -> List.of("icebeam", "blizzard", "icywind", "freezedry", "powdersnow"),
                        o -> o instanceof String);

        // Limited to 1–40 ticks. At 20 ticks per second, the default of 4 is 0.2 s and the maximum
        // is 2 s.
        digLayerTicks = b.comment("Ticks entre capa y capa al cavar (4 = ~200ms).")
                .defineInRange("dig_layer_ticks", 4, 1, 40);
        // Layers, limited to 1–24, with 6 as the default.
        digDepth = b.comment("Cuantas capas de profundidad cava Dig.")
                .defineInRange("dig_depth", 6, 1, 24);
        cutBlockTicks = b.comment("Ticks entre bloque y bloque al talar con Cut.")
                .defineInRange("cut_block_ticks", 3, 1, 20);
        // A double in blocks, limited to 1.0–10.0.
        approachDistance = b.comment(
                        "A que distancia (bloques) debe llegar el Pokemon antes de actuar sobre el bloque.")
                .defineInRange("approach_distance", 3.0, 1.0, 10.0);
        // Limited to 20–600 ticks. The default of 120 is 6 s at 20 ticks per second.
        approachTimeoutTicks = b.comment(
                        "Si no llega en estos ticks, actua igualmente desde donde este.")
                .defineInRange("approach_timeout_ticks", 120, 20, 600);
        // Caps the size of one cut between 4 and 400 logs, with 100 as the default.
        cutMaxBlocks = b.comment("Maximo de logs que puede talar Cut de una vez.")
                .defineInRange("cut_max_blocks", 100, 4, 400);
        freezeRadius = b.comment("Radio (bloques) de congelacion del agua.")
                .defineInRange("freeze_radius", 3, 1, 8);
        // Limited to 1–60 ticks. The default of 10 is 0.5 s and the maximum is 3 s.
        flameTravelTicks = b.comment(
                        "Ticks que tardan las llamas en VIAJAR desde el Pokemon hasta el bloque apuntado.",
                        "El fuego (y el efecto de impacto de Cobblemon) solo se generan cuando el frente de",
                        "llamas llega de verdad al bloque, no al instante: sube el valor para un haz mas lento.")
                .defineInRange("flame_travel_ticks", 10, 1, 60);
        // Closes block_attacks, which matches the single push at the start.
        b.pop();
    }
}
