package com.ralsarix.client;

import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.ralsarix.network.SelectorPackets;

import java.lang.reflect.Field;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import net.minecraft.class_1297;
import net.minecraft.class_304;
import net.minecraft.class_3675;

/**
 * Estado del selector en el lado cliente.
 * Recibe los datos desde MovesResponse.
 */
public final class ClientSelectorState {

    // KeyMappings
    public static final class_304 SELECTOR_KEY = new class_304(
            "key.ralsarix.selector",
            class_3675.class_307.field_1668,
            71, // G
            "key.categories.ralsarix");

    // Tecla del party scroll; por defecto ALT izquierdo.
    public static final class_304 PARTY_SCROLL_KEY = new class_304(
            "key.ralsarix.party_scroll",
            class_3675.class_307.field_1668,
            342, // ALT izquierdo
            "key.categories.ralsarix");

    // Tecla dedicada a CICLAR EL ORDEN del Pokémon montado.
    public static final class_304 ORDER_KEY = new class_304(
            "key.ralsarix.cycle_order",
            class_3675.class_307.field_1668,
            -1, // sin tecla por defecto: atajo libre
            "key.categories.ralsarix");

    // Tecla del lock-on; por defecto K.
    public static final class_304 LOCK_KEY = new class_304(
            "key.ralsarix.lock_on",
            class_3675.class_307.field_1668,
            75, // K
            "key.categories.ralsarix");

    // 4 KeyMappings de movimiento, sin tecla por defecto: el jugador las bindea en el
    // menú de Controls. Si una se bindea a un botón del ratón, ese click dispara su slot.
    public static final class_304[] MOVE_KEYS = {
            moveKey(1, -1),
            moveKey(2, -1),
            moveKey(3, -1),
            moveKey(4, -1),
    };

    /**
     * Key code -1 leaves the mapping unbound, which is how the move keys start with no default.
     */
    private static class_304 moveKey(int suffix, int glfwDefault) {
        return new class_304(
                "key.ralsarix.attack" + suffix,
                class_3675.class_307.field_1668,
                glfwDefault,
                "key.categories.ralsarix");
    }

    // Estado expuesto
    // Slot de los ataques mostrados; -2 = no decidido.
    public static volatile int movesSlot = -2;
    /** Hotkey pendiente. */
    public static volatile int pendingHotkeySlot = -1;
    /**
     * Cleared together with pendingHotkeySlot by clearPendingHotkey.
     */
    public static volatile Object pendingHotkeyPick = null;
    public static volatile int pendingHotkeyTicks = 0;

    /**
     * Slot del party seleccionado en Cobblemon, leído por reflexión desde el
     * INSTANCE singleton + storage. Si algo falla devuelve -1.
     */
    public static int cobblemonSelectedSlot() {
        try {
            Class<?> cc = Class.forName("com.cobblemon.mod.common.client.CobblemonClient");
            Object instance;
            // Without an INSTANCE field the receiver is null. That works only if getStorage (or
            // the storage field) is static. Otherwise the call throws and the result is -1.
            try { instance = cc.getField("INSTANCE").get(null); }
            catch (NoSuchFieldException e) { instance = null; }
            Object storage;
            // If there is no getStorage method, a public storage field is read instead.
            try { storage = cc.getMethod("getStorage").invoke(instance); }
            catch (NoSuchMethodException e) { storage = cc.getField("storage").get(instance); }
            // Se prueba el getter y, si no existe, el campo público.
            try {
                Object v = storage.getClass().getMethod("getSelectedSlot").invoke(storage);
                // Any non-numeric result, including null, maps to -1.
                return v instanceof Number n ? n.intValue() : -1;
            } catch (NoSuchMethodException e) {
                Field f = storage.getClass().getField("selectedSlot");
                Object v = f.get(storage);
                return v instanceof Number n ? n.intValue() : -1;
            }
        } catch (Throwable e) {
            // Any reflection failure, including a missing Cobblemon class, yields -1 instead of
            // propagating.
            return -1;
        }
    }

    /** Nombre corto de la tecla bindeada, o null si no tiene ninguna. */
    public static String shortKeyName(class_304 mapping) {
        class_3675.class_306 key = boundKey(mapping);
        // An unbound mapping resolves to this key and gets no label.
        if (key.equals(class_3675.field_16237)) return null;
        String name = key.method_1441(); // e.g. "key.keyboard.k" o "key.mouse.left"
        // Keeps the text after the last dot: "key.keyboard.k" -> "k", "key.mouse.left" -> "left".
        String last = name.substring(name.lastIndexOf('.') + 1);
        // Mouse buttons get an "M" prefix: "key.mouse.left" -> "Mleft". Keyboard names are
        // upper-cased, except the two shortened cases below.
        if (key.method_1442() == class_3675.class_307.field_1672) return "M" + last;
        return switch (last) {
            case "control" -> "CTRL";
            case "escape" -> "ESC";
            default -> last.toUpperCase(Locale.ROOT);
        };
    }

