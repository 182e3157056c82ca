// Stand-in for Minecraft's SpawnGroup (intermediary class_1311, Yarn SpawnGroup); only the group the mod uses.
package net.minecraft;

public enum class_1311 {
    field_17715("misc");  // MISC

    private final String name;

    class_1311(String name) { this.name = name; }
}
