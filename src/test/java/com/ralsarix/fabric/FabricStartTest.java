/*
 * Checks that one FabricHost.start call registers the mod's two sounds, its move projectile entity
 * type and its egg item under the ralsarix namespace, and that the egg is added when the
 * ingredients group's modify-entries event fires. Each assertSame compares the registry lookup
 * with the holder's object, so a different instance registered under the same id fails the test.
 */
package com.ralsarix.fabric;

import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralsarix.FabricHost;
import com.ralsarix.FxSounds;
import com.ralsarix.combat.entity.FxEntities;
import com.ralsarix.combat.item.FxItems;

import net.fabricmc.fabric.api.itemgroup.v1.FabricItemGroupEntries;
import net.fabricmc.fabric.api.itemgroup.v1.ItemGroupEvents;
import net.minecraft.class_2960;
import net.minecraft.class_7706;
import net.minecraft.class_7923;

import org.junit.jupiter.api.Test;

/** What the Fabric start registers, as the loader stand-in runs it from fabric.mod.json. */
class FabricStartTest {

    /**
     * Every lookup key here shares the ralsarix namespace, so only the path differs between the
     * four assertions.
     */
    private static class_2960 id(String path) {
        return class_2960.method_60655("ralsarix", path);
    }

    @Test
    void soundsProjectileTypeAndEggAreRegisteredAndTheEggIsAnIngredient() {
        FabricHost.start();
        assertSame(FxSounds.PROJECTILE_LAUNCH.get(), class_7923.field_41172.method_10223(id("projectile.launch")));
        assertSame(FxSounds.BLOCK_DIG.get(), class_7923.field_41172.method_10223(id("block.dig")));
        assertSame(FxEntities.MOVE_PROJECTILE.get(), class_7923.field_41177.method_10223(id("move_projectile")));
        assertSame(FxItems.ORAN_LUCKY_EGG.get(), class_7923.field_41178.method_10223(id("oran_lucky_egg")));

        // A fresh collector passed through the event's invoker holds only what listeners add, so
        // finding the egg shows that start attached a listener to that group.
        FabricItemGroupEntries ingredients = new FabricItemGroupEntries();
        ItemGroupEvents.modifyEntriesEvent(class_7706.field_41062).invoker().modifyEntries(ingredients);
        assertTrue(ingredients.entries().contains(FxItems.ORAN_LUCKY_EGG.get()));
    }
}