    private static Object clientStorage() {
        try {
            Class<?> cc = Class.forName("com.cobblemon.mod.common.client.CobblemonClient");
            Object instance;
            try { instance = cc.getField("INSTANCE").get(null); }
            catch (NoSuchFieldException e) { instance = null; }
            // Same null-receiver rule as in cobblemonSelectedSlot when INSTANCE is missing.
            return cc.getMethod("getStorage").invoke(instance);
        } catch (Throwable t) {
            return null;
        }
    }

    /** UUID del Pokémon seleccionado en la party, o null. */
    public static UUID selectedPokemonUuid() {
        try {
            Object storage = clientStorage();
            if (storage == null) return null;
            int slot = cobblemonSelectedSlot();
            // A negative slot means nothing is selected or the slot could not be read.
            if (slot < 0) return null;
            Object party = storage.getClass().getMethod("getMyParty").invoke(storage);
            Object pokemon = party.getClass().getMethod("get", int.class).invoke(party, slot);
            if (pokemon == null) return null;
            return (UUID) pokemon.getClass().getMethod("getUuid").invoke(pokemon);
        } catch (Throwable t) {
            return null;
        }
    }

    /** Slot de party de una entidad PokemonEntity (o -1). */
    public static int partySlotOf(class_1297 entity) {
        try {
            if (!(entity instanceof PokemonEntity pe)) return -1;
            var id = pe.getPokemon().getUuid();
            Object storage = clientStorage();
            if (storage == null) return -1;
            Object party = storage.getClass().getMethod("getMyParty").invoke(storage);
            Object slot = party.getClass().getMethod("getPosition", UUID.class).invoke(party, id);
            // A non-numeric position, such as null for a Pokémon not in the party, gives -1.
            return slot instanceof Number n ? n.intValue() : -1;
        } catch (Throwable t) {
            return -1;
        }
    }

    /** True si la tecla está bindeada a un click de ratón (izquierdo ó derecho). */
    public static boolean isMouseClickKey(class_304 mapping) {
        class_3675.class_306 key = boundKey(mapping);
        // Only mouse buttons 0 and 1 count. Other mouse buttons return false.
        return key.method_1442() == class_3675.class_307.field_1672 && (key.method_1444() == 0 || key.method_1444() == 1);
    }

    /** Tamaño del party del jugador (6 si no se puede leer o está vacío). */
    public static int partySize() {
        try {
            Object storage = clientStorage();
            if (storage == null) return 6;
            Object party = storage.getClass().getMethod("getMyParty").invoke(storage);
            Object slots = party.getClass().getMethod("getSlots").invoke(party);
            int n = ((Collection<?>) slots).size();
            // An empty or unreadable party reports 6, so callers never get 0.
            return n > 0 ? n : 6;
        } catch (Throwable t) {
            return 6;
        }
    }

    /** Devuelve la tecla (teclado o mouse) actualmente bindeada a un mapping. */
    public static class_3675.class_306 boundKey(class_304 mapping) {
        return class_3675.method_15981(mapping.method_1428());
    }

    /** Limpia el estado pendiente de hotkeys. */
    public static void clearPendingHotkey() {
        pendingHotkeySlot = -1;
        pendingHotkeyPick = null;
        pendingHotkeyTicks = 0;
    }

    public static void onLogout() {
        reset();                         // attackerId/pokemonName/mode/moves/stickyTargetId
        clearPendingHotkey();
        // reset leaves movesSlot alone, so logout puts it back to -2 (undecided) separately.
        movesSlot = -2;
        StartBattleHandler.clear();
    }

    public static void reset() {
        // These values match the field initializers, so after reset the state equals a fresh
        // start.
        attackerId = -1;
        pokemonName = "";
        mode = 0;
        moves = List.of();
        stickyTargetId = -1;
    }

    public static volatile int attackerId = -1;
    public static volatile String pokemonName = "";
    public static volatile int mode = 0;
    public static volatile List<SelectorPackets.MoveEntry> moves = List.of();
    public static volatile int stickyTargetId = -1;

    private ClientSelectorState() {}

    /**
     * Each field is volatile on its own. A reader running at the same time may see fields from two
     * different packets.
     */
    public static void onMovesReceived(SelectorPackets.MovesResponse pkt) {
        attackerId = pkt.attackerId();
        pokemonName = pkt.pokemonName();
        mode = pkt.mode();
        moves = pkt.moves();
        stickyTargetId = pkt.stickyTargetId();
    }
}
