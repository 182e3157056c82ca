// Stand-in for Minecraft's BlockRenderManager (intermediary class_776, Yarn BlockRenderManager): no block
// models; each block drawn as an entity is recorded with its pose, light and overlay.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

import org.joml.Matrix4f;

public class class_776 {
    public record BlockDraw(class_2680 state, Matrix4f pose, class_4597 consumers, int light, int overlay) {}

    public final List<BlockDraw> drawn = new ArrayList<>();

    public void method_3353(class_2680 state, class_4587 matrices, class_4597 consumers, int light, int overlay) {
        drawn.add(new BlockDraw(state, new Matrix4f(matrices.method_23760().method_23761()), consumers, light, overlay));
    }
}
