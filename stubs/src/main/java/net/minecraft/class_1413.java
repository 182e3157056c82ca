// Stand-in for Minecraft's MobVisibilityCache (intermediary class_1413, Yarn MobVisibilityCache): memoises
// the owner's line-of-sight checks (the game clears it every tick; nothing here clears it).
package net.minecraft;

import java.util.HashSet;
import java.util.Set;

public class class_1413 {
    private final class_1308 owner;
    private final Set<class_1297> visible = new HashSet<>(), invisible = new HashSet<>();

    public class_1413(class_1308 owner) { this.owner = owner; }

    public boolean method_6369(class_1297 entity) {
        if (visible.contains(entity)) return true;
        if (invisible.contains(entity)) return false;
        boolean seen = owner.method_6057(entity);
        (seen ? visible : invisible).add(entity);
        return seen;
    }
}
