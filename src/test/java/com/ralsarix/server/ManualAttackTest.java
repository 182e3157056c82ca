/*
 * Covers moves a player orders through the selector packets, with RequestMoves for the move list
 * and ExecuteMove for attacks, each sent from the client side and followed by server ticks.
 * Outcomes are read from the ally's PP, the wild target's health, the CooldownPacket payloads sent
 * to the player and the translation key of the newest action-bar message. The ally starts with
 * tackle, ember, dig and growl, and setMove swaps in a new move with 20 PP. Tests that change
 * FxConfig restore it in a finally block, since that config is shared.
 */
package com.ralsarix.server;

import static org.junit.jupiter.api.Assertions.*;

import com.cobblemon.mod.common.api.moves.Move;
import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.ralsarix.FabricHost;
import com.ralsarix.FxConfig;
import com.ralsarix.client.ClientCooldowns;
import com.ralsarix.combat.entity.MoveProjectile;
import com.ralsarix.network.CooldownPacket;
import com.ralsarix.network.SelectorPackets;

import java.util.List;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1291;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_5250;
import net.minecraft.class_6880;
import net.minecraft.class_7923;
import net.minecraft.class_8710;

import org.junit.jupiter.api.Test;

/** Attacks a player commands: the mod's selector packets sent from the client side, the server ticked. */
class ManualAttackTest {

    private final FabricHost host = new FabricHost();

    private void execute(int slot, int targetId) {
        // Orders the move in the slot at the given entity id; -1 leaves the target to the server,
        // which then uses the sticky target.
        ClientPlayNetworking.send(new SelectorPackets.ExecuteMove(host.ally.method_5628(), slot, targetId,
                false, 0L, -1, (class_243) null));
    }

    private void executeAtBlock(int slot, class_2338 pos) {
        // Block order: the flag is set and the position goes packed into a long, with no target
        // entity.
        ClientPlayNetworking.send(new SelectorPackets.ExecuteMove(host.ally.method_5628(), slot, -1,
                true, pos.method_10063(), 1, (class_243) null));
    }

    private <T extends class_8710> List<T> sent(Class<T> type) {
        return ServerPlayNetworking.sent().stream().filter(s -> s.player() == host.player)
                .map(ServerPlayNetworking.Sent::payload).filter(type::isInstance).map(type::cast).toList();
    }

    private String lastKey() {
        List<?> bar = host.player.actionBarMessages;
        return bar.isEmpty() ? null : ((class_5250) bar.get(bar.size() - 1)).getKey();
    }

    private Move setMove(int slot, String name, String type, String category, double power) {
        Move m = FabricHost.move(name, type, category, power, 20).create();
        host.ally.getPokemon().getMoveSet().setMove(slot, m);
        return m;
    }

    private int pp(int slot) {
        return host.ally.getPokemon().getMoveSet().get(slot).getCurrentPp();
    }

    @Test
    void moveListComesBackWithPpAndIsRefusedWhenTheSelectorIsOff() {
        // Ember's PP is set to 7 so the response must report the current PP apart from the maximum
        // of 25.
        host.ally.getPokemon().getMoveSet().get(1).setCurrentPp(7);
        ClientPlayNetworking.send(new SelectorPackets.RequestMoves(0));
        SelectorPackets.MovesResponse r = sent(SelectorPackets.MovesResponse.class).get(0);
        assertEquals(host.ally.method_5628(), r.attackerId());
        assertEquals("charmander", r.pokemonName());
        assertEquals(List.of("tackle", "ember", "dig", "growl"), r.moves().stream().map(SelectorPackets.MoveEntry::id).toList());
        assertEquals(7, r.moves().get(1).currentPp());
        assertEquals(25, r.moves().get(1).maxPp());
        assertEquals(-1, r.stickyTargetId());

        FxConfig.COMMON.selector.enableMoveSelector.set(false);
        try {
            host.tick(10);
            ClientPlayNetworking.send(new SelectorPackets.RequestMoves(0));
            // With the selector off, the request gets no second response.
            assertEquals(1, sent(SelectorPackets.MovesResponse.class).size());
        } finally {
            FxConfig.COMMON.selector.enableMoveSelector.set(true);
        }
    }

