package com.ralsarix.combat.ai;

import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.ralsarix.FxConfig;
import com.ralsarix.combat.Body;
import com.ralsarix.combat.Gate;
import com.ralsarix.orders.Orders;

import java.util.Comparator;
import java.util.EnumSet;

import net.minecraft.class_1308;
import net.minecraft.class_1309;
import net.minecraft.class_1352;
import net.minecraft.class_1405;
import net.minecraft.class_1548;
import net.minecraft.class_1569;
import net.minecraft.class_238;
import net.minecraft.class_243;

/**
 * Hace que un Pokémon con dueño lo defienda: apunta a quien hirió al dueño, a
 * quien el dueño atacó y, si está anclado o la config lo permite, a monstruos
 * cercanos.
 */
public class GuardGoal extends class_1405 {

    /** Radio de búsqueda de monstruos cercanos cuando no hay puesto anclado. */
    private static final double PROACTIVE_RANGE = 6.0;

    private final PokemonEntity pokemon;
    private class_1309 found;
    private int hurtStamp;
    private int hitStamp;

    public GuardGoal(PokemonEntity pokemon) {
        // The base target goal does not require line of sight; visibility is checked only in the
        // monster scan.
        super(pokemon, false);
        this.pokemon = pokemon;
        // Only the target control is claimed, so this goal can run alongside movement goals.
        method_6265(EnumSet.of(class_1352.class_4134.field_18408));
    }

    @Override
    public boolean method_6264() {
        PokemonEntity me = pokemon;
        class_1309 owner = me.method_35057();
        if (owner == null) return false;
        if (!FxConfig.COMMON.combat.defendOwner.get()) return false;

        if (me.isBusy()) return false;

        // Solo uno de cada cuatro ticks, repartido por id; con puesto anclado, también uno de cada
        // diez, para que la búsqueda de monstruos corra a su ritmo.
        int tick = me.field_6012 + me.method_5628();
        if (tick % 4 != 0 && (tick % 10 != 0 || Orders.anchor(me) == null)) return false;

        // Primero quien hirió al dueño, luego a quien el dueño atacó; cada uno
        // una sola vez por marca de tiempo.
        class_1309 attacker = owner.method_6065();
        // A hurt event is acted on once: the stamp is stored only when that attacker is taken as
        // the target, so a rejected one is checked again on a later pass.
        int stamp = owner.method_6117();
        if (stamp != hurtStamp
                && attacker != null
                && Gate.mayTarget(me, attacker)
                && me.method_6178(attacker, owner)) {
            hurtStamp = stamp;
            found = attacker;
            return true;
        }

        class_1309 victim = owner.method_6052();
        stamp = owner.method_6083();
        if (stamp != hitStamp
                && victim != null
                && Gate.mayTarget(me, victim)
                && me.method_6178(victim, owner)) {
            hitStamp = stamp;
            found = victim;
            return true;
        }

        // Sin agresor reciente: busca monstruos alrededor del puesto anclado o
        // del propio Pokémon, solo si aún no tiene objetivo.
        class_243 anchor = Orders.anchor(me);
        if (anchor == null && !FxConfig.COMMON.combat.defendProactive.get()) return false;
        // Con puesto anclado se revisa más a menudo.
        int cadence = anchor != null ? 10 : 20;
        if (((me.field_6012 + me.method_5628()) % cadence) != 0) return false;
        // The monster scan runs only when no target is set.
        if (me.method_5968() != null) return false;
        double radius = anchor != null ? FxConfig.COMMON.behavior.guardRadius.get()
                : PROACTIVE_RANGE;
        // The box around the anchor is a cube; the distance test in the filter trims it to a
        // sphere.
        class_238 area = anchor != null ? new class_238(anchor, anchor).method_1014(radius)
                : me.method_5829().method_1014(PROACTIVE_RANGE);

        // Monstruos a la vista, sin contar creepers; el más cercano.
        found = Body.level(me)
                .method_8390(class_1308.class, area,
                        e -> (e instanceof class_1569)
                                && !(e instanceof class_1548)
                                && e.method_5805()
                                && (anchor == null || e.method_19538().method_1022(anchor) <= radius)
                                && me.method_5985().method_6369(e)
                                && Gate.mayTarget(me, e))
                .stream()
                .min(Comparator.comparingDouble(me::method_5858))
                .orElse(null);
        return found != null;
    }

    @Override
    public void method_6269() {
        // The target must be set before the base start runs, since the base goal works from the
        // mob's current target.
        this.field_6660.method_5980(found);
        super.method_6269();
    }

    @Override
    public void method_6270() {
        super.method_6270();
        this.found = null;
    }
}
