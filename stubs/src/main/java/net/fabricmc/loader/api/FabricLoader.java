// Stand-in for Fabric Loader's FabricLoader: the loaded mod ids and the config folder; launch() starts
// the mods on the classpath as the loader does, from their fabric.mod.json entrypoints.
package net.fabricmc.loader.api;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.LinkedHashSet;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;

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

    /**
     * Reads every fabric.mod.json on the classpath, marks its id and its dependencies (which the
     * host provides) as loaded, then calls each "main" entrypoint and, on a client, each "client" one.
     */
    public void launch(boolean client) throws IOException, ReflectiveOperationException {
        List<JsonObject> metas = new ArrayList<>();
        for (URL url : Collections.list(FabricLoader.class.getClassLoader().getResources("fabric.mod.json"))) {
            try (Reader r = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                JsonObject meta = JsonParser.parseReader(r).getAsJsonObject();
                mods.add(meta.get("id").getAsString());
                if (meta.has("depends")) mods.addAll(meta.getAsJsonObject("depends").keySet());
                metas.add(meta);
            }
        }
        for (JsonObject meta : metas) {
            for (Object entry : entrypoints(meta, "main")) ((ModInitializer) entry).onInitialize();
        }
        if (!client) return;
        for (JsonObject meta : metas) {
            for (Object entry : entrypoints(meta, "client")) ((ClientModInitializer) entry).onInitializeClient();
        }
    }

    private static List<Object> entrypoints(JsonObject meta, String kind) throws ReflectiveOperationException {
        List<Object> out = new ArrayList<>();
        JsonObject all = meta.getAsJsonObject("entrypoints");
        if (all == null || !all.has(kind)) return out;
        for (JsonElement name : all.getAsJsonArray(kind)) {
            out.add(Class.forName(name.getAsString()).getDeclaredConstructor().newInstance());
        }
        return out;
    }
}
