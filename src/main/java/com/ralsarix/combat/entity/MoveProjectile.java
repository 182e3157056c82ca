package com.ralsarix.combat.entity;

import com.cobblemon.mod.common.api.moves.Move;
import com.cobblemon.mod.common.api.moves.categories.DamageCategories;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.ralsarix.FxConfig;
import com.ralsarix.combat.Brain;
import com.ralsarix.combat.Delivery;
import com.ralsarix.combat.MoveCatalog;
import com.ralsarix.combat.Strike;
import com.ralsarix.config.CombatConfig;
import com.ralsarix.server.AttackEventHandler;

import java.util.UUID;

import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1682;
import net.minecraft.class_1937;
import net.minecraft.class_239;
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_2940;
import net.minecraft.class_2943;
import net.minecraft.class_2945;
import net.minecraft.class_3218;
import net.minecraft.class_3532;
import net.minecraft.class_3965;
import net.minecraft.class_3966;
import net.minecraft.class_5712;

/**
 * The projectile that carries a Pokemon's ranged move: an arrow damages what it hits
 * directly, a bullet or tracing ball bursts where it lands, and a tracing ball steers
 * itself toward its quarry. What carries each move is {@link MoveCatalog}'s call.
 */
public class MoveProjectile extends class_1682 {
    public enum Kind { ARROW, BULLET, TRACING }
    /** How the projectile is drawn; leaf moves use LEAF. */
    public enum Look { DEFAULT, LEAF }
    /**
     * Each key gets its default in method_5693.
     */
    private static final class_2940<String> TYPE =
            class_2945.method_12791(MoveProjectile.class, class_2943.field_13326);
    private static final class_2940<Float> DAMAGE =
            class_2945.method_12791(MoveProjectile.class, class_2943.field_13320);
    /** Kind and look are synched as ordinals. */
    private static final class_2940<Integer> KIND =
            class_2945.method_12791(MoveProjectile.class, class_2943.field_13327);
    private static final class_2940<Integer> LOOK =
            class_2945.method_12791(MoveProjectile.class, class_2943.field_13327);
    /** Speed a tracing ball steers toward, and how much of it is blended in each tick. */
    private static final double GUIDED_SPEED = 0.3;
    private static final double GUIDED_TURN = 0.2;
    /** Any projectile is discarded after this many ticks. */
    private static final int MAX_AGE_TICKS = 400;
    /**
     * Caps the blast at 5 blocks (25 squared), even when blastRadius comes out larger.
     */
    private static final double MAX_BLAST_DISTANCE_SQR = 5.0 * 5.0;

    private class_1297 quarry;
    /**
     * After loading, only the id is known. steer resolves it to an entity on demand.
     */
    private UUID quarryId;

    /** Entity-type constructor for the registry and for spawn packets. */
    public MoveProjectile(class_1299<? extends MoveProjectile> type, class_1937 level) {
        super(type, level);
    }

    public MoveProjectile(class_1937 level, Kind kind, class_1309 shooter, class_1297 quarry) {
        super(FxEntities.MOVE_PROJECTILE.get(), level);
        setKind(kind);
        this.quarry = quarry;
        spawnAtMouth(shooter);
        if (kind == Kind.TRACING) method_5875(true);
    }

    @Override protected void method_5693(class_2945.class_9222 builder) {
        builder.method_56912(TYPE, "normal");
        builder.method_56912(DAMAGE, 1f);
        builder.method_56912(KIND, Kind.ARROW.ordinal());
        builder.method_56912(LOOK, Look.DEFAULT.ordinal());
    }

    /**
     * Clamps the synced ordinal, so a bad value from a tag maps to a real constant: 7 becomes
     * TRACING and -1 becomes ARROW.
     */
    public Kind kind() { return Kind.values()[class_3532.method_15340(field_6011.method_12789(KIND), 0, Kind.values().length - 1)]; }
    public void setKind(Kind kind) { field_6011.method_12778(KIND, kind.ordinal()); }
    public Look look() { return Look.values()[class_3532.method_15340(field_6011.method_12789(LOOK), 0, Look.values().length - 1)]; }
    public void setLook(Look look) { field_6011.method_12778(LOOK, look.ordinal()); }
    public float getDamage() { return field_6011.method_12789(DAMAGE); }
    public void setDamage(float damage) { field_6011.method_12778(DAMAGE, damage); }
    public String getElementalType() { return field_6011.method_12789(TYPE); }
    public void setElementalType(String type) { field_6011.method_12778(TYPE, type); }

    /** Takes the elemental type from the move, sets the damage, and the leaf look for leaf moves. */
    public void configure(Move move, float damage) {
        setElementalType(move.getType().getName());
        setDamage(damage);
        // Other deliveries keep the current look. configure never resets it to DEFAULT.
        if (MoveCatalog.deliveryOf(move) == Delivery.LEAVES) setLook(Look.LEAF);
    }

