package com.ralsarix.combat;

import com.cobblemon.mod.common.api.moves.Move;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.ralsarix.RalsaRix;
import com.ralsarix.FxConfig;
import com.ralsarix.combat.entity.MoveProjectile;
import com.ralsarix.config.CombatConfig;
import com.ralsarix.server.AttackEventHandler;
import com.ralsarix.server.BeamEffects;

import net.minecraft.class_1268;
import net.minecraft.class_1282;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_243;
import net.minecraft.class_3532;

/**
 * La resolución del impacto de un movimiento.
 *
 * <p>Centraliza el golpe y los efectos secundarios por movimiento (provocación, drenaje,
 * autodestrucción, retirada).
 */
public final class Strike {

    /** Atacante cuyo golpe se está resolviendo; consultado con {@link #isDealing}. */
    private static PokemonEntity dealing;
    /** Daño del golpe que se está resolviendo; un KO lo cobra dentro de la llamada. */
    static float dealingDamage;

    private Strike() {}

    /**
     * This compares by reference, so only the exact entity currently inside deal() matches, and
     * nothing matches outside it.
     */
    public static boolean isDealing(class_1297 attacker) {
        return dealing != null && dealing == attacker;
    }

    /** Fuente de daño atribuida al Pokémon como causante, sin entidad directa. */
    public static class_1282 indirect(PokemonEntity attacker) {
        // Takes its type from the attacker's own attack source, so both deal paths share one
        // damage type.
        return new class_1282(
                attacker.method_48923().method_48812(attacker).method_48793(), null, attacker);
    }

    /** Golpe con la fuente de daño de ataque del propio Pokémon. */
    public static boolean deal(PokemonEntity attacker, class_1297 victim, float damage) {
        return deal(attacker, victim, damage, attacker.method_48923().method_48812(attacker));
    }

    public static boolean deal(PokemonEntity attacker, class_1297 victim, float damage, class_1282 source) {
        CombatConfig c = FxConfig.COMMON.combat;
        // The battle check applies only to living victims; other entities are hit regardless of
        // the setting.
        if (victim instanceof class_1309 v && !c.attackDuringBattle.get() && Gate.inBattle(v)) {
            return false;
        }
        // Si se fuerza un encuentro, no hay golpe.
        if (Encounters.tryForce(attacker, victim)) return false;
        // Saving and restoring the previous value lets a nested deal() inside the hurt call see
        // its own attacker. The finally block restores it even if the call throws.
        PokemonEntity previous = dealing;
        float previousDamage = dealingDamage;
        dealing = attacker;
        dealingDamage = damage;
        boolean hurt;
        try {
            hurt = victim.method_5643(source, damage);
        } finally {
            dealing = previous;
            dealingDamage = previousDamage;
        }
        // Target marking and reward credit happen only when the hurt call reports damage taken.
        if (!hurt) return false;
        attacker.method_6114(victim); // registra el objetivo atacado
        if (victim instanceof class_1309 v) {
            if (attacker.method_35057() instanceof class_1657 player) {
                v.method_29505(player);
            }
            // Credit records the damage value passed in, not the health the victim actually lost.
            Rewards.record(attacker, v, damage); // crédito para repartir la EXP al morir fuera de batalla
        }
        return true;
    }

    /**
     * Ataque cuerpo a cuerpo completo: marca el movimiento, encara, anima, daña, aplica el efecto
     * del tipo y el retroceso, y frena al atacante. Devuelve si conectó.
     */
    public static boolean melee(PokemonEntity attacker, class_1309 target, Move move) {
        Brain brain = Brain.of(attacker);
        if (move != null) brain.choose(move, Body.level(attacker).method_8510());
        Body.face(attacker, target, 360.0f);
        attacker.method_6104(class_1268.field_5808); // brazo balanceando
        // Blast: sin golpe directo; explota alrededor del atacante.
        if (move != null && MoveCatalog.deliveryOf(move) == Delivery.BLAST) {
            blast(attacker, move);
            return true;
        }
        float damage = move != null ? DamageModel.damage(attacker, move, target)
                : DamageModel.damageWithoutMove(attacker, false, target);
        boolean hit = deal(attacker, target, damage);
        if (hit) {
            markWithType(attacker, target, move != null
                    ? move.getType().getName() : attacker.getPokemon().getPrimaryType().getName());
            float yaw = attacker.method_36454() * ((float) Math.PI / 180.0f);
            target.method_6005(0.5, class_3532.method_15374(yaw), -class_3532.method_15362(yaw));
            // Keeps 60% of the attacker's horizontal velocity and leaves the vertical part
            // unchanged.
            attacker.method_18799(attacker.method_18798().method_18805(0.6, 1.0, 0.6));
        }
        // A miss passes zero, so drain heals nothing.
        if (move != null) afterUse(attacker, target, move, hit ? damage : 0.0f);
        return hit;
    }

