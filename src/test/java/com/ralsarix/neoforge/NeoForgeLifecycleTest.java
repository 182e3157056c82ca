/*
 * Drives the NeoForge host through join, entity ticks, server ticks, entity removal, logout and
 * server stop, and checks the combat and packet state each one leaves. The first test exchanges
 * hits through ExecuteMove and then removes the ally to clear its sticky target. The second checks
 * that a volley move's single projectile never enters the level. The third counts MovesResponse
 * packets to show the once-per-tick request guard forgets a player on logout and is reset by
 * server stop.
 */
package com.ralsarix.neoforge;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralsarix.FabricHost;
import com.ralsarix.NeoForgeHost;
import com.ralsarix.combat.entity.MoveProjectile;
import com.ralsarix.network.FxNetwork;
import com.ralsarix.network.SelectorPackets;
import com.ralsarix.server.BehaviorManager;

import net.minecraft.class_3222;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.registration.NetworkRegistry;

import org.junit.jupiter.api.Test;

/** Job 5: join, leave, entity tick, server tick, logout and server stop reach their handlers on NeoForge. */
class NeoForgeLifecycleTest {

    /**
     * Counts only MovesResponse payloads among all packets sent to players, so other traffic the
     * host sends does not disturb the totals.
     */
    private static long responses() {
        return PacketDistributor.sentToPlayers().stream().filter(s -> s.payload() instanceof SelectorPackets.MovesResponse).count();
    }

    @Test
    void aManualAttackAndAWildPokemonFightingBackRunOnTheServerTicks() {
        NeoForgeHost host = new NeoForgeHost();
        // Join gave both Pokémon their brains; the entity tick puts them back within 100 ticks.
        assertFalse(host.wild.field_6201.method_35115().isEmpty());
        // Emptying the ally's field_6201 set and waiting 100 ticks shows the entity tick restores
        // it, not only the join.
        host.ally.field_6201.method_35115().clear();
        host.tick(100);
        assertFalse(host.ally.field_6201.method_35115().isEmpty());

        float wild = host.wild.method_6032(), ally = host.ally.method_6032();
        FxNetwork.sendToServer(new SelectorPackets.ExecuteMove(host.ally.method_5628(), 1, host.wild.method_5628(), false, 0L, 0, null));
        // Ticks one at a time for up to 400 ticks and stops as soon as the ally loses health,
        // which happens only when the wild Pokémon strikes back.
        for (int i = 0; i < 400 && host.ally.method_6032() == ally; i++) host.tick(1);
        assertTrue(host.wild.method_6032() < wild, "the ember hit");
        assertTrue(host.ally.method_6032() < ally, "the wild Pokémon fought back");

        // Leave: the Pokémon's sticky manual target (set by a growl at the wild) is forgotten.
        host.tick(25);
        FxNetwork.sendToServer(new SelectorPackets.ExecuteMove(host.ally.method_5628(), 3, host.wild.method_5628(), false, 0L, 0, null));
        long now = host.level.method_8510();
        // now is read once and reused, so the null result on the next check comes from
        // method_31472 removing the ally and not from the target expiring.
        assertEquals(host.wild, BehaviorManager.getStickyTarget(host.ally, host.level, now));
        host.ally.method_31472();
        assertNull(BehaviorManager.getStickyTarget(host.ally, host.level, now));
    }

    @Test
    void aVolleyMovesSingleArrowIsKeptOutOfTheLevelByCancellingItsJoin() {
        NeoForgeHost host = new NeoForgeHost();
        // Slot 3 is overwritten with iceshard so that the move sent next is the volley move under
        // test.
        host.ally.getPokemon().getMoveSet().setMove(3, FabricHost.move("iceshard", "ice", "special", 40, 30).create());
        float wild = host.wild.method_6032();
        FxNetwork.sendToServer(new SelectorPackets.ExecuteMove(host.ally.method_5628(), 3, host.wild.method_5628(), false, 0L, 0, null));
        // Checked straight after sending and before any tick, so the single projectile must have
        // been refused as it joined the level.
        assertTrue(host.level.getEntities().stream().noneMatch(e -> e instanceof MoveProjectile));
        host.tick(40);
        assertTrue(host.wild.method_6032() < wild, "the volley replacing it hit");
    }

    @Test
    void logoutAndServerStopClearThePacketGuard() {
        NeoForgeHost host = new NeoForgeHost();
        PacketDistributor.sentToPlayers().clear();
        FxNetwork.sendToServer(new SelectorPackets.RequestMoves(-1));
        FxNetwork.sendToServer(new SelectorPackets.RequestMoves(-1));
        // Both requests go out with no tick between them, so the second is refused and only one
        // reply is counted.
        assertEquals(1, responses(), "a second request in the same tick is refused");

        // The same player logs out and back in: the guard has forgotten him.
        host.server.disconnect(host.player);
        class_3222 again = new class_3222(host.server, host.level, "Ash");
        // The new player reuses the old UUID, so the guard would still refuse him if logout had
        // not cleared it; NetworkRegistry.connect gives him the channel the reply needs.
        again.setUuid(host.player.method_5667());
        again.method_5808(0, 64, 0, 0, 0);
        host.level.method_8649(again);
        NetworkRegistry.connect(again);
        FxNetwork.sendToServer(new SelectorPackets.RequestMoves(-1));
        assertEquals(2, responses());
        FxNetwork.sendToServer(new SelectorPackets.RequestMoves(-1));
        // A second request in the same tick is refused again, so the count stays at 2.
        assertEquals(2, responses());

        host.server.stop();
        // Still no tick since the last refused request: the reply counted here is due only to
        // server stop clearing the guard.
        FxNetwork.sendToServer(new SelectorPackets.RequestMoves(-1));
        assertEquals(3, responses());
    }
}
