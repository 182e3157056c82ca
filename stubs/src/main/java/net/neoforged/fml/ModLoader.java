// Stand-in for FML's mod loading: finds each META-INF/neoforge.mods.toml on the classpath, constructs
// the @Mod class of each mod id with its own mod bus and container, then posts the registration events
// on the mod buses (registries, payloads, the client's keys, renderers and HUD layers, creative tabs).
package net.neoforged.fml;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Constructor;
import java.net.JarURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Stream;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;

import net.minecraft.class_1761;
import net.minecraft.class_2960;
import net.minecraft.class_5321;
import net.minecraft.class_7706;
import net.minecraft.class_7923;
import net.minecraft.class_7924;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

public final class ModLoader {
    private static final String MARKER = "Lnet/neoforged/fml/common/Mod;";
    private static final Map<Class<?>, List<Event>> POSTED = new HashMap<>();
    private static final Map<String, ModContainer> CONTAINERS = new LinkedHashMap<>();
    private static final Map<String, Object> INSTANCES = new LinkedHashMap<>();

    private ModLoader() {}

    public static synchronized void launch(Dist dist) throws IOException, ReflectiveOperationException {
        FMLEnvironment.dist = dist;
        NeoForge.EVENT_BUS.start();  // the game bus (and its logging) is up before any mod bus
        ClassLoader cl = ModLoader.class.getClassLoader();
        Map<String, URL> roots = new LinkedHashMap<>();
        for (URL url : Collections.list(cl.getResources("META-INF/neoforge.mods.toml"))) {
            CommentedConfig toml;
            try (Reader r = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                toml = new TomlParser().parse(r);
            }
            List<Config> mods = toml.get("mods");
            for (Config mod : mods) {
                String id = mod.get("modId");
                ModList.get().add(id);
                roots.put(id, url);
                // Dependencies are the host's part: taken as present.
                List<Config> deps = toml.get(List.of("dependencies", id));
                if (deps != null) deps.forEach(d -> ModList.get().add(d.get("modId")));
            }
        }
        for (Map.Entry<String, URL> mod : roots.entrySet()) {
            Class<?> main = findModClass(mod.getKey(), mod.getValue(), cl);
            if (main == null) throw new IllegalStateException("No @Mod(\"" + mod.getKey() + "\") class next to " + mod.getValue());
            ModContainer container = new ModContainer(mod.getKey(), BusBuilder.builder().build());
            CONTAINERS.put(mod.getKey(), container);
            INSTANCES.put(mod.getKey(), construct(main, container, dist));
        }
        for (ModContainer c : CONTAINERS.values()) {
            // Only the sound, entity type and item registries get a RegisterEvent here, and blocks
            // get none, while NeoForge posts one for every registry.
            post(c, new RegisterEvent(class_7924.field_41225, class_7923.field_41172));
            post(c, new RegisterEvent(class_7924.field_41266, class_7923.field_41177));
            post(c, new RegisterEvent(class_7924.field_41197, class_7923.field_41178));
        }
        for (ModContainer c : CONTAINERS.values()) post(c, new RegisterPayloadHandlersEvent());
        if (dist.isClient()) {
            RegisterKeyMappingsEvent keys = new RegisterKeyMappingsEvent();
            EntityRenderersEvent.RegisterRenderers renderers = new EntityRenderersEvent.RegisterRenderers();
            RegisterGuiLayersEvent layers = new RegisterGuiLayersEvent();
            for (ModContainer c : CONTAINERS.values()) {
                post(c, keys);
                post(c, renderers);
                post(c, layers);
            }
        }
        class_5321<class_1761> combat = class_5321.of(class_5321.<class_1761>ofRegistry(
                class_2960.method_60655("minecraft", "creative_mode_tab")), class_2960.method_60655("minecraft", "combat"));
        // Only the ingredients and combat tabs get a contents event here, while NeoForge posts one
        // for every creative tab.
        for (class_5321<class_1761> tab : List.of(class_7706.field_41062, combat)) {
            BuildCreativeModeTabContentsEvent e = new BuildCreativeModeTabContentsEvent(tab);
            for (ModContainer c : CONTAINERS.values()) post(c, e);
        }
    }

    private static void post(ModContainer c, Event e) {
        c.getEventBus().post(e);
        List<Event> list = POSTED.computeIfAbsent(e.getClass(), k -> new ArrayList<>());
        if (!list.contains(e)) list.add(e);
    }

    private static Object construct(Class<?> main, ModContainer container, Dist dist) throws ReflectiveOperationException {
        for (Constructor<?> ctor : main.getConstructors()) {
            Class<?>[] types = ctor.getParameterTypes();
            Object[] args = new Object[types.length];
            boolean ok = true;
            for (int i = 0; i < types.length; i++) {
                if (types[i] == IEventBus.class) args[i] = container.getEventBus();
                else if (types[i] == ModContainer.class) args[i] = container;
                else if (types[i] == Dist.class) args[i] = dist;
                else ok = false;
            }
            if (ok) return ctor.newInstance(args);
        }
        throw new IllegalStateException(main + " has no constructor FML can call");
    }

    /** Scans the classes beside the mods.toml (a folder or a jar) for the @Mod class of the id. */
    private static Class<?> findModClass(String modId, URL toml, ClassLoader cl) throws IOException {
        List<String> names = new ArrayList<>();
        if ("jar".equals(toml.getProtocol())) {
            try (JarFile jar = ((JarURLConnection) toml.openConnection()).getJarFile()) {
                for (JarEntry entry : Collections.list(jar.entries())) {
                    if (!entry.getName().endsWith(".class")) continue;
                    try (InputStream in = jar.getInputStream(entry)) {
                        if (marked(in.readAllBytes())) names.add(entry.getName());
                    }
                }
            }
        } else {
            Path root;
            try {
                root = Paths.get(toml.toURI()).getParent().getParent();
            } catch (java.net.URISyntaxException e) {
                throw new IOException(e);
            }
            try (Stream<Path> files = Files.walk(root)) {
                for (Path p : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".class"))::iterator) {
                    if (marked(Files.readAllBytes(p))) names.add(root.relativize(p).toString().replace('\\', '/'));
                }
            }
        }
        for (String name : names) {
            try {
                Class<?> c = Class.forName(name.substring(0, name.length() - 6).replace('/', '.'), false, cl);
                Mod mod = c.getAnnotation(Mod.class);
                if (mod != null && mod.value().equals(modId)) return c;
            } catch (ClassNotFoundException | LinkageError ignored) {
                // not loadable here
            }
        }
        return null;
    }

    private static boolean marked(byte[] classFile) {
        return new String(classFile, StandardCharsets.ISO_8859_1).contains(MARKER);
    }

    /** Host side: the events posted on the mod buses so far, of one class. */
    @SuppressWarnings("unchecked")
    public static synchronized <E extends Event> List<E> posted(Class<E> type) {
        return (List<E>) (List<?>) POSTED.getOrDefault(type, List.of());
    }

    /** Host side: a loaded mod's container, or null. */
    public static ModContainer container(String modId) { return CONTAINERS.get(modId); }
}
