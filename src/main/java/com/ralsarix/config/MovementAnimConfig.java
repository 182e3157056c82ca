/*
 * Declares the client walk-animation speed-up options in a single run_animation section of a
 * NeoForge config spec: three toggles and three speed values, each kept as a final handle for
 * animation code to read. The constructor pushes the section, defines every key with its comment
 * and default, and pops before returning.
 */
package com.ralsarix.config;

import net.neoforged.neoforge.common.ModConfigSpec;

public final class MovementAnimConfig {

    public final ModConfigSpec.BooleanValue runAnimation;
    public final ModConfigSpec.DoubleValue runStartSpeed;
    public final ModConfigSpec.DoubleValue runMaxFactor;
    public final ModConfigSpec.BooleanValue useGroundRun;
    public final ModConfigSpec.BooleanValue airSprint;
    public final ModConfigSpec.DoubleValue chargeRunSpeed;

    public MovementAnimConfig(ModConfigSpec.Builder b) {
        b.push("run_animation");
        runAnimation = b
                .comment("Los Pokemon que se mueven RAPIDO (huyendo, cazando, yendo al ataque, o el tuyo cuando se",
                        "quedo lejos y corre hacia ti) aceleran su animacion de andar segun su velocidad real.",
                        "Cobblemon 1.5.2 no tiene pose de correr: solo una animacion de andar, siempre igual.",
                        "No toca a un Pokemon MONTADO ni a los modelos que ya traen una pose 'running' propia.",
                        "Esto es puramente visual y de cliente.")
                .define("run_animation", true);
        // Worked from the key's own rule at the default 0.17: an entity moving 0.255 blocks per
        // tick gives 0.255 / 0.17 = 1.5, under the 1.6 cap, while 0.34 gives 2.0 and is held to
        // 1.6.
        runStartSpeed = b
                .comment("Velocidad (bloques por tick) a partir de la cual la animacion empieza a acelerar.",
                        "Un Pokemon andando normal va a ~0.10-0.15; un jugador andando, 0.216. A partir de aqui,",
                        "la animacion va tanto mas rapida como velocidad / este valor (hasta run_max_factor).")
                .defineInRange("run_start_speed", 0.17, 0.05, 0.6);
        // The field is named runMaxFactor, but its stored key is run_max_speedup, so searching the
        // file for run_max_factor will not find this value.
        runMaxFactor = b
                .comment("Aceleracion maxima de la animacion (1.6 = un 60 % mas rapida). Clave nueva desde la 1.8.1:",
                        "la anterior (run_max_factor, 2.2) hacia que se viera duplicada.")
                .defineInRange("run_max_speedup", 1.6, 1.0, 4.0);
        useGroundRun = b
                .comment("En el suelo y yendo muy rapido, usar la animacion 'ground_run' del modelo cuando la",
                        "tenga (unos 100 modelos de Cobblemon la traen, pero la mayoria no la usa: su andar es",
                        "'ground_walk'). Si no la tiene, se acelera la de andar.")
                .define("use_ground_run", true);
        airSprint = b
                .comment("En el aire, volar rapido acelera la animacion de vuelo del mismo modo (sprint en el aire).")
                .define("air_sprint", true);
        chargeRunSpeed = b
                .comment("Persiguiendo o huyendo (flag 'agresivo' que pone el servidor), velocidad (bloques por tick) a",
                        "partir de la cual se usa ground_run aunque el Pokemon sea lento; la deja por debajo del 60 %.")
                .defineInRange("charge_run_speed", 0.08, 0.01, 0.6);
        b.pop();
    }
}
