// Stand-in for Minecraft's ParticleTypes (intermediary class_2398, Yarn ParticleTypes). The ids are
// read from how the mod uses each constant; only their distinctness matters to the stand-ins.
package net.minecraft;

public final class class_2398 {
    private class_2398() {}

    public static final class_2396<class_2388> field_11217 = new class_2396<>(id("block"));
    public static final class_2396<class_2390> DUST = new class_2396<>(id("dust"));

    public static final class_2400 field_11240 = simple("flame");
    public static final class_2400 field_27783 = simple("small_flame");
    public static final class_2400 field_11239 = simple("lava");
    public static final class_2400 field_18306 = simple("falling_water");
    public static final class_2400 field_11202 = simple("splash");
    public static final class_2400 field_11241 = simple("bubble_pop");
    public static final class_2400 field_11203 = simple("poof");
    public static final class_2400 field_11204 = simple("cloud");
    public static final class_2400 field_11205 = simple("crit");
    public static final class_2400 field_11207 = simple("end_rod");
    public static final class_2400 field_11208 = simple("enchanted_hit");
    public static final class_2400 field_11211 = simple("happy_villager");
    public static final class_2400 field_11214 = simple("witch");
    public static final class_2400 field_11216 = simple("dragon_breath");
    public static final class_2400 field_11221 = simple("explosion_emitter");
    public static final class_2400 field_11227 = simple("sweep_attack");
    public static final class_2400 field_11230 = simple("item_snowball");
    public static final class_2400 field_11231 = simple("angry_villager");
    public static final class_2400 field_11236 = simple("explosion");
    public static final class_2400 field_11237 = simple("large_smoke");
    public static final class_2400 field_17430 = simple("campfire_cosy_smoke");
    public static final class_2400 field_17741 = simple("composter");
    public static final class_2400 field_23190 = simple("reverse_portal");
    public static final class_2400 field_28013 = simple("snowflake");
    public static final class_2400 field_28479 = simple("glow");
    public static final class_2400 field_29644 = simple("electric_spark");
    public static final class_2400 field_38908 = simple("sonic_boom");
    public static final class_2400 field_43379 = simple("cherry_leaves");

    /**
     * The game enters each type in the particle-type registry; these are plain objects named by id
     * and are entered in no registry.
     */
    private static class_2960 id(String path) {
        return class_2960.method_60655("minecraft", path);
    }

    private static class_2400 simple(String path) {
        return new class_2400(id(path));
    }
}
