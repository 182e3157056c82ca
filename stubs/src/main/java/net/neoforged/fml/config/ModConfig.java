// Stand-in for FML's ModConfig (also Forge Config API Port's on Fabric): one registered spec and
// its TOML file, read with night-config.
package net.neoforged.fml.config;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Locale;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;
import com.electronwill.nightconfig.toml.TomlFormat;

import net.neoforged.neoforge.common.ModConfigSpec;

public class ModConfig {

    public enum Type {
        COMMON, CLIENT;

        public String extension() {
            return name().toLowerCase(Locale.ROOT);
        }
    }

    private final Type type;
    private final ModConfigSpec spec;
    private final String fileName;

    public ModConfig(Type type, IConfigSpec spec, String modId) {
        this.type = type;
        this.spec = (ModConfigSpec) spec;
        this.fileName = modId + "-" + type.extension() + ".toml";
    }

    /**
     * Loads {@code <dir>/<modid>-<type>.toml}: a missing file is written with every default, a value
     * missing, of the wrong type or out of range is put back to its default and the file rewritten.
     */
    public void load(Path dir) {
        Path file = dir.resolve(fileName);
        try {
            Files.createDirectories(dir);
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
        CommentedFileConfig config = CommentedFileConfig.builder(file, TomlFormat.instance())
                .preserveInsertionOrder().sync().build();
        boolean existed = Files.exists(file);
        if (existed) {
            config.load();
        }
        if (spec.correct(config) || !existed) {
            config.save();
        }
        spec.acceptConfig(config);
        config.close();
    }
}