    /** Ataque a distancia según la {@link Delivery} del movimiento (una o varias salidas). */
    public static void ranged(PokemonEntity attacker, class_1309 target, Move move) {
        Body.face(attacker, target, 360.0f);
        class_1937 level = Body.level(attacker);
        // Without a move no move is chosen; a single arrow uses the no-move damage and the primary
        // type.
        if (move == null) {
            MoveProjectile arrow = new MoveProjectile(level, MoveProjectile.Kind.ARROW, attacker, target);
            aim(arrow, attacker, target, 1.6f, 0.1f);
            arrow.setElementalType(attacker.getPokemon().getPrimaryType().getName());
            arrow.setDamage(DamageModel.damageWithoutMove(attacker, true, target));
            level.method_8649(arrow);
            return;
        }
        Brain.of(attacker).choose(move, level.method_8510());
        String name = move.getName();
        Delivery delivery = MoveCatalog.deliveryOf(move);
        float damage = DamageModel.damage(attacker, move, target);
        switch (delivery) {
            // As in melee, blast skips afterUse here.
            case BLAST -> blast(attacker, move);
            case BEAM, SOUND, PSYCHIC, LEAF_STORM, WIND -> { // daño inmediato, sin proyectil
                boolean hit = deal(attacker, target, damage);
                afterUse(attacker, target, move, hit ? damage : 0.0f);
            }
            case LEAVES -> { // lluvia de hojas cortantes
                for (int i = 0; i < 3; i++) {
                    MoveProjectile leaf = new MoveProjectile(level, MoveProjectile.Kind.ARROW, attacker, target);
                    aim(leaf, attacker, target, 1.3f, 4.0f + i * 2.0f);
                    // Three projectiles split the damage evenly and widen their spread, with
                    // inaccuracy 4, 6 and 8.
                    leaf.configure(move, damage / 3.0f);
                    level.method_8649(leaf);
                }
                // Projectile deliveries report zero dealt, so drain never heals from them here.
                afterUse(attacker, target, move, 0.0f);
            }
            default -> { // el resto sale en proyectiles: guiado, bala o flecha
                MoveProjectile.Kind kind = delivery == Delivery.GUIDED
                        ? MoveProjectile.Kind.TRACING
                        : delivery == Delivery.BULLET ? MoveProjectile.Kind.BULLET : MoveProjectile.Kind.ARROW;
                int shots = MoveCatalog.shots(name, attacker.method_59922());
                for (int i = 0; i < shots; i++) {
                    MoveProjectile projectile = new MoveProjectile(level, kind, attacker, target);
                    // Guided projectiles skip aiming; the others spread by 1.5 per shot: 0.1, 1.6,
                    // 3.1.
                    if (kind != MoveProjectile.Kind.TRACING) aim(projectile, attacker, target, 1.6f, 0.1f + i * 1.5f);
                    projectile.configure(move, damage);
                    level.method_8649(projectile);
                }
                afterUse(attacker, target, move, 0.0f);
            }
        }
    }

    /** Apunta un proyectil a un tercio de la altura del objetivo. */
    public static void aim(MoveProjectile projectile, PokemonEntity attacker, class_1309 target,
                           float velocity, float inaccuracy) {
        double dx = target.method_23317() - attacker.method_23317();
        double dy = target.method_23323(0.3333333) - projectile.method_23318();
        double dz = target.method_23321() - attacker.method_23321();
        projectile.accurateShoot(dx, dy, dz, velocity, inaccuracy);
    }

