/*
 * Places blocks in the host level, sends ExecuteMove in block mode from the client at one position
 * and face, ticks the server, and checks which blocks changed, the PP left on the move and the
 * player's action bar replies. Tests cover dig, rock smash, cut with natural and with placed
 * leaves, ice beam, flamethrower, and refusals when nothing can be affected, mobGriefing is off or
 * the move has no block effect.
 */
package com.ralsarix.server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cobblemon.mod.common.CobblemonNetwork;
import com.cobblemon.mod.common.api.moves.Move;
import com.cobblemon.mod.common.net.messages.client.effect.SpawnSnowstormParticlePacket;
import com.ralsarix.FabricHost;
import com.ralsarix.FxConfig;
import com.ralsarix.network.SelectorPackets;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_1928;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2397;
import net.minecraft.class_243;
import net.minecraft.class_3481;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Job 7: block attacks played from the client at a targeted block change the blocks. */
class BlockAttacksTest {

    /**
     * DIRT, LOG and LEAVES are fresh blocks that the block attacks recognise only after they are
     * added to tags in tags().
     */
    static final class_2248 DIRT = new class_2248(true);
    static final class_2248 LOG = new class_2248(true);
    static final class_2248 LEAVES = new class_2397();

    final FabricHost host = new FabricHost();

    /**
     * Runs once before any test: starts the host and puts the three blocks into their tags, which
     * dig, cut and the leaf check read.
     */
    @BeforeAll
    static void tags() {
        FabricHost.start();
        class_3481.field_29822.add(DIRT);
        class_3481.field_15475.add(LOG);
        // wildFightsBack is set off for every test here, so the wild Pokémon cannot attack the
        // ally or move blocks while the attacks run.
        class_3481.field_15503.add(LEAVES);
        // The wild one stays out of it: nothing here attacks it.
        FxConfig.COMMON.combat.wildFightsBack.set(false);
    }

    private Move attackBlock(String name, String type, class_2338 pos, class_2350 face) {
        Move move = FabricHost.move(name, type, "physical", 60, 10).create();
        host.ally.getPokemon().getMoveSet().setMove(0, move);
        host.player.actionBarMessages.clear();
        // The entity id -1 with the block flag true makes this a block attack, carrying the
        // position as a long and the face id; the messages were cleared first, so index 0 is this
        // attack's reply.
        ClientPlayNetworking.send(new SelectorPackets.ExecuteMove(host.ally.method_5628(), 0, -1, true,
                pos.method_10063(), face.method_10146(), null));
        return move;
    }

    private void fill(class_2248 block, int x0, int y0, int z0, int x1, int y1, int z1) {
        // Fills the box inclusive at both ends on all three axes, e.g. 0..2, 60..63, 0..2 is 3 × 4
        // × 3 = 36 blocks.
        for (int x = x0; x <= x1; x++) for (int y = y0; y <= y1; y++) for (int z = z0; z <= z1; z++)
            host.level.method_8652(new class_2338(x, y, z), block.method_9564(), 3);
    }

    private boolean is(class_2248 block, int x, int y, int z) {
        return host.level.method_8320(new class_2338(x, y, z)).method_27852(block);
    }

    @Test
    void digDrillsAShaftAwayFromTheClickedFace() {
        fill(DIRT, 0, 60, 0, 2, 63, 2);
        host.level.method_8652(new class_2338(1, 61, 1), class_2246.field_9978.method_9564(), 3);   // stone stays
        Move dig = attackBlock("dig", "ground", new class_2338(1, 63, 1), class_2350.field_11036);
        host.tick(40);
        // Opposite corners of the box are cleared, so the shaft takes the whole 3 × 4 × 3 box
        // below the clicked top face.
        assertTrue(is(class_2246.field_10124, 0, 60, 2) && is(class_2246.field_10124, 2, 63, 0));
        assertTrue(is(class_2246.field_9978, 1, 61, 1));
        // 36 dirt blocks less the one stone gives 35 broken blocks, each with a drop and the ally
        // as breaker.
        assertEquals(35, host.level.brokenBlocks.size());
        assertTrue(host.level.brokenBlocks.stream().allMatch(b -> b.drop() && b.breaker() == host.ally));
        // The landed dig costs one PP: 10 down to 9.
        assertEquals(9, dig.getCurrentPp());
        // The landed attack's impact effect goes out at the block (SnowstormFx's position form).
        assertTrue(CobblemonNetwork.SENT.stream().anyMatch(s -> s.player() == host.player
                && s.packet() instanceof SpawnSnowstormParticlePacket p && p.getEffectId().toString().equals("cobblemon:dig")
                && p.getPosition().equals(new class_243(1.5, 63.5, 1.5))));
    }

