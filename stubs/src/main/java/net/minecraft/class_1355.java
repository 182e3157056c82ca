// Stand-in for Minecraft's GoalSelector (intermediary class_1355, Yarn GoalSelector): holds the
// prioritized goals of a mob and runs them each tick, one goal per control, lower priority first.
package net.minecraft;

import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import java.util.LinkedHashSet;
import java.util.Set;

public class class_1355 {
    private final Set<class_4135> goals = new LinkedHashSet<>();
    private final Map<class_1352.class_4134, class_4135> holders = new EnumMap<>(class_1352.class_4134.class);

    public void method_6277(int priority, class_1352 goal) { goals.add(new class_4135(priority, goal)); }

    public void remove(class_1352 goal) {
        goals.removeIf(g -> {
            if (g.method_19058() != goal) return false;
            g.method_6270();
            holders.values().removeIf(h -> h == g);
            return true;
        });
    }

    public Set<class_4135> method_35115() { return goals; }

    /**
     * Stops running goals that may not go on; starts a goal that may start when each control it
     * claims is free or held by a goal of a higher priority number (which is stopped); ticks the
     * running goals.
     */
    public void tick() {
        for (class_4135 g : List.copyOf(goals)) {
            if (g.isRunning() && !g.method_6266()) {
                g.method_6270();
                holders.values().removeIf(h -> h == g);
            }
        }
        for (class_4135 g : List.copyOf(goals)) {
            if (g.isRunning() || !goals.contains(g)) continue;
            boolean free = g.getControls().stream()
                    .allMatch(c -> holders.get(c) == null || g.getPriority() < holders.get(c).getPriority());
            if (!free || !g.method_6264()) continue;
            for (class_1352.class_4134 c : g.getControls()) {
                class_4135 old = holders.put(c, g);
                if (old != null && old != g) {
                    old.method_6270();
                    holders.values().removeIf(h -> h == old);
                    holders.put(c, g);
                }
            }
            g.method_6269();
        }
        for (class_4135 g : List.copyOf(goals)) {
            if (g.isRunning()) g.method_6268();
        }
    }
}