    /**
     * Efectos por movimiento tras resolver un ataque: provocación, drenaje, retirada con
     * animación y progreso de evoluciones por uso.
     */
    public static void afterUse(PokemonEntity attacker, class_1297 target, Move move, float dealt) {
        String name = move.getName();
        if (MoveCatalog.provokes(name)) {
            Provocation.taunt(attacker);
        }
        float drain = MoveCatalog.drain(name);
        if (drain > 0.0f && dealt > 0.0f) {
            attacker.method_6025(dealt * drain);
        }
        if (MoveCatalog.switchesOut(name) && attacker.method_35057() != null) {
            attacker.recallWithAnimation(); // solo un Pokémon con entrenador se retira
        }
        Rewards.countMove(attacker, move); // progreso de evoluciones "usando X veces"
    }

    /**
     * Movimiento blast: reproduce la animación, explota alrededor del atacante y, si el
     * movimiento lo pide, deja al atacante sin vida.
     */
    public static void blast(PokemonEntity attacker, Move move) {
        AttackEventHandler.playMoveAnimationNow(attacker, move);
        BeamEffects.explode(attacker);
        if (MoveCatalog.selfKo(move.getName())) {
            attacker.method_6033(0.0f);
            // La vida a cero se refleja también en el Pokémon.
            if (attacker.method_6032() <= 0.0f) attacker.getPokemon().setCurrentHealth(0);
        }
    }

    /** Efecto secundario según el tipo del golpe. */
    public static void markWithType(PokemonEntity attacker, class_1309 target, String type) {
        int level = attacker.getPokemon().getLevel();
        // Example: level 36 gives 3 seconds and 80 ticks. Below level 24 the value stays at 1
        // second and 40 ticks.
        int seconds = Math.max(1, level / 12);
        int ticks = 20 * seconds + 20;
        switch (type) {
            case "fire":
                target.method_5639(seconds + 1);
                break;
            case "ice":
                // Adds 40 plus the attacker's level to the value read from the target, so repeated
                // ice hits accumulate.
                target.method_32317(target.method_32312() + 40 + level);
                target.method_37222(new class_1293(class_1294.field_5909, 40, 0), attacker);
                break;
            case "poison":
                target.method_37222(new class_1293(class_1294.field_5899, ticks, 0), attacker);
                break;
            case "electric":
                // This uses amplifier 1, unlike the other effects; level 20 gives 30 ticks.
                target.method_37222(new class_1293(class_1294.field_5909, 20 + level / 2, 1), attacker);
                break;
            case "water":
                target.method_37222(new class_1293(class_1294.field_5909, ticks, 0), attacker);
                break;
            case "grass":
                // El efecto recae en el atacante, no en el objetivo.
                attacker.method_37222(new class_1293(class_1294.field_5924, ticks, 0), attacker);
                break;
            case "psychic":
                target.method_37222(new class_1293(class_1294.field_5911, ticks, 0), attacker);
                break;
            case "ghost", "dark":
                target.method_37222(new class_1293(class_1294.field_38092, ticks + 40, 0), attacker);
                break;
            case "ground", "rock":
                target.method_37222(new class_1293(class_1294.field_5901, ticks + 40, 0), attacker);
                break;
            case "bug":
                target.method_37222(new class_1293(class_1294.field_5903, ticks + 40, 0), attacker);
                break;
            case "fairy":
                target.method_37222(new class_1293(class_1294.field_5912, ticks + 40, 0), attacker);
                break;
            case "fighting":
                push(attacker, target, 0.6, 0.1);
                break;
            case "steel":
                push(attacker, target, 0.3, 0.05);
                break;
            case "flying":
                push(attacker, target, 0.0, 0.35);
                break;
            // Unlisted type names apply no effect.
            default:
                break;
        }
    }

    private static void push(class_1297 from, class_1309 target, double horizontal, double up) {
        class_243 away = target.method_19538().method_1020(from.method_19538());
        // Only horizontal distance sets the direction. Below 0.001 the horizontal push is zero to
        // avoid dividing by near zero, leaving only the upward part.
        double len = Math.hypot(away.field_1352, away.field_1350);
        double hx = len < 1.0E-3 ? 0.0 : away.field_1352 / len * horizontal;
        double hz = len < 1.0E-3 ? 0.0 : away.field_1350 / len * horizontal;
        target.method_18799(target.method_18798().method_1031(hx, up, hz));
        target.field_6007 = true;
    }

    static void warn(String what, Throwable t) {
        RalsaRix.LOGGER.warn("[Cobble Strike] {}", what, t);
    }
}