    @Test
    void rockSmashCutFreezeAndFlameChangeTheirBlocks() {
        // Rock smash: the cobblestone round the block breaks, the stone does not.
        fill(class_2246.field_9978, 2, 62, 2, 5, 62, 5);
        fill(class_2246.field_10445, 3, 63, 3, 4, 63, 4);
        host.level.method_8652(new class_2338(3, 64, 3), class_2246.field_9978.method_9564(), 3);
        attackBlock("rocksmash", "fighting", new class_2338(3, 63, 3), class_2350.field_11036);
        host.tick(40);
        assertTrue(is(class_2246.field_10124, 3, 63, 3) && is(class_2246.field_10124, 4, 63, 4));
        // The cobblestone at y = 63 is cleared while the stone above and below remains, so rock
        // smash breaks only the blocks the move is meant for.
        assertTrue(is(class_2246.field_9978, 3, 64, 3) && is(class_2246.field_9978, 3, 62, 3));

        // Cut: a tree with natural leaves falls whole, log by log.
        fill(LOG, -4, 64, -4, -4, 67, -4);
        host.level.method_8652(new class_2338(-3, 66, -4), LOG.method_9564(), 3);
        host.level.method_8652(new class_2338(-4, 68, -4), LEAVES.method_9564(), 3);
        host.level.method_8652(new class_2338(-4, 63, -4), DIRT.method_9564(), 3);
        attackBlock("cut", "normal", new class_2338(-4, 65, -4), class_2350.NORTH);
        host.tick(60);
        // Hit at y = 65 from the north, the whole log column from 64 to 67 falls along with the
        // side log at (-3, 66, -4), while the leaves and the dirt below stay.
        for (int y = 64; y <= 67; y++) assertTrue(is(class_2246.field_10124, -4, y, -4));
        assertTrue(is(class_2246.field_10124, -3, 66, -4));
        assertTrue(is(LEAVES, -4, 68, -4) && is(DIRT, -4, 63, -4));

        // Freeze: water within the radius turns to ice, water beyond it stays.
        fill(class_2246.field_10382, -8, 63, 0, 0, 63, 0);
        attackBlock("icebeam", "ice", new class_2338(-2, 63, 0), class_2350.field_11036);
        // Asserted before any tick, so freezing happens when the packet is handled; from the
        // target x = -2, water 3 blocks away at x = -5 turns to ice and water 4 away at x = -6
        // does not.
        assertTrue(is(class_2246.field_10295, -5, 63, 0) && is(class_2246.field_10295, 0, 63, 0));
        assertTrue(is(class_2246.field_10382, -6, 63, 0));

        // Flame: a fire line to the block, fire set on top of it when it arrives.
        host.tick(25);
        host.level.method_8652(new class_2338(2, 63, -6), class_2246.field_9978.method_9564(), 3);
        attackBlock("flamethrower", "fire", new class_2338(2, 63, -6), class_2350.field_11036);
        host.tick(30);
        // After 30 ticks the flame has reached the stone, and fire sits on the block above it, the
        // side of the clicked top face.
        assertTrue(is(class_2246.field_10036, 2, 64, -6));
    }

    @Test
    void withOnlyPlacedLeavesCutFellsJustTheLogColumn() {
        fill(LOG, -4, 64, -4, -4, 66, -4);
        host.level.method_8652(new class_2338(-3, 65, -4), LOG.method_9564(), 3);
        host.level.method_8652(new class_2338(-4, 67, -4),
                LEAVES.method_9564().with(class_2397.field_11200, true), 3);
        host.level.method_8652(new class_2338(-4, 63, -4), DIRT.method_9564(), 3);
        attackBlock("cut", "normal", new class_2338(-4, 64, -4), class_2350.NORTH);
        host.tick(60);
        for (int y = 64; y <= 66; y++) assertTrue(is(class_2246.field_10124, -4, y, -4));
        // With only placed leaves the column 64 to 66 falls, but the side log at (-3, 65, -4)
        // stays.
        assertTrue(is(LOG, -3, 65, -4));
    }

    @Test
    void aFailedOrForbiddenBlockAttackCostsNothing() {
        // No rock near the block: refused with a message, no PP, no cooldown.
        Move smash = attackBlock("rocksmash", "fighting", new class_2338(3, 63, 3), class_2350.field_11036);
        // Nothing has been placed at (3, 63, 3) in this test, so rock smash finds nothing, replies
        // with this message and keeps all 10 PP.
        assertEquals("Ahí no hay nada que rocksmash pueda afectar", host.player.actionBarMessages.get(0).getString());
        assertEquals(10, smash.getCurrentPp());

        // mobGriefing off: dirt stays.
        host.tick(20);
        fill(DIRT, 0, 63, 0, 2, 63, 2);
        host.level.method_8450().set(class_1928.field_19388, false);
        Move dig = attackBlock("dig", "ground", new class_2338(1, 63, 1), class_2350.field_11036);
        host.tick(30);
        assertTrue(is(DIRT, 1, 63, 1));
        // With mobGriefing off the dirt stays and dig still has all 10 PP, yet a reply reaches the
        // action bar.
        assertEquals(10, dig.getCurrentPp());
        assertFalse(host.player.actionBarMessages.isEmpty());

        // A move with no block effect, free fire off: says so.
        FxConfig.COMMON.selector.freeFire.set(false);
        host.tick(20);
        attackBlock("tackle", "normal", new class_2338(1, 63, 1), class_2350.field_11036);
        // With free fire off, a move with no block effect gets this reply.
        assertEquals("tackle no afecta a bloques", host.player.actionBarMessages.get(0).getString());
        FxConfig.COMMON.selector.freeFire.set(true);
    }
}
