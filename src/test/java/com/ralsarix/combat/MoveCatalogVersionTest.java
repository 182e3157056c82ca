/*
 * Checks the handling of a move catalog with the wrong version. The file is written after the host
 * starts but before any move runs. When the first move loads the catalog, the old file is moved to
 * a .bak copy, a version 1 file is written from the defaults, and the defaults govern the move.
 */
package com.ralsarix.combat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ralsarix.FabricHost;
import com.ralsarix.network.SelectorPackets;

import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_243;

import org.junit.jupiter.api.Test;

/** A move catalog of another version is set aside as .bak and the defaults are written and used. */
class MoveCatalogVersionTest {

    @Test
    void wrongVersionIsKeptAsBakAndRewrittenFromTheDefaults() throws Exception {
        FabricHost.start();
        Path file = FabricLoader.getInstance().getConfigDir().resolve("ralsarix/move_catalog.json");
        Files.createDirectories(file.getParent());
        // Version 0 makes tackle a beam. That is the change that must not take effect.
        String old = "{\"version\": 0, \"delivery\": {\"BEAM\": [\"tackle\"]}}";
        Files.writeString(file, old);

        FabricHost host = new FabricHost();
        // The ally's slot-0 move, tackle, is ordered at the wild Pokémon. This forces the catalog
        // to be loaded.
        ClientPlayNetworking.send(new SelectorPackets.ExecuteMove(host.ally.method_5628(), 0,
                host.wild.method_5628(), false, 0L, -1, (class_243) null));
        // As a contact move, tackle has not reached its target yet, so the wild Pokémon keeps its
        // 50 health.
        assertEquals(50f, host.wild.method_6032());   // tackle stays contact: the old file was not applied
        assertEquals(old, Files.readString(file.resolveSibling("move_catalog.json.bak")));
        JsonObject written = JsonParser.parseString(Files.readString(file)).getAsJsonObject();
        assertEquals(1, written.get("version").getAsInt());
        // The rewritten file holds the default lists. Watergun among the beams and taunt among the
        // provoking moves show that the defaults were written.
        assertTrue(written.getAsJsonObject("delivery").getAsJsonArray("BEAM").toString().contains("\"watergun\""));
        assertTrue(written.getAsJsonArray("provoke").toString().contains("\"taunt\""));
    }
}
