package com.ralsarix.client;

import static org.junit.jupiter.api.Assertions.*;

import com.cobblemon.mod.common.client.CobblemonClient;
import com.cobblemon.mod.common.client.keybind.keybinds.HidePartyBinding;
import com.cobblemon.mod.common.client.storage.ClientStorageManager;
import com.ralsarix.FabricHost;
import com.ralsarix.FxConfig;

import net.minecraft.class_310;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** Party scroll (hold the key, turn the wheel) and the tooltip beside Cobblemon's party column. */
class PartyTest {

    private final FabricHost h = new FabricHost();
    private final class_310 mc = h.client();
    private final ClientStorageManager storage = CobblemonClient.INSTANCE.getStorage();

    PartyTest() {
        storage.getMyParty().set(1, FabricHost.pokemon("squirtle", 25, "water", null, FabricHost.move("bubble", "water", "special", 40, 30)));
        h.play(1);
    }

    @AfterEach
    void leave() {
        mc.disconnect();
    }

    @Test
    void withTheScrollKeyHeldAWheelStepShiftsThePartySlotAndPutsTheHotbarBack() {
        mc.field_1724.method_31548().field_7545 = 4;
        h.play(1);
        mc.pressKey(ClientSelectorState.PARTY_SCROLL_KEY.getBoundKey());
        mc.scroll(-1);                                  // wheel down: hotbar 4 -> 5
        h.play(1);
        assertEquals(1, storage.getSelectedSlot());
        assertEquals(4, mc.field_1724.method_31548().field_7545);
        mc.scroll(1);                                   // wheel up: back to the previous filled slot
        h.play(1);
        assertEquals(0, storage.getSelectedSlot());
        mc.releaseKey(ClientSelectorState.PARTY_SCROLL_KEY.getBoundKey());

        mc.scroll(-1);                                  // key not held: the hotbar moves, the party does not
        h.play(1);
        assertEquals(0, storage.getSelectedSlot());
        assertEquals(5, mc.field_1724.method_31548().field_7545);
        mc.field_1724.method_31548().field_7545 = 8;    // a jump of several slots is no wheel step
        h.play(1);
        assertEquals(0, storage.getSelectedSlot());
    }

    @Test
    void theTooltipShowsBesideThePartyColumnForTheConfiguredSeconds() {
        FxConfig.CLIENT.controls.partyTooltipSeconds.set(1.0);
        assertFalse(FabricHost.texts(h.frames(1)).contains("Cambiar Pokémon"));
        storage.setSelectedSlot(1);                     // the selection changed (not by the wheel)
        h.play(1);
        var g = h.frames(8);
        assertTrue(FabricHost.texts(g).containsAll(java.util.List.of("ALT", "Cambiar Pokémon")), FabricHost.texts(g).toString());
        // Right of the column, level with slot 1: the column of 6 slots is centred at y 120.
        assertTrue(g.ops().stream().anyMatch(o -> o.kind().equals("text") && o.text().equals("ALT") && o.y0() > 50 && o.y0() < 100));

        HidePartyBinding.INSTANCE.setShouldHide(true);
        assertFalse(FabricHost.texts(h.frames(1)).contains("Cambiar Pokémon"));
        HidePartyBinding.INSTANCE.setShouldHide(false);
        try { Thread.sleep(1000); } catch (InterruptedException e) { Thread.currentThread().interrupt(); }
        assertFalse(FabricHost.texts(h.frames(1)).contains("Cambiar Pokémon"));
    }
}
