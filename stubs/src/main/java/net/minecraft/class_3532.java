// Stand-in for Minecraft's MathHelper (intermediary class_3532, Yarn MathHelper).
package net.minecraft;

public final class class_3532 {
    private class_3532() {}

    /**
     * Uses exact Math.sin, unlike Minecraft's lookup-table approximation; method_15362 does the
     * same with cosine.
     */
    public static float method_15374(float rad) { return (float) Math.sin(rad); }

    public static float method_15362(float rad) { return (float) Math.cos(rad); }

    public static int method_15340(int v, int min, int max) { return Math.min(Math.max(v, min), max); }

    public static float method_15363(float v, float min, float max) { return v < min ? min : Math.min(v, max); }

    public static double method_15350(double v, double min, double max) { return v < min ? min : Math.min(v, max); }

    public static double method_16436(double delta, double start, double end) { return start + delta * (end - start); }

    public static float method_16439(float delta, float start, float end) { return start + delta * (end - start); }

    public static float method_15393(float deg) {
        float d = deg % 360.0F;
        if (d >= 180.0F) d -= 360.0F;
        if (d < -180.0F) d += 360.0F;
        return d;
    }

    public static double method_15338(double deg) {
        double d = deg % 360.0;
        if (d >= 180.0) d -= 360.0;
        if (d < -180.0) d += 360.0;
        return d;
    }
}
