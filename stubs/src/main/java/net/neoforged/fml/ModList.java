// Stand-in for FML's ModList: the ids of the loaded mods (filled by ModLoader.launch).
package net.neoforged.fml;

import java.util.LinkedHashSet;
import java.util.Set;

public final class ModList {
    private static final ModList INSTANCE = new ModList();
    private final Set<String> mods = new LinkedHashSet<>();

    public static ModList get() { return INSTANCE; }

    public boolean isLoaded(String modId) { return mods.contains(modId); }

    /** Host side. */
    public void add(String modId) { mods.add(modId); }
}
