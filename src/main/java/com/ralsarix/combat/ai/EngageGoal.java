package com.ralsarix.combat.ai;

import com.cobblemon.mod.common.api.moves.Move;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.ralsarix.RalsaRix;
import com.ralsarix.FxConfig;
import com.ralsarix.combat.Body;
import com.ralsarix.combat.Brain;
import com.ralsarix.combat.BrainHush;
import com.ralsarix.combat.Chooser;
import com.ralsarix.combat.CsData;
import com.ralsarix.combat.Delivery;
import com.ralsarix.combat.Emote;
import com.ralsarix.combat.Gate;
import com.ralsarix.combat.MoveCatalog;
import com.ralsarix.combat.MoveCooldowns;
import com.ralsarix.combat.Strike;
import com.ralsarix.config.CombatConfig;

import java.util.EnumSet;

import net.minecraft.class_1309;
import net.minecraft.class_1352;
import net.minecraft.class_243;
import net.minecraft.class_3532;
import net.minecraft.class_5532;

/**
 * El combate: acercarse o guardar distancia según el movimiento elegido y
 * soltar el golpe.
 */
public class EngageGoal extends class_1352 {

    private final PokemonEntity pokemon;

    private Move move;
    private Delivery delivery = Delivery.CONTACT;

    /** Ticks de espera tras cada golpe. */
    private int cooldown;
    /** Ticks hasta recalcular la ruta. */
    private int repath;
    /** Ticks seguidos con el objetivo en la mira. */
    private int seen;

    public EngageGoal(PokemonEntity pokemon) {
        this.pokemon = pokemon;
        // Claims movement and look, so other goals that need either are paused while this one
        // runs.
        method_6265(EnumSet.of(class_1352.class_4134.field_18405, class_1352.class_4134.field_18406));
    }

    @Override
    public boolean method_6264() {
        // El objetivo lo ponen otros goals; este solo comprueba si puede pelear.
        return Gate.mayFight(pokemon);
    }

    @Override
    public boolean method_6266() {
        return Gate.mayFight(pokemon);
    }

    /**
     * Runs every tick, so cooldown, repath and seen all count real ticks.
     */
    @Override
    public boolean method_38846() {
        return true;
    }

    @Override
    public void method_6269() {
        // Paired with drop() in stop, and held again on every tick.
        BrainHush.hold(pokemon, this);
        class_1309 target = pokemon.method_5968();
        pick(target);

        // Six ticks of wind-up before the first strike.
        this.cooldown = 6;
        this.repath = 0;
        this.seen = 0;
        Emote.engage(pokemon);

        // Marcado como agresivo mientras dure el combate.
        pokemon.method_19540(true);
    }

    @Override
    public void method_6270() {
        // The target is cleared only when it is dead, removed or beyond the post; otherwise it is
        // kept so the goal can start again.
        BrainHush.drop(pokemon, this);
        pokemon.method_19540(false);
        pokemon.getNavigation().method_6340();
        seen = 0;
        class_1309 target = pokemon.method_5968();
        // Fuera del radio o con el objetivo ya muerto: se suelta.
        if (target != null
                && (!target.method_5805()
                || target.method_31481()
                || Gate.beyondPost(pokemon, target))) {
            pokemon.method_5980(null);
        }
    }

    @Override
    public void method_6268() {
        BrainHush.hold(pokemon, this);

        class_1309 target = pokemon.method_5968();
        // Without a target the tick returns before the cooldown counts down.
        if (target == null) return;

        Emote.tick(pokemon);

        // Silvestre en combate: se marca como enzarzado.
        if (pokemon.method_35057() == null) CsData.engaged(pokemon, 40);

        double dist = Math.sqrt(pokemon.method_5858(target));
        boolean sees = pokemon.method_5985().method_6369(target);
        // Any tick without line of sight resets the streak; ranged attacks need 5 ticks in a row.
        seen = sees ? seen + 1 : 0;

        pokemon.method_5988().method_6226(target, 30f, 30f);
        if (dist < 12.0) Body.face(pokemon, target, 40f);

        // Positioning runs even while the cooldown is pending.
        position(target, dist, sees);

        if (cooldown > 0) {
            cooldown--;
            return;
        }

        // Fuera de alcance: el ataque se espera, no se gasta.
        if (!inRange(target, dist, sees)) return;

        long now = Body.level(pokemon).method_8510();
        // If the chosen move is still on cooldown, one other pick is tried; if that is not ready
        // either, the attack waits.
        if (!MoveCooldowns.ready(pokemon, move, now)) {
            pick(target);
            if (!MoveCooldowns.ready(pokemon, move, now)) return;
        }

        strike(target);
        // Recorded even when the strike threw, because strike() catches the error.
        MoveCooldowns.use(pokemon, move, now);
        cooldown = interval(dist);

        pick(target); // el siguiente golpe ya está pensado
    }


