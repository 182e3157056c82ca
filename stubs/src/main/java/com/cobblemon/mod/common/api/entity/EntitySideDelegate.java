// Stand-in for Cobblemon's EntitySideDelegate: the client- or server-side helper a posable entity carries.
package com.cobblemon.mod.common.api.entity;

import net.minecraft.class_1297;

public interface EntitySideDelegate<T extends class_1297> {
    default void initialize(T entity) {}
}
