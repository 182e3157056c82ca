// Stand-in for Cobblemon's Move: a learned move, its template and its current PP.
package com.cobblemon.mod.common.api.moves;

import com.cobblemon.mod.common.api.moves.categories.DamageCategory;
import com.cobblemon.mod.common.api.types.ElementalType;

import net.minecraft.class_5250;

public class Move {
    private final MoveTemplate template;
    private int currentPp;

    public Move(MoveTemplate template, int currentPp) {
        this.template = template;
        this.currentPp = currentPp;
    }

    public MoveTemplate getTemplate() { return template; }
    public String getName() { return template.getName(); }
    public class_5250 getDisplayName() { return template.getDisplayName(); }
    public ElementalType getType() { return template.getElementalType(); }
    public DamageCategory getDamageCategory() { return template.getDamageCategory(); }
    public double getPower() { return template.getPower(); }
    /**
     * In this stub, max PP is the template's PP alone, while Cobblemon's Move also adds raised PP
     * stages.
     */
    public int getMaxPp() { return template.getPp(); }
    public int getCurrentPp() { return currentPp; }
    public void setCurrentPp(int currentPp) { this.currentPp = Math.max(0, Math.min(currentPp, getMaxPp())); }

    @Override public String toString() { return getName() + " " + currentPp + "/" + getMaxPp(); }
}
