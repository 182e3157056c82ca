/*
 * Defines the combat options as a NeoForge config spec, grouped into the sections wild, tells,
 * guard, rewards, damage, movement, ranged, moves and cooldowns. The constructor takes one builder
 * and walks it in a fixed push, define, pop pattern, so each key ends up under its section name,
 * for example wild.fights_back. Every public field holds the live handle the spec returns, and
 * other code reads current values through those handles. List options go through one helper, so
 * they all share the same empty-list and element rules.
 */
package com.ralsarix.config;

import java.util.List;

import net.neoforged.neoforge.common.ModConfigSpec;
import net.neoforged.neoforge.common.ModConfigSpec.BooleanValue;
import net.neoforged.neoforge.common.ModConfigSpec.ConfigValue;
import net.neoforged.neoforge.common.ModConfigSpec.DoubleValue;
import net.neoforged.neoforge.common.ModConfigSpec.IntValue;

public final class CombatConfig {
    /**
     * Builds a list option whose path is the single key, relative to whatever section the builder
     * has pushed at the time of the call. Because of that, the helper must be called between the
     * matching push and pop.
     */
    private static ConfigValue<List<? extends String>> list(ModConfigSpec.Builder b,
            String key, String comment, String... defaults) {
        // The builder accepts an empty list. The validator accepts any String element and rejects
        // anything else, so a wrong species or ability name is not caught here. The supplier
        // rebuilds List.of(defaults) from the varargs each time a default is needed.
        return b.comment(comment).defineListAllowEmpty(List.of(key),
                () -> List.of(defaults), o -> o instanceof String);
    }

    // --- wild ---
    public final BooleanValue wildFightsBack, wildUnprovoked, attackDuringBattle;
    /**
     * Both levels are limited to 1..100. They are separate settings, and the spec does not require
     * the unprovoked level to be higher than the fight level.
     */
    public final IntValue minFightLevel, minUnprovokedLevel;
    public final DoubleValue levelWeight;
    public final BooleanValue lightAffectsNightTypes;
    /**
     * The three species lists are checked separately, so the spec does not stop one name from
     * appearing in more than one of them.
     */
    public final ConfigValue<List<? extends String>> alwaysAggro, neverAggro, alwaysFlee;
    public final ConfigValue<List<? extends String>> calmingAbilities;
    public final BooleanValue teleportToFlee;

    // --- tells: partículas de enfado ---
    public final BooleanValue angryParticles, cryOnAggro;
    /**
     * The interval is limited to 2..100 ticks, so the shortest setting still has a 2-tick gap
     * between particles while chasing.
     */
    public final IntValue angryParticleIntervalTicks;
    public final IntValue angryBurstCount;
    /** Ticks sin pelear tras los que un enfrentamiento se da por terminado. */
    public final IntValue encounterGapTicks;

    // --- guard ---
    public final BooleanValue defendOwner, defendProactive, pokemonMayHitPlayers, pokemonMayHitOthersPokemon;

    // --- rewards: recompensas por victoria ---
    public final DoubleValue expMultiplier;
    /**
     * Stored under the key gain_ev in the rewards section.
     */
    public final BooleanValue gainEv;
    /** Los ataques usados fuera de batalla suman uso para las evoluciones por ataque. */
    public final BooleanValue countMoveEvolutions;

    // --- damage ---
    public final DoubleValue hitMin, hitMax;
    /**
     * At least 1, so code that divides by this ceiling never gets zero from the config.
     */
    public final IntValue statCeiling;
    public final DoubleValue pokemonVsPokemonScale, maxDefenseReduction;
    /**
     * At least 1, like statCeiling. The default of 161 is a raw Defense value, not a fraction.
     */
    public final IntValue defenseCeiling;
    /**
     * Both default to false. The spec only stores the booleans and does not start any battle
     * itself.
     */
    public final BooleanValue forceWildBattle, forcePlayerBattle;

    // --- movement ---
    public final DoubleValue slowChargeSpeed, fastChargeSpeed;
    /**
     * Limited to 1..2000, so it is never zero. The default of 548 pairs with fastChargeSpeed.
     */
    public final IntValue speedCeiling;

    // --- ranged ---
    public final BooleanValue wildRanged;
    /**
     * Each bound is checked only against its own 0.2..60 range, so the spec allows slowShotSeconds
     * to be lower than fastShotSeconds.
     */
    public final DoubleValue slowShotSeconds, fastShotSeconds;

    // --- moves ---
    public final DoubleValue movePowerScale, indirectScale;
    /**
     * Limited to 1..500, so a move used as a fallback never has zero power.
     */
    public final IntValue fallbackPower;
    /**
     * Each radius is range-checked on its own within 0.1..16, and the spec does not require min <=
     * max. The floor is a fraction in 0..1, with a default of 0.6.
     */
    public final DoubleValue blastRadiusMin, blastRadiusMax, blastFalloffFloor;
    public final DoubleValue provokeRadius;
    /**
     * Unlike the other lists, this one lives under the moves section, so its full path is
     * moves.retreat_abilities.
     */
    public final ConfigValue<List<? extends String>> retreatAbilities;

