// Stand-in for FML's FMLEnvironment: the dist the loader runs as (set by ModLoader.launch).
package net.neoforged.fml.loading;

import net.neoforged.api.distmarker.Dist;

public final class FMLEnvironment {
    public static Dist dist = Dist.DEDICATED_SERVER;

    private FMLEnvironment() {}
}
