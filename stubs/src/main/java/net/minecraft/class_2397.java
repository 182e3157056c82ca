// Stand-in for Minecraft's LeavesBlock (intermediary class_2397, Yarn LeavesBlock): leaves with the
// PERSISTENT property (false by default, true when placed by a player).
package net.minecraft;

import java.util.Map;

public class class_2397 extends class_2248 {
    public static final class_2746 field_11200 = new class_2746("persistent");

    public class_2397() {
        super(true);
    }

    @Override
    protected Map<class_2769<?>, Comparable<?>> defaultProperties() {
        return Map.of(field_11200, false);
    }
}
