package com.ralsarix.combat.ai;

import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralsarix.FabricHost;
import com.ralsarix.FxConfig;
import com.ralsarix.network.SelectorPackets;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** An owned Pokémon defends its owner, backs his attacks and, on guard, clears monsters from its post. */
class GuardTest {

    private final FabricHost host = new FabricHost();

    @AfterEach
    void resetConfig() {
        FxConfig.COMMON.combat.defendProactive.set(true);
        FxConfig.COMMON.combat.minFightLevel.set(5);
    }

    @Test
    void itAttacksWhoeverHurtItsOwnerAndWhomeverHeHit() {
        FxConfig.COMMON.combat.defendProactive.set(false); // no monster scan: only the owner's fights count
        FxConfig.COMMON.combat.minFightLevel.set(50); // a wild Pokémon's threshold: the L30 ally still fights
        FabricHost.Monster zombie = host.monsterHitsAsh(-3, 64, -3, 20);
        assertTrue(host.tickUntil(10, () -> host.ally.method_5968() == zombie));
        assertTrue(host.tickUntil(60, () -> zombie.method_6032() < zombie.method_6063()), "the ally hits the zombie");

        zombie.method_31472();
        FabricHost.Monster other = host.monster(3, 64, -3);
        host.tick(5);
        FabricHost.hit(host.player, other, 1f);
        assertTrue(host.tickUntil(10, () -> host.ally.method_5968() == other));
    }

    @Test
    void onGuardItTakesOnMonstersNearItsPost() {
        FxConfig.COMMON.combat.defendProactive.set(false);
        host.wild.method_31472();
        FabricHost.Monster zombie = host.monster(9, 64, 1);
        host.tick(40); // following: a monster nearby is left alone
        assertNull(host.ally.method_5968());

        ClientPlayNetworking.send(new SelectorPackets.SetBehavior(host.ally.method_5628(), 2, null));
        assertTrue(host.tickUntil(30, () -> host.ally.method_5968() == zombie));
        assertTrue(host.tickUntil(80, () -> zombie.method_6032() < zombie.method_6063()));
    }
}
