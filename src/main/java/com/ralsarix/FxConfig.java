/*
 * Declares the mod's settings as two independent specifications, one common and one client-side,
 * each built once when the class is initialized. Each spec comes from handing a fresh builder to a
 * constructor that passes it to each section config in turn. The builder then returns both the
 * populated holder and the finished spec. The holder gives typed access to the sections, while the
 * spec is the object the builder finalized from those same definitions.
 */
package com.ralsarix;

import com.ralsarix.config.AnimationsConfig;
import com.ralsarix.config.BattleUiConfig;
import com.ralsarix.config.BehaviorConfig;
import com.ralsarix.config.BlockAttacksConfig;
import com.ralsarix.config.CobblemonConfig;
import com.ralsarix.config.ColorsConfig;
import com.ralsarix.config.CombatConfig;
import com.ralsarix.config.ControlsConfig;
import com.ralsarix.config.EffectsConfig;
import com.ralsarix.config.MovementAnimConfig;
import com.ralsarix.config.MovesConfig;
import com.ralsarix.config.ProjectileLookConfig;
import com.ralsarix.config.ProjectilesConfig;
import com.ralsarix.config.SelectorConfig;
import com.ralsarix.config.SoundsConfig;
import com.ralsarix.config.ThemeConfig;

import net.neoforged.neoforge.common.ModConfigSpec;

import org.apache.commons.lang3.tuple.Pair;

/**
 * Configuración separada por lado: {@code common} (atributos autoritativos) y
 * {@code client} (UI, selector, atajos, tema).
 */
public class FxConfig {

    public static final Common COMMON;
    public static final ModConfigSpec COMMON_SPEC;
    public static final Client CLIENT;
    public static final ModConfigSpec CLIENT_SPEC;

    static {
        // configure calls the constructor with this builder and then builds the spec, so COMMON
        // and COMMON_SPEC describe the same definitions; a separate builder per side keeps client
        // entries out of the common spec.
        Pair<Common, ModConfigSpec> commonPair =
                new ModConfigSpec.Builder().configure(Common::new);
        COMMON = commonPair.getLeft();
        COMMON_SPEC = commonPair.getRight();

        Pair<Client, ModConfigSpec> clientPair =
                new ModConfigSpec.Builder().configure(Client::new);
        CLIENT = clientPair.getLeft();
        CLIENT_SPEC = clientPair.getRight();
    }

    /** Autoritativo: animaciones, sonidos, proyectiles, efectos, movimientos, selector, combate. */
    public static class Common {
        public final AnimationsConfig animations;
        public final SoundsConfig sounds;
        public final ProjectilesConfig projectiles;
        public final EffectsConfig effects;
        public final MovesConfig moves;
        public final SelectorConfig selector;
        public final BehaviorConfig behavior;
        public final BlockAttacksConfig blockAttacks;
        public final CobblemonConfig cobblemon;
        public final CombatConfig combat;
        /**
         * Each section config receives the same builder, so the order of these ten calls is the
         * order in which their definitions are added to the common spec; reordering them changes
         * that spec's layout.
         */
        Common(ModConfigSpec.Builder b) {
            animations = new AnimationsConfig(b);
            sounds = new SoundsConfig(b);
            projectiles = new ProjectilesConfig(b);
            effects = new EffectsConfig(b);
            moves = new MovesConfig(b);
            selector = new SelectorConfig(b);
            behavior = new BehaviorConfig(b);
            blockAttacks = new BlockAttacksConfig(b);
            cobblemon = new CobblemonConfig(b);
            combat = new CombatConfig(b);
        }
    }

    /** Estrictamente cliente: look, controles, HUD, tema, colores, movimiento. */
    public static class Client {
        public final ProjectileLookConfig look;
        public final ControlsConfig controls;
        public final BattleUiConfig battleUi;
        public final ThemeConfig theme;
        public final ColorsConfig colors;
        public final MovementAnimConfig movement;
        /**
         * The six client sections share one builder the same way, so their order here fixes their
         * order in the client spec.
         */
        Client(ModConfigSpec.Builder b) {
            look = new ProjectileLookConfig(b);
            controls = new ControlsConfig(b);
            battleUi = new BattleUiConfig(b);
            theme = new ThemeConfig(b);
            colors = new ColorsConfig(b);
            movement = new MovementAnimConfig(b);
        }
    }
}
