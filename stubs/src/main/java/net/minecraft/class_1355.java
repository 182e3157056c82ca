// Stand-in for Minecraft's GoalSelector (intermediary class_1355, Yarn GoalSelector): holds the
// prioritized goals of a mob; running them each tick comes later.
package net.minecraft;

import java.util.LinkedHashSet;
import java.util.Set;

public class class_1355 {
    private final Set<class_4135> goals = new LinkedHashSet<>();

    public void method_6277(int priority, class_1352 goal) { goals.add(new class_4135(priority, goal)); }

    public void remove(class_1352 goal) {
        goals.removeIf(g -> {
            if (g.method_19058() != goal) return false;
            g.method_6270();
            return true;
        });
    }

    public Set<class_4135> method_35115() { return goals; }
}
