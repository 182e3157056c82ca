/*
 * Holds lowercase move-name tables that decide how each move is delivered, how many shots it
 * fires, how much it drains and whether it switches out, provokes or knocks out its user. The
 * static initializer fills the built-in tables first and then lets the JSON file replace them, so
 * every lookup sees complete tables even when the file is missing or broken. The query methods
 * only read these shared static maps and sets. The file is written from the in-memory tables
 * whenever it is absent or has another version.
 */
package com.ralsarix.combat;

import com.cobblemon.mod.common.api.moves.Move;
import com.cobblemon.mod.common.api.moves.categories.DamageCategories;
import com.ralsarix.RalsaRix;
import com.ralsarix.platform.Platform;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import net.minecraft.class_5819;

/**
 * Editable tables the combat layer looks moves up in — delivery, multi-hit, drain, side effects.
 *
 * <p>The tables live in {@code config/ralsarix/move_catalog.json}. When the file is valid its
 * contents replace the built-in defaults; a move listed in no delivery class falls back to its
 * Cobblemon category (physical = contact, special = arrow).
 *
 * <p>A missing file is created from the defaults. A file with the wrong {@code version} is renamed to
 * {@code .bak} and a fresh one is written. If the file cannot be read or written, a warning is logged
 * and the defaults are used.
 */
public final class MoveCatalog {
    /**
     * Only a file whose "version" equals this value is applied; any other value sends the file to
     * .bak and writes a fresh one.
     */
    private static final int VERSION = 1;
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    // Move names are stored lowercase.
    private static final Map<Delivery, Set<String>> BY_DELIVERY = new EnumMap<>(Delivery.class);
    /** Moves that fire several shots. */
    private static final Set<String> MULTI = new HashSet<>();
    /** HP fraction restored. */
    private static final Map<String, Float> DRAIN = new HashMap<>();
    /** Moves that switch the user out. */
    private static final Set<String> SWITCH = new HashSet<>();
    /** Moves that draw the attention of nearby wild Pokémon. */
    private static final Set<String> PROVOKE = new HashSet<>();
    /** Moves that knock out their user. */
    private static final Set<String> SELF_KO = new HashSet<>();

    static {
        // Defaults go first: loadFile falls back on them, and a freshly written file is a snapshot
        // of them.
        loadDefaults();
        loadFile();
    }

    private MoveCatalog() {}

    public static boolean isStatus(Move move) {
        try {
            // Any failure while reading the category counts as not status, so such a move is
            // judged by its delivery instead.
            return DamageCategories.INSTANCE.getSTATUS().equals(move.getDamageCategory());
        } catch (Throwable t) {
            return false;
        }
    }

    /**
     * Returns the first Delivery, in enum declaration order (EnumMap iteration order), whose set
     * holds the move's name; a name listed under two classes resolves to the earlier one.
     */
    public static Delivery deliveryOf(Move move) {
        if (move == null) {
            // A null move is treated as plain contact, which also makes isMelee true for it.
            return Delivery.CONTACT;
        }
        String name = move.getName();
        for (var e : BY_DELIVERY.entrySet()) {
            if (e.getValue().contains(name)) {
                return e.getKey();
            }
        }
        // Unlisted moves fall back on their category: physical becomes CONTACT, and special or
        // status becomes ARROW.
        return DamageCategories.INSTANCE.getPHYSICAL().equals(move.getDamageCategory()) ? Delivery.CONTACT : Delivery.ARROW;
    }

    /** Delivery by move name; unlisted moves are contact when physical, arrow otherwise. */
    public static Delivery deliveryOf(String name, boolean physical) {
        String n = norm(name);
        for (var e : BY_DELIVERY.entrySet()) {
            if (e.getValue().contains(n)) {
                return e.getKey();
            }
        }
        return physical ? Delivery.CONTACT : Delivery.ARROW;
    }

