/*
 * Declares one mod item as a static Reg built from a registry key, a "ralsarix" id and a supplier
 * that constructs the class_1792, so Reg decides when the instance is built.
 */
package com.ralsarix.combat.item;

import com.ralsarix.platform.Reg;

import net.minecraft.class_1792;
import net.minecraft.class_2960;
import net.minecraft.class_7924;

public final class FxItems {

    /** Oran Lucky Egg, apilable hasta 64. */
    public static final Reg<class_1792> ORAN_LUCKY_EGG = Reg.of(
            class_7924.field_41197,
            class_2960.method_60655("ralsarix", "oran_lucky_egg"),
            () -> new class_1792(new class_1792.class_1793().method_7889(64)));

    private FxItems() {}

    /**
     * The body is empty; calling it forces this class to load, which runs the static initializer
     * that creates ORAN_LUCKY_EGG.
     */
    public static void init() {}
}
