/*
 * Tests the client key that starts a battle. An AggroPacket sent to the player records which wild
 * Pokémon was marked. Pressing the bound key then sends a BattleChallengePacket through
 * CobblemonNetwork, but only while that mark is recent and the lead Pokémon can still fight.
 */
package com.ralsarix.client;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import com.cobblemon.mod.common.CobblemonNetwork;
import com.cobblemon.mod.common.net.messages.server.BattleChallengePacket;
import com.ralsarix.FabricHost;
import com.ralsarix.network.AggroPacket;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_310;
import net.minecraft.class_3675;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The start-battle key challenges a wild Pokémon that an AggroPacket marked. */
class StartBattleTest {

    private final FabricHost h = new FabricHost();
    private final class_310 mc = h.client();
    /**
     * One key code is built for the whole test, bound in bind() and pressed in pressStart(), so
     * the handler sees the same key it was given.
     */
    private final class_3675.class_306 b = class_3675.class_307.field_1668.createFromCode(66);

    @BeforeEach
    void bind() {
        StartBattleHandler.START_BATTLE_KEY.setBoundKey(b);
        // SENT is shared between tests, so it is cleared first; otherwise challenges from an
        // earlier test would be counted here.
        CobblemonNetwork.SENT.clear();
    }

    @AfterEach
    void leave() {
        mc.disconnect();
    }

    /**
     * Presses and releases the key, plays one tick so the handler can react, and then keeps only
     * the BattleChallengePackets among everything sent.
     */
    private List<BattleChallengePacket> pressStart() {
        mc.pressKey(b);
        mc.releaseKey(b);
        h.play(1);
        return CobblemonNetwork.SENT.stream().map(CobblemonNetwork.Sent::packet)
                .filter(BattleChallengePacket.class::isInstance).map(BattleChallengePacket.class::cast).toList();
    }

    @Test
    void afterAnAggroMarkTheKeyChallengesTheWildPokemonWithTheSelectedOne() {
        ServerPlayNetworking.send(h.player, new AggroPacket(h.wild.method_5628()));
        List<BattleChallengePacket> sent = pressStart();
        assertEquals(1, sent.size());
        assertEquals(h.wild.method_5628(), sent.get(0).getTargetedEntityId());
        // The challenge is made with the ally's UUID, so the player's own Pokémon is the one
        // chosen to fight.
        assertEquals(h.ally.getPokemon().getUuid(), sent.get(0).getSelectedPokemonId());
    }

    @Test
    void noChallengeWithoutAFreshMarkOrWithAFaintedLead() {
        assertTrue(pressStart().isEmpty(), "never marked");
        ServerPlayNetworking.send(h.player, new AggroPacket(h.wild.method_5628()));
        // 61 ticks pass between the mark and the press. That is past the 60-tick limit the
        // assertion message names.
        h.play(61);
        assertTrue(pressStart().isEmpty(), "marked more than 60 ticks ago");

        // A fresh mark is sent first, so only the lead's zero health can explain why no challenge
        // is sent.
        ServerPlayNetworking.send(h.player, new AggroPacket(h.wild.method_5628()));
        h.ally.getPokemon().setCurrentHealth(0);
        assertTrue(pressStart().isEmpty(), "fainted lead");
    }
}