    /** True when the tables put this move in exactly this class. */
    public static boolean listedAs(String name, Delivery delivery) {
        // Every Delivery key always maps to a set, because both loadDefaults and apply put one per
        // enum value.
        return BY_DELIVERY.get(delivery).contains(norm(name));
    }

    /** True for no move at all or a non-status contact move. */
    public static boolean isMelee(Move move) {
        // Reads as null, or (not status and contact); a listed BEAM move is not melee even when it
        // is physical.
        return move == null || !isStatus(move) && deliveryOf(move) == Delivery.CONTACT;
    }

    /** Shots this move fires: three for leaf volleys, two or three for multi-shot moves, else one. */
    public static int shots(String name, class_5819 random) {
        String n = norm(name);
        // The leaf check comes first, so a LEAVES move also listed in multi still fires exactly
        // three shots.
        if (BY_DELIVERY.get(Delivery.LEAVES).contains(n)) {
            return 3;
        }
        // The random draw below 2 adds zero or one, giving two or three shots for listed
        // multi-shot moves.
        return MULTI.contains(n) ? 2 + random.method_43048(2) : 1;
    }

    /** 0 for no drain. */
    public static float drain(String name) {
        return DRAIN.getOrDefault(norm(name), 0.0F);
    }

    public static boolean switchesOut(String name) {
        return SWITCH.contains(norm(name));
    }

    public static boolean provokes(String name) {
        return PROVOKE.contains(norm(name));
    }

    public static boolean selfKo(String name) {
        return SELF_KO.contains(norm(name));
    }

    private static String norm(String name) {
        // Null becomes the empty string, which no table holds, so every lookup on a null name
        // misses instead of throwing.
        return name == null ? "" : name.toLowerCase(Locale.ROOT);
    }

    private static void put(Delivery d, String... names) {
        BY_DELIVERY.get(d).addAll(Arrays.asList(names));
    }

