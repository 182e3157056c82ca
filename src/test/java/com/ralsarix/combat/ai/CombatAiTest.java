package com.ralsarix.combat.ai;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.ralsarix.FabricHost;
import com.ralsarix.combat.BrainHush;
import com.ralsarix.orders.FollowGoal;
import com.ralsarix.orders.PostGoal;
import com.ralsarix.orders.WanderGoal;

import java.util.List;

import net.minecraft.class_1355;
import net.minecraft.class_4135;

import org.junit.jupiter.api.Test;

/** Goals are installed on join and put back after a wipe; Cobblemon's own AI is hushed while they run. */
class CombatAiTest {

    private final FabricHost host = new FabricHost();

    private static List<Class<?>> kinds(class_1355 selector) {
        return selector.method_35115().stream().<Class<?>>map(g -> g.method_19058().getClass()).toList();
    }

    @Test
    void everyPokemonGetsItsGoalsAndGetsThemBackAfterAWipe() {
        List<Class<?>> owned = List.of(FollowGoal.class, WanderGoal.class, PostGoal.class, RetreatGoal.class, EngageGoal.class);
        assertEquals(owned, kinds(host.ally.field_6201));
        assertEquals(List.of(GuardGoal.class, UnprovokedGoal.class), kinds(host.ally.field_6185));
        assertEquals(List.of(RetreatGoal.class, EngageGoal.class), kinds(host.wild.field_6201)); // no orders

        host.player.method_5808(20, 64, 0, 0, 0);
        host.tick(20);   // following him when the wipe comes
        // Cobblemon's own goal setup wipes both selectors.
        for (class_1355 s : List.of(host.ally.field_6201, host.ally.field_6185, host.wild.field_6201)) {
            for (class_4135 g : List.copyOf(s.method_35115())) s.remove(g.method_19058());
        }
        host.tick(79);
        assertEquals(List.of(), kinds(host.ally.field_6201));
        host.tick(101); // the 100-tick checks: put back once, never stacked
        assertEquals(owned, kinds(host.ally.field_6201));
        assertEquals(List.of(GuardGoal.class, UnprovokedGoal.class), kinds(host.ally.field_6185));
        assertEquals(List.of(RetreatGoal.class, EngageGoal.class), kinds(host.wild.field_6201));
        host.wild.method_31472();
        host.player.method_5808(-20, 64, 0, 0, 0);
        assertTrue(host.tickUntil(100, () -> host.ally.method_5858(host.player) < 25), "the goals put back run");
    }

    @Test
    void cobblemonsOwnAiIsQuietWhileTheGoalsRunAndGivenBackAfter() {
        host.ally.method_31472(); // only Ash and the wild one
        PokemonEntity wild = host.wild;
        wild.method_18868().getMemories().put("walk_target", "somewhere");
        FabricHost.hit(host.player, wild, 1f);
        assertTrue(host.tickUntil(20, () -> BrainHush.isHeld(wild)));
        int remakes = wild.getBrainRemakes();
        assertTrue(wild.method_18868().getMemories().isEmpty());
        // A memory Cobblemon sets while held is wiped again on the next tick.
        wild.method_18868().getMemories().put("walk_target", "again");
        host.tick(1);
        assertTrue(wild.method_18868().getMemories().isEmpty());
        assertEquals(remakes, wild.getBrainRemakes());

        // Ash turns creative: the threat is dropped, the fight ends and the brain is given back once.
        host.player.setCreative(true);
        assertTrue(host.tickUntil(40, () -> !BrainHush.isHeld(wild)));
        assertEquals(remakes + 1, wild.getBrainRemakes());
    }
}
