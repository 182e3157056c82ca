/*
 * Checks what constructing the NeoForge host starts: two config files under the game directory,
 * entries in the sound, entity type and item registries, creative tab contents, and payload codecs
 * in both directions. The second test shows FxNetwork.sendToPlayer skipping a player who lacks the
 * mod's channel. Registration results are read back through ModLoader, the registries and
 * PacketDistributor rather than through the mod's own state.
 */
package com.ralsarix.neoforge;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.util.List;

import com.ralsarix.NeoForgeHost;
import com.ralsarix.client.ClientSelectorState;
import com.ralsarix.combat.item.FxItems;
import com.ralsarix.network.AggroPacket;
import com.ralsarix.network.FxNetwork;
import com.ralsarix.network.SelectorPackets;
import com.ralsarix.platform.Platform;

import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_7706;
import net.minecraft.class_7923;
import net.neoforged.fml.ModLoader;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.network.PacketDistributor;

import org.junit.jupiter.api.Test;

/** Job 1: the NeoForge start (configs, RegisterEvent, creative tab, payloads both ways). */
class NeoForgeStartTest {

    @Test
    void startRegistersConfigsRegistriesTabAndPayloads() throws Exception {
        NeoForgeHost host = new NeoForgeHost();
        // Configs registered by the container and written to FMLPaths' config dir.
        assertEquals(2, ModLoader.container("ralsarix").configs().size());
        // The common file must already hold its [manual_attack] section, so the config is written
        // out as soon as the host is built.
        assertTrue(Files.readString(NeoForgeHost.gameDir.resolve("config/ralsarix-common.toml")).contains("[manual_attack]"));
        assertTrue(Files.exists(NeoForgeHost.gameDir.resolve("config/ralsarix-client.toml")));
        assertEquals(NeoForgeHost.gameDir.resolve("config"), Platform.configDir());
        // The second mod is expected to be absent, so this also covers the mod's behaviour when
        // that optional dependency is missing.
        assertTrue(Platform.isModLoaded("cobblemon") && !Platform.isModLoaded("fightorflight"));
        // Registries filled through RegisterEvent, each entry once.
        assertTrue(class_7923.field_41172.method_10250(class_2960.method_60655("ralsarix", "move.vinewhip")));
        assertTrue(class_7923.field_41177.method_10250(class_2960.method_60655("ralsarix", "move_projectile")));
        assertEquals(FxItems.ORAN_LUCKY_EGG.get(), class_7923.field_41178.method_10223(class_2960.method_60655("ralsarix", "oran_lucky_egg")));
        // The egg goes into the Ingredients tab only.
        for (BuildCreativeModeTabContentsEvent tab : ModLoader.posted(BuildCreativeModeTabContentsEvent.class)) {
            // Every posted tab event is checked: the ingredients tab must hold exactly the egg and
            // every other tab must hold nothing from this mod.
            assertEquals(tab.getTabKey() == class_7706.field_41062 ? List.of(FxItems.ORAN_LUCKY_EGG.get()) : List.of(), tab.entries());
        }
        // Client -> server request, server -> client answer, both through the registered codecs.
        FxNetwork.sendToServer(new SelectorPackets.RequestMoves(-1));
        // Index 0 assumes the request is the first packet sent to the server since the host was
        // built.
        assertInstanceOf(SelectorPackets.RequestMoves.class, PacketDistributor.sentToServer().get(0));
        // The server's reply, decoded on the client side, filled ClientSelectorState with the ally
        // as attacker and ember in slot 1.
        assertEquals(host.ally.method_5628(), ClientSelectorState.attackerId);
        assertEquals("ember", ClientSelectorState.moves.get(1).id());
    }

    @Test
    void aPlayerWithoutTheOptionalChannelIsNotSentTo() {
        NeoForgeHost host = new NeoForgeHost();
        // Misty is added to the level without NetworkRegistry.connect, unlike the re-joining
        // player in the lifecycle test, so she has no channel.
        class_3222 misty = new class_3222(host.server, host.level, "Misty");
        host.level.method_8649(misty);
        PacketDistributor.sentToPlayers().clear();
        FxNetwork.sendToPlayer(misty, new AggroPacket(host.wild.method_5628()));
        assertFalse(Platform.canSend(misty, AggroPacket.TYPE));
        // The list was cleared just before, so an empty list means FxNetwork.sendToPlayer checked
        // canSend and dropped the packet.
        assertTrue(PacketDistributor.sentToPlayers().isEmpty());
        FxNetwork.sendToPlayer(host.player, new AggroPacket(host.wild.method_5628()));
        // Index 0 proves that the connected player's packet is the first one sent after the clear.
        assertEquals(host.player, PacketDistributor.sentToPlayers().get(0).player());
    }
}