    /** Built-in tables. */
    private static void loadDefaults() {
        // Fresh sets replace the old ones rather than being cleared, so a call after a partly
        // applied file leaves no file entries behind.
        for (Delivery d : Delivery.values()) {
            BY_DELIVERY.put(d, new HashSet<>());
        }
        MULTI.clear();
        DRAIN.clear();
        SWITCH.clear();
        PROVOKE.clear();
        SELF_KO.clear();

        // Some names sit in several tables on purpose, e.g. drainingkiss is CONTACT and also
        // drains 0.75, and selfdestruct is BLAST and also self-KO.
        put(Delivery.CONTACT, "drainingkiss", "grassknot", "infestation", "petaldance", "wringout", "trumpcard", "electrodrift");
        put(Delivery.ARROW,
                "dragondarts", "iceshard", "iciclespear", "iciclecrash", "spikecannon", "pinmissile", "thousandarrows",
                "gunkshot", "bonemerang", "rockthrow", "rockblast", "rockslide", "stoneedge", "poisonsting", "twineedle",
                "smackdown", "shadowbone");
        put(Delivery.BULLET,
                "shadowball", "sludgebomb", "energyball", "focusblast", "weatherball", "electroball", "pyroball", "acidspray",
                "mudbomb", "octazooka", "searingshot", "zapcannon", "mistball", "seedbomb", "magnetbomb", "powergem",
                "rockwrecker", "syrupbomb", "armorcannon", "bulletseed", "sludge", "mudshot", "eggbomb", "barrage",
                "technoblast", "fusionflare", "pollenpuff");
        put(Delivery.GUIDED, "aurasphere", "dracometeor", "ancientpower", "infernalparade");
        put(Delivery.BEAM,
                "icebeam", "hyperbeam", "solarbeam", "signalbeam", "chargebeam", "psybeam", "bubblebeam", "aurorabeam", "eternabeam",
                "moongeistbeam", "steelbeam", "flamethrower", "watergun", "hydropump", "waterpulse", "darkpulse", "dragonpulse",
                "terrainpulse", "originpulse", "healpulse", "freezingglare", "prismaticlaser", "lusterpurge", "electroshot",
                "photongeyser", "flashcannon", "snipeshot", "oblivionwing");
        put(Delivery.SOUND, "snore", "uproar", "hypervoice", "bugbuzz", "chatter", "round", "echoedvoice", "relicsong",
                "snarl", "disarmingvoice", "boomburst", "sparklingaria", "clangingscales", "clangoroussoulblaze",
                "overdrive", "eeriespell", "torchsong", "alluringvoice", "psychicnoise");
        put(Delivery.PSYCHIC,
                "confusion", "psychic", "psyshock", "psystrike", "extrasensory", "hex", "nightdaze", "earthpower",
                "freezedry", "iceburn", "seedflare", "luminacrash", "mysticalpower", "absorb", "megadrain", "gigadrain",
                "dreameater", "storedpower");
        put(Delivery.LEAVES, "razorleaf", "magicalleaf");
        put(Delivery.LEAF_STORM, "leafstorm", "leaftornado", "petalblizzard");
        put(Delivery.WIND,
                "gust", "twister", "hurricane", "aircutter", "airslash", "razorwind", "silverwind", "icywind", "ominouswind",
                "fairywind", "bleakwindstorm", "wildbleakwind", "springtidestorm", "sandsearstorm");
        put(Delivery.BLAST, "selfdestruct", "explosion", "mindblown", "mistyexplosion");

        // These moves are also listed under BULLET or GUIDED; multi only changes the shot count,
        // not the delivery.
        MULTI.addAll(Arrays.asList("bulletseed", "dracometeor", "ancientpower", "infernalparade", "barrage"));

        for (String n : new String[]{"absorb", "megadrain", "gigadrain", "leechlife", "drainpunch", "hornleech",
                "bitterblade", "bouncybubble", "matchagotcha", "paraboliccharge", "dreameater"}) {
            DRAIN.put(n, 0.5F);
        }
        for (String n : new String[]{"drainingkiss", "oblivionwing"}) {
            DRAIN.put(n, 0.75F);
        }

        SWITCH.addAll(Arrays.asList("teleport", "batonpass", "uturn", "partingshot", "voltswitch", "flipturn",
                "chillyreception", "shedtail"));
        PROVOKE.addAll(Arrays.asList("taunt", "followme", "ragepowder", "torment", "spotlight"));
        SELF_KO.addAll(Arrays.asList("selfdestruct", "explosion", "mindblown", "mistyexplosion", "finalgambit"));
    }

    private static Path file() {
        // Platform.configDir() may fail, which loadFile catches by keeping the defaults.
        return Platform.configDir().resolve("ralsarix").resolve("move_catalog.json");
    }

    /** Creates the file when absent, moves a wrong version aside, and applies what it finds. */
    private static void loadFile() {
        Path path;
        try {
            path = file();
        } catch (Throwable t) {
            return; // config directory unavailable — defaults stand
        }
        try {
            if (Files.exists(path)) {
                try (Reader r = Files.newBufferedReader(path, StandardCharsets.UTF_8)) {
                    JsonObject root = GSON.fromJson(r, JsonObject.class);
                    // A missing or mismatched version skips apply; a version that is not a number
                    // throws, and the catch below keeps the defaults without moving the file.
                    if (root != null && root.has("version") && root.get("version").getAsInt() == VERSION) {
                        apply(root);
                        // A valid file is applied and never rewritten, so the owner's edits stay
                        // as they are.
                        return;
                    }
                }
                // A file from another version is not guessed at: keep the owner's edits, start fresh.
                Files.move(path, path.resolveSibling("move_catalog.json.bak"), StandardCopyOption.REPLACE_EXISTING);
            }
            // Reached for a missing file or right after a mismatched one has been moved aside; the
            // tables still hold the defaults here, so the new file records them.
            Files.createDirectories(path.getParent());
            try (Writer w = Files.newBufferedWriter(path, StandardCharsets.UTF_8)) {
                // The written file holds the complete default tables, so editing it starts from
                // every built-in entry.
                GSON.toJson(snapshot(), w);
            }
        } catch (IOException | RuntimeException e) {
            RalsaRix.LOGGER.warn("[Cobble Strike] move_catalog.json no se pudo leer o escribir; se usan los valores por defecto", e);
            // Reloading the defaults undoes whatever apply had already replaced before a malformed
            // entry threw.
            loadDefaults();
        }
    }

