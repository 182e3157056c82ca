// Stand-in for Minecraft's LookControl (intermediary class_1333, Yarn LookControl): records where the mob
// was told to look; turning the head toward it comes later.
package net.minecraft;

public class class_1333 {
    protected final class_1308 entity;
    private double x, y, z;
    private boolean lookAtTimer;

    public class_1333(class_1308 entity) { this.entity = entity; }

    public void method_20248(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.lookAtTimer = true;
    }

    public void method_6226(class_1297 target, float maxYawChange, float maxPitchChange) {
        class_243 eye = target.method_33571();
        method_20248(eye.field_1352, eye.field_1351, eye.field_1350);
    }
}
