// Stand-in for Forge Config API Port's NeoForgeConfigRegistry (Fabric): registering a spec loads its
// file from the Fabric config dir at once.
package fuzs.forgeconfigapiport.fabric.api.neoforge.v4;

import net.fabricmc.loader.api.FabricLoader;
import net.neoforged.fml.config.IConfigSpec;
import net.neoforged.fml.config.ModConfig;

public interface NeoForgeConfigRegistry {

    NeoForgeConfigRegistry INSTANCE = (modId, type, spec) -> {
        ModConfig config = new ModConfig(type, spec, modId);
        config.load(FabricLoader.getInstance().getConfigDir());
        return config;
    };

    ModConfig register(String modId, ModConfig.Type type, IConfigSpec spec);
}
