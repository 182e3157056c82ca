// Stand-in for Minecraft's Window (intermediary class_1041, Yarn Window): a handle, a framebuffer size
// and a GUI scale factor, all settable; no real window is opened.
package net.minecraft;

public class class_1041 {
    private final long handle;
    private int framebufferWidth;
    private int framebufferHeight;
    private double scaleFactor;

    public class_1041(long handle, int framebufferWidth, int framebufferHeight, double scaleFactor) {
        this.handle = handle;
        setFramebufferSize(framebufferWidth, framebufferHeight);
        setScaleFactor(scaleFactor);
    }

    public long method_4490() { return handle; }
    public int method_4489() { return framebufferWidth; }
    public int method_4506() { return framebufferHeight; }
    public double method_4495() { return scaleFactor; }

    public int getScaledWidth() { return (int) Math.ceil(framebufferWidth / scaleFactor); }
    public int getScaledHeight() { return (int) Math.ceil(framebufferHeight / scaleFactor); }

    public void setFramebufferSize(int width, int height) {
        this.framebufferWidth = Math.max(1, width);
        this.framebufferHeight = Math.max(1, height);
    }

    public void setScaleFactor(double scaleFactor) { this.scaleFactor = scaleFactor > 0 ? scaleFactor : 1.0; }
}
