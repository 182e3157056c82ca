// Stand-in for FML's FMLPaths: the game folder and the config folder inside it (the host sets the game dir).
package net.neoforged.fml.loading;

import java.nio.file.Path;
import java.nio.file.Paths;

public enum FMLPaths {
    CONFIGDIR("config");

    private static Path gameDir = Paths.get(".");
    private final String relative;

    FMLPaths(String relative) { this.relative = relative; }

    public Path get() { return relative.isEmpty() ? gameDir : gameDir.resolve(relative); }

    /** Host side. */
    public static void setGameDir(Path dir) { gameDir = dir; }
}
