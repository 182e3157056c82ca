// Stand-in for NeoForge's ProjectileImpactEvent: a projectile's path met an entity or block; cancelling skips the hit.
package net.neoforged.neoforge.event.entity;

import net.minecraft.class_1676;
import net.minecraft.class_239;
import net.neoforged.bus.api.ICancellableEvent;

public class ProjectileImpactEvent extends EntityEvent implements ICancellableEvent {
    private final class_239 ray;
    private final class_1676 projectile;

    public ProjectileImpactEvent(class_1676 projectile, class_239 ray) {
        super(projectile);
        this.projectile = projectile;
        this.ray = ray;
    }

    public class_1676 getProjectile() { return projectile; }

    public class_239 getRayTraceResult() { return ray; }
}