    @Test
    void moveListFallsBackToTheNearestOwnedAndSaysWhenNoneIsOut() {
        // The ally is still the attacker, the nearest owned Pokémon that is out.
        ClientPlayNetworking.send(new SelectorPackets.RequestMoves(4));   // empty slot
        assertEquals(host.ally.method_5628(), sent(SelectorPackets.MovesResponse.class).get(0).attackerId());
        host.ally.recallWithAnimation();
        host.tick(5);
        ClientPlayNetworking.send(new SelectorPackets.RequestMoves(0));
        // Once the ally is recalled there is nothing to fall back on, so a message is shown and no
        // response is sent.
        assertEquals("ralsarix.msg.no_active_pokemon", lastKey());
        assertEquals(1, sent(SelectorPackets.MovesResponse.class).size());
    }

    @Test
    void foreignPokemonFarPokemonAndFriendlyTargetsAreRefused() {
        class_3222 misty = new class_3222(host.server, host.level, "Misty");
        host.level.method_8649(misty);
        ClientPlayNetworking.connect(misty);
        execute(0, host.wild.method_5628());   // not hers: dropped without a word
        ClientPlayNetworking.connect(host.player);
        // Tackle still at 35 PP shows that the dropped order cost nothing.
        assertEquals(35, pp(0));
        assertTrue(misty.actionBarMessages.isEmpty());

        PokemonEntity second = host.spawn(FabricHost.pokemon("squirtle", 20, "water", null), 2, 64, 2);
        // Squirtle joins the player's party, so it counts as friendly and the order against it is
        // refused.
        Cobblemon.INSTANCE.getStorage().getParty(host.player).add(second.getPokemon());
        host.tick(2);
        execute(0, second.method_5628());
        assertEquals("ralsarix.msg.cannot_attack_target", lastKey());

        // The ally is moved to z 70; the order is then refused with too_far, spending no PP and
        // sending no cooldown.
        host.ally.method_5808(0, 64, 70, 0, 0);
        host.tick(2);
        execute(0, host.wild.method_5628());
        assertEquals("ralsarix.msg.too_far", lastKey());
        assertEquals(35, pp(0));
        assertTrue(sent(CooldownPacket.class).isEmpty());
    }

    @Test
    void contactMoveClosesInAndLandsAsTheOrderedMove() {
        setMove(2, "waterfall", "water", "physical", 80);
        double before = host.ally.method_5858(host.wild);
        execute(2, host.wild.method_5628());
        // PP is paid as soon as the order is accepted, 20 to 19, although the hit lands later.
        assertEquals(19, pp(2));
        assertTrue(sent(CooldownPacket.class).isEmpty());   // its cooldown starts with the hit
        assertEquals(50f, host.wild.method_6032());
        host.tick(40);
        assertTrue(host.ally.method_5858(host.wild) < before);
        assertTrue(host.wild.method_6032() < 50f);
        assertEquals("waterfall", sent(CooldownPacket.class).get(0).moveId());
        // Still 19 after the hit, so landing the contact hit costs nothing more.
        assertEquals(19, pp(2));
    }