    private static JsonObject snapshot() {
        JsonObject root = new JsonObject();
        root.addProperty("version", VERSION);
        // Guidance text written into the file; apply never reads this key.
        root.addProperty("_help", "delivery: clase de cada ataque (CONTACT, ARROW, BULLET, GUIDED, BEAM, SOUND, PSYCHIC,"
                + " LEAVES, LEAF_STORM, WIND, BLAST). Lo que no este aqui: fisico = CONTACT, especial = ARROW.");
        JsonObject delivery = new JsonObject();
        for (Delivery d : Delivery.values()) {
            // Every class is written, even an empty one, so the file lists all class names that
            // can be edited.
            delivery.add(d.name(), array(BY_DELIVERY.get(d)));
        }
        root.add("delivery", delivery);
        root.add("multi", array(MULTI));
        JsonObject drain = new JsonObject();
        // Drain entries are written as fractions keyed by move name, in the HashMap's order rather
        // than sorted.
        DRAIN.forEach(drain::addProperty);
        root.add("drain", drain);
        root.add("switch_out", array(SWITCH));
        root.add("provoke", array(PROVOKE));
        root.add("self_ko", array(SELF_KO));
        return root;
    }

    private static JsonArray array(Set<String> names) {
        JsonArray out = new JsonArray();
        // Sorting keeps the written arrays in a fixed order between runs, whatever order the
        // HashSet holds.
        names.stream().sorted().forEach(out::add);
        return out;
    }

    private static Set<String> read(JsonObject root, String key) {
        Set<String> out = new HashSet<>();
        // A missing key or a value that is not an array gives an empty set, so that table ends up
        // empty rather than keeping its defaults.
        if (root.has(key) && root.get(key).isJsonArray()) {
            for (JsonElement e : root.getAsJsonArray(key)) {
                // An element that is not a primitive makes getAsString throw; loadFile catches
                // that and restores the defaults.
                out.add(norm(e.getAsString()));
            }
        }
        return out;
    }

    private static void apply(JsonObject root) {
        // Without a delivery object every class becomes empty, so every move falls back on its
        // category.
        JsonObject delivery = root.getAsJsonObject("delivery");
        for (Delivery d : Delivery.values()) {
            Set<String> names = new HashSet<>();
            if (delivery != null && delivery.has(d.name())) {
                // A class entry that is not an array throws here, which loadFile catches.
                for (JsonElement e : delivery.getAsJsonArray(d.name())) {
                    names.add(norm(e.getAsString()));
                }
            }
            // The file replaces the built-in tables instead of merging with them: a move left out
            // of the file loses its default class.
            BY_DELIVERY.put(d, names);
        }
        MULTI.clear();
        MULTI.addAll(read(root, "multi"));
        DRAIN.clear();
        if (root.has("drain") && root.get("drain").isJsonObject()) {
            // Keys are normalized to lowercase; a value that is not a number throws on getAsFloat,
            // which loadFile turns into a return to the defaults.
            root.getAsJsonObject("drain").entrySet().forEach(entry -> DRAIN.put(norm(entry.getKey()), entry.getValue().getAsFloat()));
        }
        SWITCH.clear();
        SWITCH.addAll(read(root, "switch_out"));
        PROVOKE.clear();
        PROVOKE.addAll(read(root, "provoke"));
        SELF_KO.clear();
        SELF_KO.addAll(read(root, "self_ko"));
    }
}