    @Override protected void method_5652(class_2487 tag) {
        super.method_5652(tag);
        tag.method_10582("Type", getElementalType());
        tag.method_10548("Damage", getDamage());
        // Saved as ordinals, so reordering Kind or Look changes what saved projectiles load as.
        tag.method_10569("Kind", kind().ordinal());
        tag.method_10569("Look", look().ordinal());
        if (quarry != null) tag.method_25927("Target", quarry.method_5667());
        else if (quarryId != null) tag.method_25927("Target", quarryId);
    }

    @Override protected void method_5749(class_2487 tag) {
        super.method_5749(tag);
        setElementalType(tag.method_10558("Type"));
        setDamage(tag.method_10583("Damage"));
        // Stored raw. kind() and look() clamp the value on read.
        field_6011.method_12778(KIND, tag.method_10550("Kind"));
        field_6011.method_12778(LOOK, tag.method_10550("Look"));
        if (tag.method_25928("Target")) quarryId = tag.method_25926("Target");
    }

    /** Spawn at the shooter's mouth: in front of it, about two thirds up its height. */
    private void spawnAtMouth(class_1309 shooter) {
        method_7432(shooter);
        double yaw = Math.toRadians(shooter.method_36454());
        // For example, with width 1.2 and yaw 0 it spawns 0.6 blocks along +z. At height 1.5 it
        // sits 1.005 above the feet, and never lower than 0.3.
        double reach = 0.5 * shooter.method_17681();
        double x = shooter.method_23317() - reach * Math.sin(yaw);
        double z = shooter.method_23321() + reach * Math.cos(yaw);
        double y = shooter.method_23318() + Math.max(0.3, shooter.method_17682() * 0.67);
        method_5808(x, y, z, shooter.method_36454(), shooter.method_36455());
    }

    /**
     * Shoots toward the offset, aiming above it so the gravity arc meets the target. Without
     * gravity, or when no arc reaches, it shoots straight at the offset.
     */
    public void accurateShoot(double dx, double dy, double dz,
                              float velocity, float inaccuracy) {
        float g = (float) method_56989();
        if (g <= 0f || method_5740()) { method_7485(dx, dy, dz, velocity, inaccuracy); return; }
        double horizontal = Math.sqrt(dx * dx + dz * dz);
        double v2 = velocity * velocity;
        // Solves the gravity arc, ignoring drag. When the velocity cannot reach, the root is NaN
        // and the shot goes straight at dy.
        double root = Math.sqrt(v2 * v2 - 2.0 * v2 * g * dy - (double) g * g * horizontal * horizontal);
        double flight = Math.sqrt(2.0 * (v2 - g * dy - root)) / g;
        // For example, g 0.05, velocity 1, 10 blocks level: root 0.866, flight about 10.35 ticks,
        // so it aims about 2.68 above the target.
        double targetY = dy + 0.5 * g * flight * flight;
        method_7485(dx, Double.isNaN(targetY) ? dy : targetY, dz, velocity, inaccuracy);
    }

    /** A tracing ball flies straight; the rest fall. */
    @Override protected double method_7490() {
        // This 0.05 is the g that accurateShoot aims with.
        return kind() == Kind.TRACING ? 0.0 : 0.05;
    }

    @Override public void method_5773() {
        // Age and steering are server-side only. 400 ticks is 20 seconds at 20 ticks a second.
        if (!method_37908().field_9236) {
            if (field_6012 > MAX_AGE_TICKS) {
                method_31472();
                return;
            }
            // Steers before the base tick, so the new velocity moves it this tick.
            if (kind() == Kind.TRACING) steer();
        }
        super.method_5773();
    }

    /** Nudge the heading toward the live quarry. */
    private void steer() {
        if (quarry == null && quarryId != null && method_37908() instanceof class_3218 server) {
            quarry = server.method_14190(quarryId);
            // Cleared when the lookup fails, so the lookup is not retried every tick.
            if (quarry == null) quarryId = null;
        }
        // No steering toward a dead quarry or a player with method_7325(). The ball keeps its last
        // heading.
        if (quarry == null || !quarry.method_5805() || quarry instanceof class_1657 p && p.method_7325()) return;
        // Aims at the quarry's mid-height, not its feet.
        class_243 to = quarry.method_19538().method_1031(0, quarry.method_17682() * 0.5, 0).method_1020(method_19538());
        // Avoids normalizing a near-zero vector.
        if (to.method_1027() < 1.0e-6) return;
        class_243 wanted = to.method_1029().method_1021(GUIDED_SPEED);
        // Keeps 80% of the velocity and adds 0.06 toward the quarry. Repeated, v = 0.8v + 0.06
        // settles at 0.3, which is GUIDED_SPEED.
        method_18799(method_18798().method_1021(0.8).method_1019(wanted.method_1021(GUIDED_TURN)));
        field_6007 = true; // keep trackers up to date with the new heading
    }

