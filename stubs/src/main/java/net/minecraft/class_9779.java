// Stand-in for Minecraft's RenderTickCounter (intermediary class_9779, Yarn RenderTickCounter): the partial
// tick of the frame being drawn, set by the host.
package net.minecraft;

public class class_9779 {
    private float tickDelta;

    public class_9779(float tickDelta) { this.tickDelta = tickDelta; }

    public float method_60637(boolean ignoreFreeze) { return tickDelta; }
    public void setTickDelta(float tickDelta) { this.tickDelta = tickDelta; }
}
