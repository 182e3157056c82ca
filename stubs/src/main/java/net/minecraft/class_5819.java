// Stand-in for Minecraft's Random (intermediary class_5819, Yarn Random), over java.util.Random.
package net.minecraft;

import java.util.Random;

public class class_5819 {
    private final Random random;

    protected class_5819(long seed) {
        this.random = new Random(seed);
    }

    /** Seeds come from one fixed sequence, so a run that builds the same world repeats itself. */
    private static final Random SEEDS = new Random(0);

    public static class_5819 method_43047() { return new class_5819(SEEDS.nextLong()); }

    public static class_5819 method_43049(long seed) { return new class_5819(seed); }

    /** Host side: restarts the sequence, so a caller can replay the same rolls. */
    public void setSeed(long seed) { random.setSeed(seed); }

    public int method_43054() { return random.nextInt(); }

    public int method_43048(int bound) { return random.nextInt(bound); }

    /** Between min and max, both included. */
    public int method_39332(int min, int max) { return min + random.nextInt(max - min + 1); }

    public boolean method_43056() { return random.nextBoolean(); }

    public float method_43057() { return random.nextFloat(); }

    public double method_43058() { return random.nextDouble(); }

    public double method_43059() { return random.nextGaussian(); }
}
