// Stand-in for Minecraft's EntityNavigation (intermediary class_1408, Yarn EntityNavigation): remembers
// the path (a straight line to the goal) and speed, and each tick moves the mob straight at its end.
package net.minecraft;

import java.util.List;

public class class_1408 {
    protected final class_1308 entity;
    protected final class_1937 world;
    private class_11 path;
    private double speed;

    public class_1408(class_1308 entity, class_1937 world) {
        this.entity = entity;
        this.world = world;
    }

    /**
     * The game's EntityNavigation searches a route around blocks and uses the distance argument;
     * this stub ignores distance and returns a one-node path straight to the target.
     */
    public class_11 method_6348(class_2338 target, int distance) {
        if (target == null) return null;
        class_9 end = new class_9(target.method_10263(), target.method_10264(), target.method_10260());
        return new class_11(List.of(end), target, true);
    }

    public class_11 method_6352(double x, double y, double z, int distance) {
        return method_6348(class_2338.method_49637(x, y, z), distance);
    }

    public boolean method_6337(double x, double y, double z, double speed) {
        return method_6334(method_6352(x, y, z, 1), speed);
    }

    public boolean method_6335(class_1297 target, double speed) {
        return method_6334(method_6352(target.method_23317(), target.method_23318(), target.method_23321(), 1), speed);
    }

    public boolean method_6334(class_11 path, double speed) {
        if (path == null) {
            this.path = null;
            return false;
        }
        this.path = path;
        this.speed = speed;
        return true;
    }

    /** Steps 0.25 blocks times the speed toward the path's end, facing it; within half a block it is done. */
    public void tick() {
        if (method_6357()) return;
        class_9 end = path.method_45();
        double dx = end.field_40 + 0.5 - entity.method_23317(), dz = end.field_38 + 0.5 - entity.method_23321();
        double dy = end.field_39 - entity.method_23318();
        double dist = Math.sqrt(dx * dx + dy * dy + dz * dz);
        double step = 0.25 * speed;
        if (dist <= Math.max(0.5, step)) {
            // Positions are set directly, so blocks never stop the mob, unlike the game's move
            // control with collisions.
            entity.method_5808(end.field_40 + 0.5, end.field_39, end.field_38 + 0.5, entity.method_36454(), entity.method_36455());
            path.setCurrentNodeIndex(path.getNodes().size());
            return;
        }
        float yaw = (float) (Math.toDegrees(Math.atan2(dz, dx)) - 90.0);
        entity.method_5808(entity.method_23317() + dx / dist * step, entity.method_23318() + dy / dist * step,
                entity.method_23321() + dz / dist * step, yaw, entity.method_36455());
    }

    public void method_6340() { path = null; }
    public boolean method_6357() { return path == null || path.isFinished(); }
    public void method_6344(double speed) { this.speed = speed; }
}
