// Stand-in for Minecraft's EntityRenderDispatcher (intermediary class_898, Yarn EntityRenderDispatcher):
// gives entity renderers the camera's rotation.
package net.minecraft;

import org.joml.Quaternionf;

public class class_898 {
    private final class_4184 camera;

    public class_898(class_4184 camera) { this.camera = camera; }

    public Quaternionf method_24197() { return camera.method_23767(); }
}