    @Test
    void rangedMoveLaunchesAProjectileThatFliesAndHits() {
        setMove(3, "swift", "normal", "special", 60);
        execute(3, host.wild.method_5628());
        MoveProjectile shot = (MoveProjectile) host.level.getEntities().stream()
                .filter(e -> e instanceof MoveProjectile).findFirst().orElseThrow();
        class_243 start = shot.method_19538();
        host.tick(2);
        // After two ticks the projectile is closer to the wild target than at launch, yet the
        // target is still at full health.
        assertTrue(shot.method_19538().method_1025(host.wild.method_19538()) < start.method_1025(host.wild.method_19538()));
        assertEquals(50f, host.wild.method_6032());
        host.tick(10);
        assertTrue(shot.method_31481());
        assertTrue(host.wild.method_6032() < 50f);
        assertEquals(19, pp(3));
        // Exactly one cooldown, for swift, is sent.
        assertEquals(List.of("swift"), sent(CooldownPacket.class).stream().map(CooldownPacket::moveId).toList());
        assertTrue(ClientCooldowns.remaining(host.ally.method_5628(), "swift") > 0);   // the client got it
    }

    @Test
    void beamMoveDealsItsDamageAtOnce() {
        setMove(3, "watergun", "water", "special", 40);
        execute(3, host.wild.method_5628());
        // No ticks pass: the beam's damage lands within the order itself.
        assertTrue(host.wild.method_6032() < 50f);
        assertEquals(19, pp(3));
        assertEquals(1, sent(CooldownPacket.class).size());
    }

    @Test
    void reachNoPpAndCooldownRefuseWithAMessage() {
        host.wild.method_5808(0, 64, 80, 0, 0);
        execute(1, host.wild.method_5628());
        // At z 80 the wild target is out of the move's reach; ember keeps all 25 PP.
        assertEquals("ralsarix.msg.target_out_of_reach", lastKey());
        assertEquals(25, pp(1));
        host.wild.method_5808(0, 64, 6, 0, 0);

        host.tick(2);
        setMove(3, "watergun", "water", "special", 40).setCurrentPp(0);
        execute(3, host.wild.method_5628());
        assertEquals("ralsarix.msg.no_pp_move", lastKey());
        assertEquals(50f, host.wild.method_6032());

        host.tick(2);
        execute(1, host.wild.method_5628());
        // An accepted ember costs one PP (25 to 24) and starts its cooldown, so the same move two
        // ticks later is refused with move_cooldown at no cost and only one cooldown packet goes
        // out.
        assertEquals(24, pp(1));
        host.tick(2);
        execute(1, host.wild.method_5628());
        assertEquals("ralsarix.msg.move_cooldown", lastKey());
        assertEquals(24, pp(1));
        assertEquals(1, sent(CooldownPacket.class).size());
    }

    @Test
    void chargeMoveChargesThenFiresOnTheSecondPress() {
        setMove(3, "solarbeam", "grass", "special", 120).setCurrentPp(0);
        execute(3, host.wild.method_5628());
        // The PP check comes before charging: a charge move at 0 PP is refused outright.
        assertEquals("ralsarix.msg.no_pp_move", lastKey());
        host.ally.getPokemon().getMoveSet().get(3).setCurrentPp(20);
        host.tick(2);
        execute(3, host.wild.method_5628());
        // The first accepted press starts the charge: one sound plays and PP drops from 20 to 19
        // at once, with no damage yet.
        assertEquals("ralsarix.msg.charging", lastKey());
        assertTrue(host.level.sounds.stream().anyMatch(s -> s.sound() == class_3417.field_14703));
        assertEquals(19, pp(3));
        assertEquals(50f, host.wild.method_6032());
        host.tick(20);
        execute(3, host.wild.method_5628());
        // Twenty ticks later the second press releases the charge: the damage lands, another sound
        // plays and PP stays at 19.
        assertTrue(host.wild.method_6032() < 50f);
        assertEquals(19, pp(3));
        assertTrue(host.level.sounds.stream().anyMatch(s -> s.sound() == class_3417.field_14917));
    }

