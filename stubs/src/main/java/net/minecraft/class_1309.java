// Stand-in for Minecraft's LivingEntity (intermediary class_1309, Yarn LivingEntity): health, status
// effects, attacker/attacking memory, hands, knockback and a plain damage path (events come later).
package net.minecraft;

import net.neoforged.neoforge.common.CommonHooks;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;

public abstract class class_1309 extends class_1297 {
    private float maxHealth = 20f;
    private float health = 20f;
    public float field_6241;  // headYaw
    public float field_6283;  // bodyYaw
    public int deathTime;
    private class_1309 attacker, attacking;
    private class_1657 attackingPlayer;
    private int lastAttackedTime, lastAttackTime, playerHitTimer;
    private class_1282 deathSource;
    private final Map<class_6880<class_1291>, class_1293> effects = new LinkedHashMap<>();
    private class_1799 mainHand = class_1799.field_8037, offHand = class_1799.field_8037;
    private class_1268 swingingHand;
    private boolean usingItem;
    private class_4095<?> brain;

    protected class_1309(class_1299<? extends class_1309> type, class_1937 world) {
        super(type, world);
    }

    // ---- health
    public float method_6063() { return maxHealth; }
    public void setMaxHealth(float max) { this.maxHealth = max; this.health = Math.min(health, max); }
    public float method_6032() { return health; }
    public void method_6033(float health) { this.health = Math.max(0f, Math.min(maxHealth, health)); }
    public void method_6025(float amount) { if (health > 0f) method_6033(health + amount); }
    public boolean method_29504() { return health <= 0f; }
    @Override public boolean method_5805() { return !method_31481() && health > 0f; }
    @Override public boolean method_5863() { return !method_31481(); }

    /**
     * Damage as Fabric API hooks it: refused on the client, when dead or removed, or when an
     * ALLOW_DAMAGE listener says no; otherwise lowers health, runs AFTER_DAMAGE, and AFTER_DEATH at 0.
     */
    @Override
    public boolean method_5643(class_1282 source, float amount) {
        if (method_37908() == null || method_37908().method_8608() || method_29504() || method_31481()) return false;
        if (!ServerLivingEntityEvents.ALLOW_DAMAGE.invoker().allowDamage(this, source, amount)) return false;
        Float dealt = CommonHooks.onLivingIncomingDamage(this, source, amount);  // NeoForge: cancel, or the amount set
        if (dealt == null) return false;
        amount = dealt;
        class_1297 by = source.method_5529();
        if (by instanceof class_1309 l) method_6015(l);
        if (by instanceof class_1657 p) method_29505(p);
        float before = health;
        // Health drops by the full amount here; the game's LivingEntity first cuts damage by
        // armor, enchantments and absorption, and turns away repeat hits during its short hurt
        // cooldown, none of which this stub does.
        method_6033(health - Math.max(0f, amount));
        ServerLivingEntityEvents.AFTER_DAMAGE.invoker().afterDamage(this, source, amount, before - health, false);
        CommonHooks.onLivingDamagePost(this, source, amount, before - health);
        if (method_29504()) {
            if (CommonHooks.onLivingDeath(this, source)) return true;
            onDeath(source);
            ServerLivingEntityEvents.AFTER_DEATH.invoker().afterDeath(this, source);
        }
        return true;
    }

    protected void onDeath(class_1282 source) { this.deathSource = source; }

    // ---- who hit whom
    public class_1309 method_6065() { return attacker; }
    public void method_6015(class_1309 attacker) {
        this.attacker = attacker;
        this.lastAttackedTime = field_6012;
    }
    public int method_6117() { return lastAttackedTime; }
    public class_1309 method_6052() { return attacking; }
    public int method_6083() { return lastAttackTime; }
    public void method_6114(class_1297 target) {
        if (target instanceof class_1309 l) attacking = l;
        else attacking = null;
        lastAttackTime = field_6012;
    }
    public void method_29505(class_1657 player) {
        this.attackingPlayer = player;
        this.playerHitTimer = field_6012;
    }

    // ---- effects
    public boolean method_6092(class_1293 effect) { return method_37222(effect, null); }
    /**
     * An existing effect is replaced outright when the new one is stronger or longer; the game's
     * LivingEntity instead upgrades the existing instance, keeping a weaker one hidden to resume
     * later, and first refuses effects the entity cannot have.
     */
    public boolean method_37222(class_1293 effect, class_1297 source) {
        class_1293 old = effects.get(effect.getEffectType());
        if (old != null && (effect.getAmplifier() < old.getAmplifier()
                || effect.getAmplifier() == old.getAmplifier() && effect.getDuration() <= old.getDuration())) {
            return false;
        }
        effects.put(effect.getEffectType(), effect);
        return true;
    }
    public Collection<class_1293> getStatusEffects() { return effects.values(); }
    public boolean hasStatusEffect(class_6880<class_1291> effect) { return effects.containsKey(effect); }

    // ---- hands, motion, senses
    public class_1799 method_6047() { return mainHand; }
    public class_1799 method_6079() { return offHand; }
    public void method_6104(class_1268 hand) { this.swingingHand = hand; }
    public class_1268 getSwingingHand() { return swingingHand; }
    public boolean method_6115() { return usingItem; }

    /** Pushes away from (x, z): halves the current motion and adds strength along the direction. */
    public void method_6005(double strength, double x, double z) {
        // The game's LivingEntity first scales strength by the knockback-resistance attribute and
        // lifts the mob only when it is on the ground; this stub does neither.
        if (strength <= 0) return;
        field_6007 = true;
        double len = Math.sqrt(x * x + z * z);
        if (len < 1.0e-5) return;
        class_243 v = method_18798();
        double kx = x / len * strength, kz = z / len * strength;
        method_18799(new class_243(v.field_1352 / 2 - kx, Math.min(0.4, v.field_1351 / 2 + strength), v.field_1350 / 2 - kz));
    }

    /** Line of sight: same world, within 128 blocks, no block between the two eyes. */
    public boolean method_6057(class_1297 other) {
        if (other.method_37908() != method_37908()) return false;
        class_243 from = method_33571(), to = other.method_33571();
        if (from.method_1025(to) > 128.0 * 128.0) return false;
        return method_37908().method_17742(new class_3959(from, to, class_3959.class_3960.field_17558,
                class_3959.class_242.field_1348, this)).method_17783() != class_239.class_240.field_1332;
    }

    public class_4095<?> method_18868() {
        if (brain == null) brain = new class_4095<>();
        return brain;
    }

    @Override
    public void method_5773() {
        super.method_5773();
        effects.values().removeIf(e -> !e.tick());
        if (attacker != null && (!attacker.method_5805() || field_6012 - lastAttackedTime > 100)) attacker = null;
        if (attacking != null && field_6012 - lastAttackTime > 100) attacking = null;
        if (attackingPlayer != null && field_6012 - playerHitTimer > 100) attackingPlayer = null;
        if (method_29504() && ++deathTime >= 20 && !(this instanceof class_1657) && !method_31481()) method_31472();
    }
}
