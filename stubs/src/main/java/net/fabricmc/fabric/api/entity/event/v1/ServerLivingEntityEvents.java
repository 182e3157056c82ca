// Stand-in for Fabric API's ServerLivingEntityEvents: the damage veto, damage taken and death.
package net.fabricmc.fabric.api.entity.event.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_1282;
import net.minecraft.class_1309;

public final class ServerLivingEntityEvents {

    private ServerLivingEntityEvents() {}

    /** False from any listener cancels the damage; later listeners are not asked. */
    public static final Event<AllowDamage> ALLOW_DAMAGE = Event.arrayBacked(AllowDamage.class, listeners -> (entity, source, amount) -> {
        for (AllowDamage l : listeners) {
            if (!l.allowDamage(entity, source, amount)) return false;
        }
        return true;
    });

    public static final Event<AfterDamage> AFTER_DAMAGE = Event.arrayBacked(AfterDamage.class,
            listeners -> (entity, source, baseDamageTaken, damageTaken, blocked) -> {
                for (AfterDamage l : listeners) l.afterDamage(entity, source, baseDamageTaken, damageTaken, blocked);
            });

    /**
     * Fabric API also has ALLOW_DEATH and MOB_CONVERSION here; this stub offers neither, so no
     * death can be vetoed through it.
     */
    public static final Event<AfterDeath> AFTER_DEATH = Event.arrayBacked(AfterDeath.class, listeners -> (entity, source) -> {
        for (AfterDeath l : listeners) l.afterDeath(entity, source);
    });

    @FunctionalInterface
    public interface AllowDamage {
        boolean allowDamage(class_1309 entity, class_1282 source, float amount);
    }

    @FunctionalInterface
    public interface AfterDamage {
        void afterDamage(class_1309 entity, class_1282 source, float baseDamageTaken, float damageTaken, boolean blocked);
    }

    @FunctionalInterface
    public interface AfterDeath {
        void afterDeath(class_1309 entity, class_1282 source);
    }
}
