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

    private static long count(class_1355 selector, Class<?> kind) {
        return selector.method_35115().stream().filter(g -> kind.isInstance(g.method_19058())).count();
    }

    private static List<Class<?>> kinds(class_1355 selector) {
        return selector.method_35115().stream().<Class<?>>map(g -> g.method_19058().getClass()).toList();
    }

    @Test
    void everyPokemonGetsItsGoalsAndGetsThemBackAfterAWipe() {
        assertEquals(List.of(FollowGoal.class, WanderGoal.class, PostGoal.class, RetreatGoal.class, EngageGoal.class),
                kinds(host.ally.field_6201));
        assertEquals(List.of(GuardGoal.class, UnprovokedGoal.class), kinds(host.ally.field_6185));
        // A wild one gets no order goals.
        assertEquals(List.of(RetreatGoal.class, EngageGoal.class), kinds(host.wild.field_6201));

        // Cobblemon's own goal setup wipes both selectors.
        for (PokemonEntity pe : List.of(host.ally, host.wild)) {
            for (class_1355 s : List.of(pe.field_6201, pe.field_6185)) {
                for (class_4135 g : List.copyOf(s.method_35115())) s.remove(g.method_19058());
            }
        }
        host.tick(99);
        assertEquals(0, count(host.ally.field_6201, EngageGoal.class));
        host.tick(1); // the 100-tick check
        assertEquals(1, count(host.ally.field_6201, FollowGoal.class));
        assertEquals(1, count(host.ally.field_6201, EngageGoal.class));
        assertEquals(1, count(host.ally.field_6185, GuardGoal.class));
        assertEquals(1, count(host.wild.field_6201, RetreatGoal.class));
        host.tick(100); // a second check stacks nothing
        assertEquals(5, host.ally.field_6201.method_35115().size());
        assertEquals(2, host.ally.field_6185.method_35115().size());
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
