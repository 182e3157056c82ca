// Stand-in for Minecraft's OverlayTexture (intermediary class_4608, Yarn OverlayTexture): packed overlay
// coordinates (u | v << 16); the default is u 0, v 10 (no hurt tint).
package net.minecraft;

public final class class_4608 {
    public static final int field_21444 = 10 << 16;

    private class_4608() {}
}
