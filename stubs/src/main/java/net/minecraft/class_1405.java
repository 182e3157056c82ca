// Stand-in for Minecraft's TrackTargetGoal (intermediary class_1405, Yarn TrackTargetGoal): a target
// goal that keeps the mob's target while it stays alive, in range and (if asked) in sight.
package net.minecraft;

public abstract class class_1405 extends class_1352 {
    protected final class_1308 field_6660;  // mob
    protected final boolean checkVisibility;
    protected class_1309 target;

    public class_1405(class_1308 mob, boolean checkVisibility) {
        this.field_6660 = mob;
        this.checkVisibility = checkVisibility;
    }

    protected double getFollowRange() { return 16.0; }

    @Override
    public boolean method_6266() {
        class_1309 t = field_6660.method_5968();
        if (t == null) t = target;
        if (t == null || !t.method_5805()) return false;
        double range = getFollowRange();
        if (field_6660.method_5858(t) > range * range) return false;
        if (checkVisibility && !field_6660.method_5985().method_6369(t)) return false;
        field_6660.method_5980(t);
        return true;
    }

    @Override
    public void method_6269() { target = field_6660.method_5968(); }

    @Override
    public void method_6270() {
        field_6660.method_5980(null);
        target = null;
    }
}
