/*
 * Holds the registered entity type that MoveProjectile instances are created with, built lazily
 * through a supplier with a 0.4 by 0.4 box under the id ralsarix:move_projectile.
 */
package com.ralsarix.combat.entity;

import com.ralsarix.platform.Reg;

import net.minecraft.class_1299;
import net.minecraft.class_1311;
import net.minecraft.class_2960;
import net.minecraft.class_7924;

public final class FxEntities {
    public static final Reg<class_1299<MoveProjectile>> MOVE_PROJECTILE = Reg.of(
            class_7924.field_41266,
            class_2960.method_60655("ralsarix", "move_projectile"),
            () -> class_1299.class_1300.<MoveProjectile>method_5903(MoveProjectile::new, class_1311.field_17715)
                    .method_17687(0.4f, 0.4f)
                    .method_27299(4)
                    .method_27300(2)
                    .method_5905("ralsarix:move_projectile"));

    private FxEntities() {}

    /**
     * Empty on purpose: calling it forces class initialization, which runs the Reg.of call for the
     * field above.
     */
    public static void init() {}
}