    // --- cooldowns: enfriamiento por ataque ---
    public final BooleanValue cooldownsEnabled, cooldownsForWild;
    /**
     * Tick values where 20 ticks equals 1 s. The defaults of 20, 100 and 20 come to 1 s, 5 s and 1
     * s, and the upper limit of 1200 comes to 60 s. A value of 0 is allowed.
     */
    public final IntValue normalCooldownTicks, specialCooldownTicks, globalGapTicks;

    /**
     * Assigns every final field exactly once. A new field has to be given a value here or the
     * class will not compile. The order of push and pop calls sets each key's section, so moving a
     * define across a pop moves its key to a different section in the config file.
     */
    public CombatConfig(ModConfigSpec.Builder b) {
        // Opens the wild section. Every key defined until the pop at the end of this block is
        // stored under wild.
        b.push("wild");
        wildFightsBack = b.comment("Los Pokemon salvajes pueden defenderse cuando los atacan (si no, solo huyen).")
                .define("fights_back", true);
        wildUnprovoked = b.comment("Los salvajes de temperamento agresivo atacan al jugador sin que los provoquen.")
                .define("attack_unprovoked", false);
        attackDuringBattle = b.comment("Atacan aunque su objetivo este en mitad de una batalla de Cobblemon.")
                .define("attack_during_battle", false);
        minFightLevel = b.comment("Nivel minimo de un salvaje para devolver el golpe.")
                .defineInRange("min_fight_level", 5, 1, 100);
        minUnprovokedLevel = b.comment("Nivel minimo de un salvaje para atacar sin provocacion.")
                .defineInRange("min_unprovoked_level", 10, 1, 100);
        // A multi-line comment is passed as several strings, and the value is a weight in the
        // range 0..10. For example, 0.0 is accepted.
        levelWeight = b.comment("Peso del nivel en el valor de agresividad: bajalo para que los Pokemon de nivel alto",
                "no sean tan agresivos.").defineInRange("level_weight", 1.0, 0.0, 10.0);
        // The threshold values given in the comment are only text here. The spec stores just the
        // boolean.
        lightAffectsNightTypes = b.comment("Los Siniestro y Fantasma son mas agresivos con luz <= 7 y menos con luz >= 12.")
                .define("light_affects_night_types", true);
        // The species names are given in lowercase without separators, matching the style of the
        // other default lists.
        alwaysAggro = list(b, "always_aggro", "Especies que siempre pelean si se les provoca.",
                "mankey", "primeape", "spearow", "fearow", "tauros", "pinsir", "gyarados");
        neverAggro = list(b, "never_aggro", "Especies que nunca pelean: no atacan ni se defienden.",
                "slowpoke", "slowbro", "slowking", "pyukumuku", "ditto");
        alwaysFlee = list(b, "always_flee", "Especies que siempre huyen de los jugadores.",
                "wimpod", "magikarp", "feebas", "caterpie", "weedle");
        // The 18-block radius appears only in this comment text. No setting in this class controls
        // it.
        calmingAbilities = list(b, "calming_abilities",
                "Habilidades de tus Pokemon sacados que calman a los salvajes cercanos (18 bloques).",
                "intimidate", "unnerve", "pressure");
        teleportToFlee = b.comment("Un salvaje que huye y sabe Teleport se teletransporta.")
                .define("teleport_to_flee", true);
        // Assigned here even though the field is declared at the end of the class. Java allows
        // that, because final fields only need to be assigned in the constructor. The range is
        // 0..3 with a default of 1.0.
        fleeThreshold = b.comment("Un salvaje huye si su puntuacion de valor (temperamento, nivel, vida, moral...)",
                "baja de este umbral. Mas alto = mas cobardes; mas bajo = pelean mas.")
                .defineInRange("flee_threshold", 1.0, 0.0, 3.0);
        // This is a distance from 2 to 48 with a default of 8.0, and like fleeThreshold its field
        // is declared after the constructor.
        unprovokedRange = b.comment("Distancia a la que un salvaje agresivo ataca sin provocacion.")
                .defineInRange("unprovoked_range", 8.0, 2.0, 48.0);
        // Closes the wild section. If this pop were missing, the next push would nest tells inside
        // wild.
        b.pop();

        b.push("tells");
        angryParticles = b.comment("Al entrar en pelea, y mientras persigue, el salvaje suelta las particulas de enfado.")
                .define("angry_particles", true);
        angryParticleIntervalTicks = b.comment("Ticks entre particulas de enfado mientras persigue.")
                .defineInRange("angry_particle_interval_ticks", 10, 2, 100);
        angryBurstCount = b.comment("Particulas de enfado de golpe al empezar la pelea.")
                .defineInRange("angry_burst_count", 6, 0, 40);
        cryOnAggro = b.comment("Al empezar la pelea dispara su animacion Cry (si el modelo la tiene). Solo una vez por",
                "enfrentamiento. Un Pokemon silenciado no la dispara.").define("cry_on_aggro", true);
        // Limited to 20..6000 ticks. With the default of 200, an encounter ends after 10 s without
        // fighting.
        encounterGapTicks = b.comment("Ticks sin pelear tras los que un enfrentamiento se da por terminado: el siguiente",
                "ataque ya es un enfrentamiento NUEVO (otra rafaga de enfado y otro grito).")
                .defineInRange("encounter_gap_ticks", 200, 20, 6000);
        b.pop();

        b.push("guard");
        defendOwner = b.comment("Tus Pokemon te defienden cuando atacas o te atacan.").define("defend_owner", true);
        defendProactive = b.comment("Tus Pokemon atacan por su cuenta a los monstruos cercanos (como un golem de hierro).")
                .define("defend_proactive", true);
        // Off by default. The comment says server PvP must also be allowed, and this spec does not
        // check that.
        pokemonMayHitPlayers = b.comment("Tus Pokemon pueden herir a otros jugadores (EXPERIMENTAL; ademas hace falta pvp).")
                .define("pokemon_may_hit_players", false);
        pokemonMayHitOthersPokemon = b.comment("Tus Pokemon pueden herir a los Pokemon y mascotas de otros jugadores (EXPERIMENTAL).")
                .define("pokemon_may_hit_others_pokemon", false);
        b.pop();

        b.push("rewards");
        // Limited to 0..10. A value of 0 gives no EXP, while the default of 0.5 gives half.
        expMultiplier = b.comment("EXP que gana tu Pokemon al derrotar a otro fuera de una batalla (se reparte entre los",
                "Pokemon que le hicieron dano, segun el dano de cada uno).")
                .defineInRange("exp_multiplier", 0.5, 0.0, 10.0);
        gainEv = b.comment("Tu Pokemon gana EV al derrotar a otro fuera de una batalla.").define("gain_ev", true);
        countMoveEvolutions = b.comment("Usar un ataque fuera de batalla cuenta para las evoluciones por uso de ataque.")
                .define("count_move_evolutions", true);
        b.pop();

        b.push("damage");
        // Stored in half hearts. Each bound is checked only against its own range, hit_min against
        // 0..100 and hit_max against 0..200, and the spec does not require hitMin <= hitMax.
        hitMin = b.comment("Dano (medios corazones) de un golpe con Ataque 0 contra algo que no es un Pokemon.")
                .defineInRange("hit_min", 1.0, 0.0, 100.0);
        hitMax = b.comment("Dano maximo de un golpe contra algo que no es un Pokemon.")
                .defineInRange("hit_max", 7.0, 0.0, 200.0);
        statCeiling = b.comment("Ataque (o Ataque Especial) con el que el golpe llega casi al maximo (189 = nivel 50,",
                "120 base, 252 EV, IV 31, naturaleza favorable).").defineInRange("stat_ceiling", 189, 1, 1000);
        // The lower limit of 0.05 means the game-formula damage can be scaled down but never
        // turned off completely through this setting.
        pokemonVsPokemonScale = b.comment("Entre Pokemon se usa la formula de dano de los juegos (con tipos, STAB, Ataque y",
                "Defensa). Este factor la escala: 1.0 = dano de los juegos, 0.5 = combates mas largos.")
                .defineInRange("pokemon_vs_pokemon_scale", 0.5, 0.05, 3.0);
        // The upper limit of 0.95 means Defense can never cancel all incoming weapon or mob
        // damage. The default of 0.15 is a 15% reduction.
        maxDefenseReduction = b.comment("Reduccion maxima del dano de ARMAS y mobs que recibe un Pokemon, por su Defensa.")
                .defineInRange("max_defense_reduction", 0.15, 0.0, 0.95);
        defenseCeiling = b.comment("Defensa (o Def. Esp., la mayor) con la que se llega a la reduccion maxima.")
                .defineInRange("defense_ceiling", 161, 1, 1000);
        forceWildBattle = b.comment("Si tu Pokemon hiere (o es herido por) uno salvaje, empieza una batalla de Cobblemon.")
                .define("force_wild_battle", false);
        forcePlayerBattle = b.comment("Idem entre Pokemon de dos jugadores (EXPERIMENTAL).")
                .define("force_player_battle", false);
        b.pop();

        b.push("movement");
        // The two multipliers are each limited to 0.1..10 independently. The defaults of 1.3 for
        // slow and 2.0 for fast set the ends of the speed range.
        slowChargeSpeed = b.comment("Multiplicador de velocidad al perseguir/huir de un Pokemon con Velocidad 0.")
                .defineInRange("slow_charge_speed", 1.3, 0.1, 10.0);
        fastChargeSpeed = b.comment("Multiplicador de velocidad al perseguir/huir con la Velocidad de speed_ceiling.")
                .defineInRange("fast_charge_speed", 2.0, 0.1, 10.0);
        speedCeiling = b.comment("Velocidad con la que se llega a la velocidad maxima (548 = Regieleki nivel 100).")
                .defineInRange("speed_ceiling", 548, 1, 2000);
        b.pop();

        b.push("ranged");
        wildRanged = b.comment("Los Pokemon salvajes de Ataque Especial alto pueden usar ataques a distancia.")
                .define("wild_ranged", false);
        slowShotSeconds = b.comment("Segundos entre disparos de un Pokemon lento.")
                .defineInRange("slow_shot_seconds", 3.0, 0.2, 60.0);
        fastShotSeconds = b.comment("Segundos entre disparos de un Pokemon muy rapido.")
                .defineInRange("fast_shot_seconds", 1.0, 0.2, 60.0);
        b.pop();

        b.push("moves");
        // A value of 0.0 is accepted. In that case the move power this setting multiplies becomes
        // zero.
        movePowerScale = b.comment("Multiplicador del poder del ataque al calcular el dano contra mobs y jugadores.")
                .defineInRange("move_power_scale", 1.0, 0.0, 10.0);
        // Defaults to 0.8, which scales these moves to 80% of the damage from movePowerScale
        // alone.
        indirectScale = b.comment("Multiplicador para los ataques que no se pueden esquivar (haces, sonido, psiquicos,",
                "viento, tormentas de hojas): dan algo menos de dano.").defineInRange("indirect_scale", 0.8, 0.0, 10.0);
        fallbackPower = b.comment("Poder que se usa cuando el Pokemon no tiene un ataque adecuado.")
                .defineInRange("fallback_power", 60, 1, 500);
        blastRadiusMin = b.comment("Radio minimo de las balas y explosiones.")
                .defineInRange("blast_radius_min", 1.0, 0.1, 16.0);
        blastRadiusMax = b.comment("Radio maximo de las balas y explosiones.")
                .defineInRange("blast_radius_max", 2.0, 0.1, 16.0);
        blastFalloffFloor = b.comment("Fraccion minima del dano en el borde de una explosion.")
                .defineInRange("blast_falloff_floor", 0.6, 0.0, 1.0);
        // A radius from 1 to 64 with a default of 8.0.
        provokeRadius = b.comment("Radio de los ataques de provocacion (Taunt, Follow Me...): los salvajes dentro de este",
                "radio van a por quien los usa.").defineInRange("provoke_radius", 8.0, 1.0, 64.0);
        retreatAbilities = list(b, "retreat_abilities",
                "Habilidades que devuelven a su ball a tu Pokemon cuando baja del 50 % de PS.",
                "emergencyexit", "wimpout");
        b.pop();

        b.push("cooldowns");
        // The key is just enabled, but because it sits under the cooldowns section its full path
        // is cooldowns.enabled, and the field name does not match the key.
        cooldownsEnabled = b.comment("Cada ataque tiene su propio enfriamiento (por Pokemon) tras usarlo, venga del selector,",
                "de las teclas, de un clic o de la IA.").define("enabled", true);
        normalCooldownTicks = b.comment("Enfriamiento de los ataques Fisicos y de Estado (20 ticks = 1 s).")
                .defineInRange("normal_cooldown_ticks", 20, 0, 1200);
        specialCooldownTicks = b.comment("Enfriamiento de los ataques Especiales (categoria Especial de Pokemon).")
                .defineInRange("special_cooldown_ticks", 100, 0, 1200);
        // With the default of 20 ticks (1 s), switching through all four moves still allows no
        // more than one move per second from the same Pokemon.
        globalGapTicks = b.comment("Espera minima entre DOS ataques cualquiera del mismo Pokemon, para que alternar entre",
                "sus cuatro ataques no deje lanzar cuatro por segundo.")
                .defineInRange("global_gap_ticks", 20, 0, 1200);
        // The field is named cooldownsForWild but its key is apply_to_wild, so searching config
        // files by the field name will not find it.
        cooldownsForWild = b.comment("Los salvajes tambien respetan los enfriamientos.")
                .define("apply_to_wild", true);
        b.pop();
    }

    /**
     * Both fields are declared after the constructor but are given their values in its wild
     * section. When adding fields, the place they are declared does not affect which section their
     * keys go in.
     */
    public final DoubleValue fleeThreshold;
    public final DoubleValue unprovokedRange;
}
