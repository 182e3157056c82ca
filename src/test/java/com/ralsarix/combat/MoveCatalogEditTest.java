package com.ralsarix.combat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralsarix.FabricHost;
import com.ralsarix.network.SelectorPackets;

import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_243;

import org.junit.jupiter.api.Test;

/** An owner's edit of config/ralsarix/move_catalog.json changes how a move is delivered. */
class MoveCatalogEditTest {

    @Test
    void editedEntryChangesTheDelivery() throws Exception {
        FabricHost.start();
        Path file = FabricLoader.getInstance().getConfigDir().resolve("ralsarix/move_catalog.json");
        Files.createDirectories(file.getParent());
        String edited = "{\"version\": 1, \"delivery\": {\"BEAM\": [\"Tackle\"]}}";
        Files.writeString(file, edited);

        FabricHost host = new FabricHost();
        // tackle is contact by default (the hit comes when the Pokémon reaches its target); as a beam it lands at once
        ClientPlayNetworking.send(new SelectorPackets.ExecuteMove(host.ally.method_5628(), 0,
                host.wild.method_5628(), false, 0L, -1, (class_243) null));
        assertTrue(host.wild.method_6032() < 50f);
        assertEquals(edited, Files.readString(file));
    }
}