    /** Projectiles from the same shooter pass through each other. */
    @Override protected boolean method_26958(class_1297 target) {
        // A refusal from the base check always wins.
        if (!super.method_26958(target)) return false;
        if (target instanceof MoveProjectile other) {
            class_1297 shooter = method_24921();
            // Projectiles without a shooter collide with every other MoveProjectile.
            return shooter == null || !shooter.equals(other.method_24921());
        }
        return true;
    }

    @Override protected void method_7488(class_239 result) {
        // If the handler returns true, normal impact handling is skipped.
        if (!method_37908().field_9236 && AttackEventHandler.onProjectileImpact(this, result)) return;
        super.method_7488(result);
    }

    @Override protected void method_7454(class_3966 result) {
        super.method_7454(result);
        if (method_37908().field_9236) return;
        var target = result.method_17782();
        if (method_24921() instanceof PokemonEntity shooter) {
            // A non-arrow bursts around itself even on a direct hit.
            if (kind() == Kind.ARROW) hitDirectly(shooter, target);
            else burst(shooter);
        } else {
            // Without a Pokemon shooter it vanishes and deals no damage.
            method_31472();
        }
    }

    @Override protected void method_24920(class_3965 result) {
        super.method_24920(result);
        if (method_37908().field_9236) return;
        if (kind() != Kind.ARROW && method_24921() instanceof PokemonEntity shooter) {
            // The block already reacted to the hit in super; burst against it.
            burst(shooter);
        } else method_31472();
    }

    /** An arrow deals its damage to the one target it struck. */
    private void hitDirectly(PokemonEntity shooter, class_1297 target) {
        // Targets of this type are passed over and the arrow is not discarded.
        if (target.method_5864() == class_1299.field_6091) return;
        class_1282 source = method_48923().method_48800(this, shooter);
        if (Strike.deal(shooter, target, getDamage(), source)) {
            if (target instanceof class_1309 living)
                Strike.markWithType(shooter, living, getElementalType());
            method_31472();
        } else {
            // The hit was refused: bounce back off the target.
            method_18799(method_18798().method_1021(-0.1));
            method_36456(method_36454() + 180f);
            field_5982 += 180f;
        }
    }

    private void burst(PokemonEntity shooter) {
        // The game event fires even when the burst hits nothing.
        method_32875(class_5712.field_28178, shooter);
        var c = FxConfig.COMMON.combat;
        double radius = blastRadius(shooter, c);
        class_1309 owner = shooter.method_35057();
        class_1282 source = method_48923().method_48800(this, shooter);
        for (class_1309 victim : method_37908().method_18467(class_1309.class,
                method_5829().method_1014(radius - method_17681() / 2))) {
            // Skip anything more than five blocks away.
            if (method_5858(victim) > MAX_BLAST_DISTANCE_SQR) continue;
            // Spare the shooter, its owner and the owner's other Pokemon.
            if (victim == shooter || victim == owner
                    || victim instanceof PokemonEntity p && owner != null
                    && owner.equals(p.method_35057())) continue;
            // Full damage up close; beyond that it falls off toward the radius edge,
            // never below the configured floor.
            double falloff = method_5858(victim) <= 0.8 ? 1.0
                    : Math.max(1.0 - method_5739(victim) / radius,
                    c.blastFalloffFloor.get());
            // For example, with radius 4, a victim 2 blocks away takes half damage, unless the
            // floor is higher. Within 0.8 squared, about 0.89 blocks, it takes full damage.
            if (Strike.deal(shooter, victim, (float) (getDamage() * falloff), source))
                Strike.markWithType(shooter, victim, getElementalType());
        }
        // Discarded after every burst, whether or not anything was hit.
        method_31472();
    }

    /**
     * Blast radius between the configured bounds, scaled by the shooter's Attack, or its
     * Special Attack for a special move, over a fixed ceiling.
     */
    private static double blastRadius(PokemonEntity shooter, CombatConfig c) {
        var active = Brain.of(shooter).activeMove(shooter);
        // No active move counts as physical and uses Attack.
        boolean special = active != null
                && DamageCategories.INSTANCE.getSPECIAL().equals(active.getDamageCategory());
        int stat = special ? shooter.getPokemon().getSpecialAttack() : shooter.getPokemon().getAttack();
        // For example, Attack 150 over a ceiling of 200 gives 0.75, three quarters of the way from
        // min to max radius.
        double stat01 = class_3532.method_15350((double) stat / c.statCeiling.get(), 0, 1);
        return class_3532.method_16436(stat01, c.blastRadiusMin.get(), c.blastRadiusMax.get());
    }

    /** Rendered out to 128 blocks. */
    @Override public boolean method_5640(double distanceSqr) {
        // 128 * 128 = 16384, compared against the squared distance.
        return distanceSqr < 128.0 * 128.0;
    }
}
