// Stand-in for FML's ModContainer: one loaded mod, its mod bus and its configs. registerConfig loads
// <config dir>/<modid>-<type>.toml at once (a client config only on the client dist).
package net.neoforged.fml;

import java.util.ArrayList;
import java.util.List;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.config.IConfigSpec;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.fml.loading.FMLPaths;

public class ModContainer {
    private final String modId;
    private final IEventBus eventBus;
    private final List<ModConfig> configs = new ArrayList<>();

    public ModContainer(String modId, IEventBus eventBus) {
        this.modId = modId;
        this.eventBus = eventBus;
    }

    public IEventBus getEventBus() { return eventBus; }

    public void registerConfig(ModConfig.Type type, IConfigSpec spec) {
        ModConfig config = new ModConfig(type, spec, modId);
        configs.add(config);
        if (type != ModConfig.Type.CLIENT || FMLEnvironment.dist.isClient()) config.load(FMLPaths.CONFIGDIR.get());
    }

    /** Host side: the configs registered so far. */
    public List<ModConfig> configs() { return configs; }
}
