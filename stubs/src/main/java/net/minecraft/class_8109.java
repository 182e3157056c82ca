// Stand-in for Minecraft's DamageSources (intermediary class_8109, Yarn DamageSources): makes damage
// sources of the built-in damage types.
package net.minecraft;

public class class_8109 {
    public static final class_6880<String> MOB_ATTACK = class_6880.of("mob_attack");
    public static final class_6880<String> MOB_PROJECTILE = class_6880.of("mob_projectile");

    public class_1282 method_48812(class_1309 attacker) { return new class_1282(MOB_ATTACK, attacker); }
    public class_1282 method_48800(class_1297 projectile, class_1309 attacker) {
        return new class_1282(MOB_PROJECTILE, projectile, attacker);
    }
}
