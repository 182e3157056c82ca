// Stand-in for Minecraft's PrioritizedGoal (intermediary class_4135, Yarn PrioritizedGoal): a goal with
// its priority in a selector and whether it is running; it forwards the goal's calls.
package net.minecraft;

import java.util.EnumSet;

public class class_4135 extends class_1352 {
    private final int priority;
    private final class_1352 goal;
    private boolean running;

    public class_4135(int priority, class_1352 goal) {
        this.priority = priority;
        this.goal = goal;
    }

    public class_1352 method_19058() { return goal; }
    public int getPriority() { return priority; }
    public boolean isRunning() { return running; }

    @Override public boolean method_6264() { return goal.method_6264(); }
    @Override public boolean method_6266() { return goal.method_6266(); }
    @Override public boolean method_38846() { return goal.method_38846(); }
    @Override public void method_6268() { goal.method_6268(); }
    @Override public void method_6265(EnumSet<class_4134> controls) { goal.method_6265(controls); }
    @Override public EnumSet<class_4134> getControls() { return goal.getControls(); }

    @Override public void method_6269() {
        if (running) return;
        running = true;
        goal.method_6269();
    }

    @Override public void method_6270() {
        if (!running) return;
        running = false;
        goal.method_6270();
    }
}
