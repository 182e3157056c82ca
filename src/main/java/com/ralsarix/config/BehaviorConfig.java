/*
 * Defines the behavior and orders sections of a ModConfigSpec. Under orders it defines three
 * sub-sections, follow, wander and guard, through nested push and pop calls on one builder. The
 * nesting turns the keys into paths such as orders.follow.leash_distance or orders.guard.radius.
 * That is why wander and guard can both use the keys "radius" and "leash" without clashing. Every
 * numeric value is range-checked on its own. The spec does not relate paired values to each other,
 * such as a min and a max, or a stop distance and leash_distance.
 */
package com.ralsarix.config;

import net.neoforged.neoforge.common.ModConfigSpec;

public final class BehaviorConfig {

    // behavior
    public final ModConfigSpec.BooleanValue dynamicCombatMovement;

    // orders.follow
    public final ModConfigSpec.DoubleValue followLeash;
    public final ModConfigSpec.DoubleValue followRejoin;
    public final ModConfigSpec.DoubleValue followIdleRadius;
    public final ModConfigSpec.DoubleValue followCloseChance;
    public final ModConfigSpec.DoubleValue followCloseStop;
    public final ModConfigSpec.DoubleValue followFarStopMin;
    public final ModConfigSpec.DoubleValue followFarStopMax;
    public final ModConfigSpec.DoubleValue runDistance;
    public final ModConfigSpec.DoubleValue runMinSpeed;
    public final ModConfigSpec.DoubleValue runMaxSpeed;
    public final ModConfigSpec.BooleanValue teleportEnabled;
    public final ModConfigSpec.DoubleValue teleportDistance;
    public final ModConfigSpec.IntValue teleportStuckTicks;

    // orders.wander
    public final ModConfigSpec.DoubleValue wanderRadius;
    public final ModConfigSpec.DoubleValue wanderLeash;
    public final ModConfigSpec.IntValue wanderPauseMinTicks;
    public final ModConfigSpec.IntValue wanderPauseMaxTicks;

    // orders.guard
    public final ModConfigSpec.DoubleValue guardRadius;
    public final ModConfigSpec.DoubleValue guardLeash;
    public final ModConfigSpec.DoubleValue guardMaxSetDistance;

