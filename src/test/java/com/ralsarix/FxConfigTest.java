/*
 * Checks that registering the common and client config specs with the NeoForge config registry, in
 * a chosen config folder, writes TOML files and reads an edited one back. The first test starts
 * from an empty folder and expects both files at their defaults. The second writes a partial
 * common file first and expects the valid boolean to be kept and the out-of-range number to be
 * replaced by its default. Each test gets its own temp folder through register.
 */
package com.ralsarix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import fuzs.forgeconfigapiport.fabric.api.neoforge.v4.NeoForgeConfigRegistry;
import net.fabricmc.loader.api.FabricLoader;
import net.neoforged.fml.config.ModConfig;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The config job: the specs registered as the Fabric start registers them (RalsaRixFabric). */
class FxConfigTest {

    /**
     * The config dir is set before registering because the tests read the files right after
     * register returns; in the other order, the files would go to whichever folder was set before.
     */
    private static void register(Path dir) {
        FabricLoader.getInstance().setConfigDir(dir);
        NeoForgeConfigRegistry.INSTANCE.register(RalsaRix.MODID, ModConfig.Type.COMMON, FxConfig.COMMON_SPEC);
        NeoForgeConfigRegistry.INSTANCE.register(RalsaRix.MODID, ModConfig.Type.CLIENT, FxConfig.CLIENT_SPEC);
    }

    @Test
    void emptyDirGetsBothFilesAtDefaults(@TempDir Path dir) throws Exception {
        register(dir);
        String common = Files.readString(dir.resolve("ralsarix-common.toml"));
        // Cuts the text from the [manual_attack] table on, so both keys are matched inside that
        // section rather than under another table with the same key names.
        String selector = common.substring(common.indexOf("[manual_attack]"));
        assertTrue(selector.contains("enable_move_selector = true"));
        assertTrue(selector.contains("selector_range = 32.0"));
        assertTrue(Files.readString(dir.resolve("ralsarix-client.toml")).contains("render_mode = \"GLOW_CUBE\""));
        assertTrue(FxConfig.COMMON.selector.enableMoveSelector.get());
    }

    @Test
    void editedFileIsReadBackAndOutOfRangeIsReset(@TempDir Path dir) throws Exception {
        // The file holds only the [manual_attack] table: false is valid and is kept, while 500.0
        // is out of range for selector_range, so the spec falls back to 32.0.
        Files.writeString(dir.resolve("ralsarix-common.toml"),
                "[manual_attack]\nenable_move_selector = false\nselector_range = 500.0\n");
        register(dir);
        assertFalse(FxConfig.COMMON.selector.enableMoveSelector.get());
        assertEquals(32.0, FxConfig.COMMON.selector.selectorRange.get());
        // The corrected value and the missing keys are written back.
        String common = Files.readString(dir.resolve("ralsarix-common.toml"));
        assertTrue(common.contains("selector_range = 32.0") && common.contains("enable_move_selector = false"));
    }
}
