// Stand-in for Cobblemon's EmptyPokeBallEntity: a thrown, empty Poké Ball (a thrown projectile with an owner; no capture).
package com.cobblemon.mod.common.entity.pokeball;

import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1311;
import net.minecraft.class_1682;
import net.minecraft.class_1937;

public class EmptyPokeBallEntity extends class_1682 {
    public static final class_1299<EmptyPokeBallEntity> TYPE = class_1299.class_1300.<EmptyPokeBallEntity>method_5903(
            (type, world) -> new EmptyPokeBallEntity(world), class_1311.field_17715).method_17687(0.25f, 0.25f)
            .method_5905("cobblemon:empty_pokeball");

    public EmptyPokeBallEntity(class_1937 world) { super(TYPE, world); }

    /** Thrown by {@code thrower}, starting at its eyes. */
    public EmptyPokeBallEntity(class_1937 world, class_1309 thrower) {
        this(world);
        method_7432(thrower);
        setPosition(thrower.method_23317(), thrower.method_33571().field_1351 - 0.1, thrower.method_23321());
    }
}
