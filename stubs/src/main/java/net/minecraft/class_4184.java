// Stand-in for Minecraft's Camera (intermediary class_4184, Yarn Camera): position, yaw/pitch (the rotation
// and forward vector follow from them) and third-person state, set by the host each frame.
package net.minecraft;

import org.joml.Quaternionf;
import org.joml.Vector3f;

public class class_4184 {
    private class_243 pos = class_243.field_1353;
    private boolean ready, thirdPerson;
    private final Quaternionf rotation = new Quaternionf();
    private final Vector3f forward = new Vector3f(0, 0, 1);

    /** Moves the camera; it is ready from the first update on. */
    public void update(class_243 pos, float yaw, float pitch, boolean thirdPerson) {
        this.pos = pos;
        this.thirdPerson = thirdPerson;
        this.ready = true;
        // Yaw 0 looks along +Z and yaw 90 along -X; positive pitch looks down.
        rotation.rotationYXZ((float) Math.toRadians(-yaw), (float) Math.toRadians(pitch), 0f);
        forward.set(0, 0, 1).rotate(rotation);
    }

    public class_243 method_19326() { return pos; }
    public boolean method_19332() { return ready; }
    public boolean method_19333() { return thirdPerson; }
    public Vector3f method_19335() { return forward; }
    public Quaternionf method_23767() { return rotation; }
}
