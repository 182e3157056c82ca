/*
 * Declares the mod's sound events as static constants, each created through reg, which builds an
 * id under the mod's namespace from a dotted path and hands it to Reg.of with a supplier that
 * makes the sound from that same id. The constants are grouped by specific move, move category,
 * hit or block action, and generic projectile use.
 */
package com.ralsarix;

import com.ralsarix.platform.Reg;

import net.minecraft.class_2960;
import net.minecraft.class_3414;
import net.minecraft.class_7924;

public final class FxSounds {

    private FxSounds() {}

    /**
     * The id is built once and used both as the registration key and inside the supplier, so the
     * created sound always carries the id it is registered under.
     */
    private static Reg<class_3414> reg(String path) {
        class_2960 id = class_2960.method_60655(RalsaRix.MODID, path);
        return Reg.of(class_7924.field_41225, id, () -> class_3414.method_47908(id));
    }

    /**
     * Empty by design: calling any static method initializes the class, which runs every constant
     * initializer below in declaration order, so callers invoke this before relying on the sounds
     * being set up.
     */
    public static void init() { /* fuerza la carga de la clase */ }

    // ── sonidos específicos por movimiento ────────────────────────────────────
    public static final Reg<class_3414> MOVE_VINEWHIP = reg("move.vinewhip");
    public static final Reg<class_3414> MOVE_FLAMETHROWER = reg("move.flamethrower");
    public static final Reg<class_3414> MOVE_HYDROPUMP = reg("move.hydropump");
    public static final Reg<class_3414> MOVE_ICEBEAM = reg("move.icebeam");
    public static final Reg<class_3414> MOVE_PSYCHIC = reg("move.psychic");
    public static final Reg<class_3414> MOVE_DRAGONPULSE = reg("move.dragonpulse");
    public static final Reg<class_3414> MOVE_ABSORB = reg("move.absorb");
    public static final Reg<class_3414> MOVE_GIGADRAIN = reg("move.gigadrain");

    // ── sonido de acción por categoría ────────────────────────────────────────
    public static final Reg<class_3414> CAT_BEAM = reg("category.beam");
    public static final Reg<class_3414> CAT_SOUND = reg("category.sound");
    public static final Reg<class_3414> CAT_MAGIC = reg("category.magic");
    public static final Reg<class_3414> CAT_VOLLEY = reg("category.volley");
    public static final Reg<class_3414> CAT_MELEE = reg("category.melee");

    // ── por tipo de ataque / impacto ──────────────────────────────────────────
    public static final Reg<class_3414> ATTACK_POKEMON_HIT = reg("attack.pokemon_hit");
    public static final Reg<class_3414> BLOCK_DIG = reg("block.dig");
    public static final Reg<class_3414> BLOCK_ROCKSMASH = reg("block.rocksmash");
    public static final Reg<class_3414> BLOCK_CUT = reg("block.cut");
    public static final Reg<class_3414> BLOCK_FREEZE = reg("block.freeze");

    // ── genéricos ─────────────────────────────────────────────────────────────
    public static final Reg<class_3414> PROJECTILE_LAUNCH = reg("projectile.launch");
    public static final Reg<class_3414> PROJECTILE_IMPACT = reg("projectile.impact");
}