    @Test
    void chargedMoveReleasedAtABlockPaysNoPpAndEndsTheCharge() {
        // Makes dig a charge move for this test; the finally block puts back the one-entry list.
        FxConfig.COMMON.effects.chargeMoves.set(List.of("solarbeam", "dig"));
        try {
            class_2338 ground = new class_2338(1, 63, 3);
            host.level.method_8652(ground, class_2246.field_10255.method_9564(), 3);
            executeAtBlock(2, ground);
            assertEquals("ralsarix.msg.charging", lastKey());
            // Dig pays its PP as the charge starts (9 after the first press), the release at the
            // block costs nothing and clears the charge, so the third press pays again (8).
            assertEquals(9, pp(2));
            host.tick(20);
            executeAtBlock(2, ground);
            assertEquals(9, pp(2));
            assertTrue(host.level.sounds.stream().anyMatch(s -> s.sound() == class_3417.field_14917));
            host.tick(20);
            executeAtBlock(2, ground);   // the charge is gone: this press starts a new one
            assertEquals("ralsarix.msg.charging", lastKey());
            assertEquals(8, pp(2));
        } finally {
            FxConfig.COMMON.effects.chargeMoves.set(List.of("solarbeam"));
        }
    }

    @Test
    void statMoveLandsItsEffectOnTheTargetOrOnItself() {
        execute(3, host.wild.method_5628());
        // Slot 3 holds growl: it puts weakness on the target, deals no damage and spends one of
        // its 40 PP.
        assertTrue(host.wild.hasStatusEffect(effect("weakness")));
        assertEquals(50f, host.wild.method_6032());
        assertEquals(39, pp(3));
        setMove(2, "howl", "normal", "status", 0);
        host.tick(25);
        execute(2, host.wild.method_5628());
        // Howl acts on its user: although the wild one is named as target, only the ally gets the
        // strength effect.
        assertTrue(host.ally.hasStatusEffect(effect("strength")));
        assertFalse(host.wild.hasStatusEffect(effect("strength")));
    }

    private static class_6880<class_1291> effect(String id) {
        // Looks up a vanilla status effect by its minecraft id and fails the test if it is absent.
        return class_7923.field_41174.method_55841(class_2960.method_60655("minecraft", id)).orElseThrow();
    }

    /** Ticks one by one; true when the Pokémon's target is dropped after some tick (BehaviorManager runs every 5). */
    private boolean releasedWithin(int ticks) {
        for (int i = 0; i < ticks; i++) {
            host.tick(1);
            // Returns on the first tick the ally has no attack target; 6 ticks span at least one
            // behavior pass.
            if (host.ally.method_5968() == null) return true;
        }
        return false;
    }

    @Test
    void hitTargetStaysStickyAndIsReleasedUnlessItRetaliated() {
        setMove(3, "watergun", "water", "special", 40);
        setMove(2, "psybeam", "psychic", "special", 65);
        // Cooldowns are turned off so that back-to-back orders are not refused.
        FxConfig.COMMON.combat.cooldownsEnabled.set(false);
        try {
            execute(3, host.wild.method_5628());
            assertTrue(releasedWithin(6));          // no retaliation standing: the target is let go
            // Dropping the ally's attack target leaves the sticky target in place, so the
            // targetless order below still hits the wild one.
            float before = host.wild.method_6032();
            execute(2, -1);                         // names no target: the sticky one is hit
            assertTrue(host.wild.method_6032() < before);
            ClientPlayNetworking.send(new SelectorPackets.RequestMoves(0));
            assertEquals(host.wild.method_5628(), sent(SelectorPackets.MovesResponse.class).get(0).stickyTargetId());

            host.wild.method_31472();
            PokemonEntity other = host.spawn(FabricHost.pokemon("rattata", 20, "normal", null), 3, 64, 4);
            // Damage from the rattata as a mob attack makes it one that has hurt the ally, so
            // after the next hit it is kept as the target.
            host.ally.method_5643(host.ally.method_48923().method_48812(other), 1f);
            host.tick(6);
            execute(3, other.method_5628());
            assertFalse(releasedWithin(6));         // it hurt the Pokémon: the target is kept
        } finally {
            FxConfig.COMMON.combat.cooldownsEnabled.set(true);
        }
    }
}
