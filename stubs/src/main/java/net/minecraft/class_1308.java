// Stand-in for Minecraft's MobEntity (intermediary class_1308, Yarn MobEntity): goal and target selectors,
// target, look control, navigation and visibility cache; on a server level it ticks its target and
// goal selectors, then its navigation.
package net.minecraft;

import net.neoforged.neoforge.common.CommonHooks;

public abstract class class_1308 extends class_1309 {
    public final class_1355 field_6201 = new class_1355();  // goalSelector
    public final class_1355 field_6185 = new class_1355();  // targetSelector
    protected final class_1333 lookControl;
    protected final class_1408 navigation;
    private final class_1413 visibilityCache;
    private class_1309 target;
    private boolean attacking, leashed;

    protected class_1308(class_1299<? extends class_1308> type, class_1937 world) {
        super(type, world);
        this.lookControl = new class_1333(this);
        this.navigation = createNavigation(world);
        this.visibilityCache = new class_1413(this);
    }

    protected class_1408 createNavigation(class_1937 world) { return new class_1408(this, world); }
    public class_1408 getNavigation() { return navigation; }
    public class_1333 method_5988() { return lookControl; }
    public class_1413 method_5985() { return visibilityCache; }
    public int method_5978() { return 40; }

    @Override
    public void method_5773() {
        super.method_5773();
        if (method_37908().method_8608() || !method_5805()) return;
        field_6185.tick();
        field_6201.tick();
        navigation.tick();
    }

    public class_1309 method_5968() { return target; }
    public void method_5980(class_1309 target) {
        if (CommonHooks.onChangeTarget(this, target)) return;  // NeoForge: change vetoed
        this.target = target;
    }
    public void method_19540(boolean attacking) { this.attacking = attacking; }
    public boolean method_60953() { return leashed; }
}
