/*
 * Starts the mod once through FabricHost.start, with no world, and checks several things. Fabric's
 * key binding helper must list every key of the mod, and the selector key must default to G. Each
 * key's translation key and category must be keys in en_us.json. Each public Reg field of FxSounds
 * must have an entry in sounds.json.
 */
package com.ralsarix.client;

import static org.junit.jupiter.api.Assertions.*;

import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ralsarix.FabricHost;
import com.ralsarix.FxSounds;
import com.ralsarix.platform.Reg;

import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.minecraft.class_304;

import org.junit.jupiter.api.Test;

/** The client start registers the mod's key bindings, each named in the lang file; the sound ids have sounds.json entries. */
class KeysTest {

    /**
     * Reads a JSON object from the test classpath; assertNotNull fails with the path as its
     * message when the resource is missing, before the parser is reached. The try-with-resources
     * closes the stream.
     */
    private static JsonObject json(String path) throws Exception {
        try (var in = KeysTest.class.getClassLoader().getResourceAsStream(path)) {
            assertNotNull(in, path);
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    @Test
    void theKeyBindingsAreRegisteredWithTheirLangNames() throws Exception {
        FabricHost.start();
        List<class_304> keys = KeyBindingHelper.registered();
        // An ArrayList is used because List.of is immutable and the move keys are appended next.
        List<class_304> ours = new ArrayList<>(List.of(ClientSelectorState.SELECTOR_KEY, ClientSelectorState.PARTY_SCROLL_KEY,
                ClientSelectorState.LOCK_KEY, ClientSelectorState.ORDER_KEY, StartBattleHandler.START_BATTLE_KEY));
        ours.addAll(List.of(ClientSelectorState.MOVE_KEYS));
        assertTrue(keys.containsAll(ours));
        assertEquals("key.keyboard.g", ClientSelectorState.SELECTOR_KEY.method_1428());

        JsonObject lang = json("assets/ralsarix/lang/en_us.json");
        for (class_304 k : ours) {
            assertTrue(lang.has(k.getTranslationKey()), k.getTranslationKey());
            assertTrue(lang.has(k.getCategory()), k.getCategory());
        }

        JsonObject sounds = json("assets/ralsarix/sounds.json");
        // getFields returns only public fields, and f.get(null) works only for static ones. Each
        // Reg is looked up in sounds.json by the value of method_12832, while the failure message
        // shows the full id.
        for (Field f : FxSounds.class.getFields()) {
            if (f.get(null) instanceof Reg<?> r) assertTrue(sounds.has(r.id().method_12832()), r.id().toString());
        }
    }
}