    /**
     * Mueve el cuerpo hacia la posición de su tipo de ataque.
     *
     * <p>Un disparador conserva su separación; por debajo de ella retrocede.
     */
    private void position(class_1309 target, double dist, boolean sees) {
        double speed = chargeSpeed();

        if (delivery.ranged()) {
            // Too few ticks of sight also count as "too far", so it closes in until it sees the
            // target.
            if (dist > delivery.maxRange || seen < 5) {
                // Demasiado lejos o sin visual: se acerca al objetivo.
                if (--repath <= 0) {
                    repath = 8;
                    pokemon.getNavigation().method_6335(target, speed);
                }
            } else if (dist < delivery.minRange) {
                // Looks for a spot up to 8 blocks away horizontally and 4 vertically, away from
                // the target; if none is found it stays put.
                class_243 away = class_5532.method_31511(pokemon, 8, 4, target.method_19538());
                if (away != null) {
                    pokemon.getNavigation().method_6337(away.field_1352, away.field_1351, away.field_1350, speed);
                }
            } else {
                pokemon.getNavigation().method_6340();
            }
        } else if (--repath <= 0) {
            repath = 8;
            pokemon.getNavigation().method_6335(target, speed);
        }
    }

    /**
     * Velocidad de carga: interpola entre la lenta y la rápida configuradas
     * según la velocidad del Pokémon frente al techo de la config.
     */
    private double chargeSpeed() {
        CombatConfig c = FxConfig.COMMON.combat;
        double t = class_3532.method_15350(
                (double) pokemon.getPokemon().getSpeed() / c.speedCeiling.get(), 0.0, 1.0);
        double base = class_3532.method_16436(t, c.slowChargeSpeed.get(), c.fastChargeSpeed.get());
        return base * 0.9;
    }

    private boolean inRange(class_1309 target, double dist, boolean sees) {
        // Checked before ranged(): a blast only goes off within 3.5 blocks.
        if (delivery == Delivery.BLAST) return dist < 3.5; // se detona encima de él
        if (delivery.ranged()) {
            // No dispara si no lo ve.
            return sees && seen >= 5
                    && dist >= delivery.minRange * 0.5 && dist <= delivery.maxRange;
        }
        // Example: two bodies 0.6 wide give 0.3+0.3+1.1=1.7 blocks of horizontal reach.
        double reach = pokemon.method_17681() * 0.5D + target.method_17681() * 0.5D + 1.1D;
        double distSqr = horizontalSqr(target);
        return Math.sqrt(distSqr) <= reach
                && Math.abs(target.method_23318() - pokemon.method_23318()) < 2.0D + target.method_17682();
    }

    private double horizontalSqr(class_1309 target) {
        double dx = target.method_23317() - pokemon.method_23317();
        double dz = target.method_23321() - pokemon.method_23321();
        return dx * dx + dz * dz;
    }

    private void pick(class_1309 target) {
        // A null target gives distance 0 to the chooser.
        double dist = target == null ? 0 : Math.sqrt(pokemon.method_5858(target));
        this.move = Chooser.pick(pokemon, target, dist);
        // With no move chosen the attack falls back to contact.
        this.delivery = move == null ? Delivery.CONTACT : MoveCatalog.deliveryOf(move);

        // Sin dueño, el disparo a distancia depende de la configuración.
        if (pokemon.method_35057() == null && delivery.ranged()
                && !FxConfig.COMMON.combat.wildRanged.get()) {
            delivery = Delivery.CONTACT;
        }
    }

    private void strike(class_1309 target) {
        try {
            if (delivery.ranged()) Strike.ranged(pokemon, target, move);
            else Strike.melee(pokemon, target, move);
        } catch (RuntimeException e) { // nunca tumbar el goal por un fallo al atacar
            RalsaRix.LOGGER.warn("[Cobble Strike] Fallo al atacar con {}", move, e);
        }
    }

    /**
     * Ticks entre golpe y golpe, según la velocidad del Pokémon frente al techo
     * de la config.
     */
    private int interval(double dist) {
        CombatConfig c = FxConfig.COMMON.combat;
        double speedT = class_3532.method_15350(
                (double) pokemon.getPokemon().getSpeed() / c.speedCeiling.get(), 0.0, 1.0);

        double seconds;
        if (delivery.ranged()) {
            // Encadena disparos.
            double shot = class_3532.method_16436(speedT, c.slowShotSeconds.get(), c.fastShotSeconds.get());
            // Example: shot time 2 s, distance 5, maxRange 10 gives 2*(0.7+0.15)=1.7 s. The range
            // is floored at 1 to avoid division by zero.
            seconds = shot * (0.7 + 0.3 * Math.min(1.0, dist / Math.max(1.0, delivery.maxRange)));
        } else {
            // Melee goes from 1.1 s at the slowest to 0.75 s at the speed ceiling.
            seconds = class_3532.method_16436(speedT, 1.1, 0.75);
        }

        Brain brain = Brain.of(pokemon);
        if (brain.desperate()) seconds *= 0.8;

        // Variación aleatoria: las parejas no se sincronizan.
        seconds *= 0.9 + pokemon.method_59922().method_43058() * 0.2;

        // Example: 0.75 s gives 15 ticks. Never fewer than 6 ticks, even after the desperate and
        // random factors, which range from 0.9 to 1.1.
        return Math.max(6, (int) Math.round(seconds * 20.0));
    }
}
