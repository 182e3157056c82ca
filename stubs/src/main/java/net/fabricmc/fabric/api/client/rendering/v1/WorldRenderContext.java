// Stand-in for Fabric API's WorldRenderContext: what a world-render listener is handed for one frame.
package net.fabricmc.fabric.api.client.rendering.v1;

import net.minecraft.class_4184;
import net.minecraft.class_9779;
import org.joml.Matrix4f;

public record WorldRenderContext(class_9779 tickCounter, Matrix4f positionMatrix, class_4184 camera) {
}