    /**
     * The order of push and pop calls decides the key paths. Each section has to be closed before
     * a sibling section is opened.
     */
    public BehaviorConfig(ModConfigSpec.Builder b) {
        b.push("behavior");
        dynamicCombatMovement = b.comment(
                        "Movimiento dinamico en combate para el Pokemon controlado: se reposiciona",
                        "lateralmente, retrocede o avanza segun su stat de velocidad, para esquivar",
                        "y atacar desde otros angulos.")
                .define("dynamic_combat_movement", true);
        // Closes behavior before orders is pushed, so orders becomes a top-level section instead
        // of behavior.orders.
        b.pop();

        // Pushes orders and then follow, which leaves two levels open. The follow block below only
        // pops one of them.
        b.push("orders");
        b.push("follow");
        // Blocks, limited to 4.0–32.0, with 10.0 as the default.
        followLeash = b.comment(
                        "Seguir: si el Pokemon queda a mas de esta distancia (bloques) del dueno, va tras el.")
                .defineInRange("leash_distance", 10.0, 4.0, 32.0);
        followRejoin = b.comment(
                        "Seguir: si el dueno se aleja mas de esta distancia del punto donde el Pokemon se quedo, va tras el",
                        "aunque aun no haya superado leash_distance. Mientras no, pasea tranquilo por ahi.")
                .defineInRange("rejoin_distance", 12.0, 4.0, 48.0);
        followIdleRadius = b.comment(
                        "Seguir: radio (bloques) del paseo del Pokemon alrededor de su punto de reposo.")
                .defineInRange("idle_radius", 4.0, 1.0, 16.0);
        // A probability limited to 0.0–1.0. With the default of 0.3, roughly three approaches in
        // ten should choose close_stop_distance.
        followCloseChance = b.comment(
                        "Seguir: probabilidad (0-1) de que, al alcanzarte, se pegue a ti (close_stop_distance) en vez de",
                        "pararse a media distancia.")
                .defineInRange("close_chance", 0.3, 0.0, 1.0);
        followCloseStop = b.comment(
                        "Seguir: distancia a la que se detiene cuando se pega a ti.")
                .defineInRange("close_stop_distance", 3.0, 1.0, 8.0);
        // loose_stop_min (1–16) and loose_stop_max (2–24) are checked separately. With the
        // defaults, the random stop lies between 4 and 7 blocks.
        followFarStopMin = b.comment(
                        "Seguir: distancia minima a la que se detiene cuando NO se pega (se elige al azar entre min y max).")
                .defineInRange("loose_stop_min", 4.0, 1.0, 16.0);
        followFarStopMax = b.comment(
                        "Seguir: distancia maxima a la que se detiene cuando NO se pega (siempre menor que leash_distance).")
                .defineInRange("loose_stop_max", 7.0, 2.0, 24.0);
        // With the default of 14, the 60 % stop threshold given in the comment is 8.4 blocks.
        runDistance = b.comment(
                        "Seguir: por encima de esta distancia el Pokemon CORRE hacia ti (y el cliente lo anima con su",
                        "carrera). Deja de correr al bajar del 60 % de este valor.")
                .defineInRange("run_from_distance", 14.0, 4.0, 48.0);
        // run_min_speed and run_max_speed share the 1.0–4.0 range. Their defaults are 1.35 and
        // 2.2, and nothing here requires min to be at most max.
        runMinSpeed = b.comment(
                        "Seguir: multiplicador de velocidad al empezar a correr (1.0 = andando).")
                .defineInRange("run_min_speed", 1.35, 1.0, 4.0);
        runMaxSpeed = b.comment(
                        "Seguir: multiplicador de velocidad maximo al correr, para un Pokemon muy rapido y muy lejos.")
                .defineInRange("run_max_speed", 2.2, 1.0, 4.0);
        teleportEnabled = b.comment(
                        "Seguir: como ULTIMO recurso, si no consigue alcanzarte se teletransporta a tu lado.",
                        "Cobblemon base lo hace a los 12 bloques; aqui solo ocurre en los casos de abajo.")
                .define("teleport_enabled", true);
        teleportDistance = b.comment(
                        "Seguir: distancia (bloques) a partir de la cual se teletransporta sin intentar correr.")
                .defineInRange("teleport_distance", 48.0, 16.0, 128.0);
        // Limited to 40–2400 ticks, which is 2 s to 120 s at 20 ticks per second. The default of
        // 200 is 10 s.
        teleportStuckTicks = b.comment(
                        "Seguir: ticks sin acercarse a ti (camino cortado, obstaculo) tras los que se teletransporta,",
                        "si ademas esta a mas de 16 bloques (200 = 10 segundos).")
                .defineInRange("teleport_stuck_ticks", 200, 40, 2400);
        // Pops only follow, so orders stays open and wander becomes orders.wander.
        b.pop();

        b.push("wander");
        wanderRadius = b.comment(
                        "Vagar: el Pokemon deambula libre a este radio (bloques) alrededor de ti.")
                .defineInRange("radius", 8.0, 3.0, 24.0);
        wanderLeash = b.comment(
                        "Vagar: si te alejas mas de esta distancia, deja de vagar y corre a alcanzarte.")
                .defineInRange("leash", 16.0, 6.0, 64.0);
        // The pause bounds differ: the min ranges over 0–600 and the max over 20–1200. The
        // defaults of 60 and 160 ticks are 3 s and 8 s.
        wanderPauseMinTicks = b.comment(
                        "Vagar: pausa minima entre paseo y paseo (ticks).")
                .defineInRange("pause_min_ticks", 60, 0, 600);
        wanderPauseMaxTicks = b.comment(
                        "Vagar: pausa maxima entre paseo y paseo (ticks).")
                .defineInRange("pause_max_ticks", 160, 20, 1200);
        // Pops wander, which leaves orders open for guard.
        b.pop();

        b.push("guard");
        // This key is also named "radius", but it is stored as orders.guard.radius, separate from
        // the wander value.
        guardRadius = b.comment(
                        "Guardia: radio (bloques) alrededor de su puesto dentro del que el Pokemon ataca por su cuenta",
                        "a monstruos y a quien te ataque.")
                .defineInRange("radius", 12.0, 3.0, 32.0);
        guardLeash = b.comment(
                        "Guardia: lo mas lejos de su puesto que persigue a un enemigo; luego lo suelta y vuelve.")
                .defineInRange("leash", 20.0, 6.0, 64.0);
        guardMaxSetDistance = b.comment(
                        "Guardia: distancia maxima (bloques, desde ti) del punto al que se puede mandar a montar guardia.")
                .defineInRange("max_set_distance", 48.0, 8.0, 96.0);
        // The first pop closes guard and the second closes orders, which balances the two pushes
        // made before follow.
        b.pop();
        b.pop();
    }
}
