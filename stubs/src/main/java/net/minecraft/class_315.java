// Stand-in for Minecraft's GameOptions (intermediary class_315, Yarn GameOptions): the attack and use key
// bindings (left and right mouse button) and whether the HUD is hidden.
package net.minecraft;

public class class_315 {
    public final class_304 field_1886 = new class_304("key.attack", class_3675.class_307.field_1672, 0, "key.categories.gameplay");
    public final class_304 field_1904 = new class_304("key.use", class_3675.class_307.field_1672, 1, "key.categories.gameplay");
    public boolean field_1842;
}
