// Stand-in for Cobblemon's ElementalType: a Pokémon/move type (lower-case name, display name, hue, icon column).
package com.cobblemon.mod.common.api.types;

import net.minecraft.class_5250;

public class ElementalType {
    private final String name;
    private final class_5250 displayName;
    private final int hue;
    private final int textureXMultiplier;

    public ElementalType(String name, class_5250 displayName, int hue, int textureXMultiplier) {
        this.name = name;
        this.displayName = displayName;
        this.hue = hue;
        this.textureXMultiplier = textureXMultiplier;
    }

    public String getName() { return name; }
    public class_5250 getDisplayName() { return displayName; }
    public int getHue() { return hue; }
    public int getTextureXMultiplier() { return textureXMultiplier; }

    @Override public String toString() { return name; }
}
