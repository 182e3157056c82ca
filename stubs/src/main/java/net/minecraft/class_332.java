// Stand-in for Minecraft's DrawContext (intermediary class_332, Yarn DrawContext): GUI drawing recorded
// as a list of operations, with corners moved by its MatrixStack, instead of drawn.
package net.minecraft;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.mojang.blaze3d.systems.RenderSystem;
import org.joml.Vector3f;

public class class_332 {

    /**
     * kind is fill, gradient, text or texture; corners are in screen space. color2 is a gradient's
     * bottom colour; for a texture, color is the shader colour at the time. text is the string drawn
     * or the texture id.
     */
    public record Op(String kind, float x0, float y0, float x1, float y1, int color, int color2, String text) {}

    private final int scaledWidth;
    private final int scaledHeight;
    private final class_4587 matrices = new class_4587();
    private final List<Op> ops = new ArrayList<>();

    public class_332(int scaledWidth, int scaledHeight) {
        this.scaledWidth = scaledWidth;
        this.scaledHeight = scaledHeight;
    }

    /** Sized to the client's window at its GUI scale. */
    public class_332(class_310 client) {
        this(client.method_22683().getScaledWidth(), client.method_22683().getScaledHeight());
    }

    public int method_51421() { return scaledWidth; }
    public int method_51443() { return scaledHeight; }
    public class_4587 method_51448() { return matrices; }

    public List<Op> ops() { return Collections.unmodifiableList(ops); }

    public void method_25294(int x0, int y0, int x1, int y1, int color) {
        record("fill", x0, y0, x1, y1, color, color, null);
    }

    public void method_25296(int x0, int y0, int x1, int y1, int colorTop, int colorBottom) {
        record("gradient", x0, y0, x1, y1, colorTop, colorBottom, null);
    }

    /** Returns the x just past the text, one more with a shadow. */
    public int method_51433(class_327 font, String text, int x, int y, int color, boolean shadow) {
        if (text == null) return 0;
        int w = font.method_1727(text);
        record("text", x, y, x + w, y + font.fontHeight, color, color, text);
        return x + w + (shadow ? 1 : 0);
    }

    public void method_25290(class_2960 texture, int x, int y, float u, float v, int width, int height,
                             int textureWidth, int textureHeight) {
        float[] c = RenderSystem.getShaderColor();
        int color = Math.round(c[3] * 255) << 24 | Math.round(c[0] * 255) << 16
                | Math.round(c[1] * 255) << 8 | Math.round(c[2] * 255);
        record("texture", x, y, x + width, y + height, color, color, String.valueOf(texture));
    }

    private void record(String kind, int x0, int y0, int x1, int y1, int color, int color2, String text) {
        Vector3f a = matrices.method_23760().method_23761().transformPosition(Math.min(x0, x1), Math.min(y0, y1), 0, new Vector3f());
        Vector3f b = matrices.method_23760().method_23761().transformPosition(Math.max(x0, x1), Math.max(y0, y1), 0, new Vector3f());
        ops.add(new Op(kind, Math.min(a.x, b.x), Math.min(a.y, b.y), Math.max(a.x, b.x), Math.max(a.y, b.y), color, color2, text));
    }
}
