// Stand-in for Minecraft's ProjectileUtil (intermediary class_1675, Yarn ProjectileUtil): the entity a
// segment meets first, testing it against each candidate's box grown by a small margin.
package net.minecraft;

import java.util.Optional;
import java.util.function.Predicate;

public final class class_1675 {
    private class_1675() {}

    /** Nearest entity (other than {@code entity}) whose box, grown by 0.3, the segment crosses; or null. */
    public static class_3966 method_18077(class_1937 world, class_1297 entity, class_243 from, class_243 to,
                                          class_238 box, Predicate<class_1297> predicate) {
        class_1297 best = null;
        double bestDist = Double.MAX_VALUE;
        for (class_1297 e : world.method_8390(class_1297.class, box, e -> e != entity && predicate.test(e))) {
            Optional<class_243> at = e.method_5829().method_1014(0.3).raycast(from, to);
            if (at.isEmpty()) continue;
            double d = from.method_1025(at.get());
            if (d < bestDist) {
                best = e;
                bestDist = d;
            }
        }
        return best == null ? null : new class_3966(best, best.method_19538());
    }

    /** Nearest entity within {@code maxDistSq} along the segment, with the point where it is met. */
    public static class_3966 method_18075(class_1297 entity, class_243 from, class_243 to, class_238 box,
                                          Predicate<class_1297> predicate, double maxDistSq) {
        class_1297 best = null;
        class_243 bestPos = null;
        double bestDist = maxDistSq;
        for (class_1297 e : entity.method_37908().method_8390(class_1297.class, box, e -> e != entity && predicate.test(e))) {
            Optional<class_243> at = e.method_5829().method_1014(0.3).raycast(from, to);
            if (at.isEmpty()) continue;
            double d = from.method_1025(at.get());
            if (d > maxDistSq || best != null && d >= bestDist) continue;
            best = e;
            bestPos = at.get();
            bestDist = d;
        }
        return best == null ? null : new class_3966(best, bestPos);
    }
}
