// Stand-in for Minecraft's StatusEffects (intermediary class_1294, Yarn StatusEffects): the built-in
// effects, registered in Registries.STATUS_EFFECT. Field identities are read from the mod's use.
package net.minecraft;

public final class class_1294 {
    private class_1294() {}

    public static final class_6880<class_1291> field_5909 = register("slowness", false, 0x5A6C81);        // ice, water
    public static final class_6880<class_1291> field_5899 = register("poison", false, 0x87A363);
    public static final class_6880<class_1291> field_5924 = register("regeneration", true, 0xCD5CAB);    // grass, on the attacker
    public static final class_6880<class_1291> field_5911 = register("nausea", false, 0x551D4A);         // psychic (confusion)
    public static final class_6880<class_1291> field_38092 = register("darkness", false, 0x292721);      // ghost, dark
    public static final class_6880<class_1291> field_5901 = register("mining_fatigue", false, 0x4A4217); // ground, rock
    public static final class_6880<class_1291> field_5903 = register("hunger", false, 0x587653);         // bug
    public static final class_6880<class_1291> field_5912 = register("glowing", false, 0x94A061);        // fairy
    public static final class_6880<class_1291> field_5921 = register("instant_damage", false, 0xA9656A); // 1-tick scorch cloud

    static {
        // effects the mod names only by id (stat moves config)
        register("speed", true, 0x33EBFF);
        register("strength", true, 0xFFC700);
        register("resistance", true, 0x9146F0);
        register("weakness", false, 0x484D48);
        register("blindness", false, 0x1F1F23);
    }

    private static class_6880<class_1291> register(String name, boolean beneficial, int color) {
        return class_2378.registerReference(class_7923.field_41174, class_2960.method_60655("minecraft", name),
                new class_1291(beneficial, color));
    }
}
