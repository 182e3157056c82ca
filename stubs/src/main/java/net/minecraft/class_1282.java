// Stand-in for Minecraft's DamageSource (intermediary class_1282, Yarn DamageSource): a damage type entry
// (here a holder of the type id, e.g. "mob_attack"), the direct source entity and the attacker.
package net.minecraft;

public class class_1282 {
    private final class_6880<String> type;
    private final class_1297 source;
    private final class_1297 attacker;

    public class_1282(class_6880<String> type, class_1297 source, class_1297 attacker) {
        this.type = type;
        this.source = source;
        this.attacker = attacker;
    }

    public class_1282(class_6880<String> type, class_1297 attacker) { this(type, attacker, attacker); }

    public class_1297 method_5529() { return attacker; }
    public class_1297 method_5526() { return source; }
    public class_6880<String> method_48793() { return type; }
    public String getName() { return type.comp_349(); }

    @Override public String toString() { return "DamageSource(" + getName() + ")"; }
}
