// Stand-in for Cobblemon's MoveTemplate: the static data of a move (id, name, type, category, power, PP).
package com.cobblemon.mod.common.api.moves;

import com.cobblemon.mod.common.api.moves.categories.DamageCategory;
import com.cobblemon.mod.common.api.types.ElementalType;

import net.minecraft.class_5250;

public class MoveTemplate {
    private final String name;
    private final class_5250 displayName;
    private final ElementalType elementalType;
    private final DamageCategory damageCategory;
    private final double power;
    private final int pp;

    public MoveTemplate(String name, class_5250 displayName, ElementalType elementalType,
                        DamageCategory damageCategory, double power, int pp) {
        this.name = name;
        this.displayName = displayName;
        this.elementalType = elementalType;
        this.damageCategory = damageCategory;
        this.power = power;
        this.pp = pp;
    }

    public String getName() { return name; }
    /**
     * The stub returns whatever display name the constructor was given, unlike Cobblemon, which
     * builds a translatable text from the move's name on each call.
     */
    public class_5250 getDisplayName() { return displayName; }
    public ElementalType getElementalType() { return elementalType; }
    public DamageCategory getDamageCategory() { return damageCategory; }
    public double getPower() { return power; }
    public int getPp() { return pp; }

    /** A fresh move with full PP. */
    public Move create() { return new Move(this, pp); }

    @Override public String toString() { return name; }
}
