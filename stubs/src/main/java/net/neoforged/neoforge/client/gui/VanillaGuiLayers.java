// Stand-in for NeoForge's VanillaGuiLayers: ids of the game's own HUD layers.
package net.neoforged.neoforge.client.gui;

import java.util.List;

import net.minecraft.class_2960;

public final class VanillaGuiLayers {
    public static final class_2960 CROSSHAIR = class_2960.method_60655("minecraft", "crosshair");
    public static final class_2960 HOTBAR = class_2960.method_60655("minecraft", "hotbar");
    public static final class_2960 CHAT = class_2960.method_60655("minecraft", "chat");
    /** Bottom first. */
    public static final List<class_2960> ORDER = List.of(CROSSHAIR, HOTBAR, CHAT);

    private VanillaGuiLayers() {}
}
