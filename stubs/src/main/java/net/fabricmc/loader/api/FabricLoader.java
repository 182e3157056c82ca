// Stand-in for Fabric Loader's FabricLoader: the loaded mod ids and the config folder.
package net.fabricmc.loader.api;

import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.LinkedHashSet;
import java.util.Set;

public final class FabricLoader {

    private static final FabricLoader INSTANCE = new FabricLoader();

    private final Set<String> mods = new LinkedHashSet<>();
    private Path configDir = Paths.get("config");

    public static FabricLoader getInstance() {
        return INSTANCE;
    }

    public boolean isModLoaded(String id) {
        return mods.contains(id);
    }

    public Path getConfigDir() {
        return configDir;
    }

    /** Host side: the folder the loader hands out as its config dir. */
    public void setConfigDir(Path dir) {
        configDir = dir;
    }

    /** Host side: marks a mod id as loaded. */
    public void addMod(String id) {
        mods.add(id);
    }
}
