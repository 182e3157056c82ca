package com.ralsarix.combat;

import com.cobblemon.mod.common.battles.BattleRegistry;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.ralsarix.FxConfig;
import com.ralsarix.config.CombatConfig;
import com.ralsarix.orders.Orders;
import com.ralsarix.platform.Platform;
import com.ralsarix.server.AttackRules;


import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_3222;

/**
 * Comprobaciones de si un Pokémon puede apuntar, pelear o debe retirarse.
 */
public final class Gate {
    private Gate() {}

    /** LivingEntity vivo; jugadores en creativo o espectador quedan fuera. */
    public static boolean targetable(class_1297 e) {
        // Players are targetable only outside creative and spectator modes.
        return e instanceof class_1309 living && living.method_5805()
                && (!(e instanceof class_1657 player) || !player.method_7337() && !player.method_7325());
    }

    /** Pokémon marcado como ocupado por Cobblemon Instincts. */
    private static boolean hiddenByInstincts(class_1309 target) {
        if (!(target instanceof PokemonEntity)) return false;
        class_2487 data = Platform.persistentData(target);
        // Tag type 10 is a compound; busy is an absolute game time, so the mark lasts only while
        // it lies in the future.
        return data.method_10573("cobbleinstincts", 10)
                && data.method_10562("cobbleinstincts").method_10537("busy")
                > target.method_37908().method_8510();
    }

    /** El objetivo es un jugador que participa en un combate de Cobblemon. */
    public static boolean inBattle(class_1309 target) {
        return target instanceof class_3222 player
                && BattleRegistry.INSTANCE.getBattleByParticipatingPlayer(player) != null;
    }

    /**
     * Con un puesto de guardia y sin movimiento manual: true si el Pokémon o el objetivo
     * están más lejos del puesto que la correa configurada.
     */
    public static boolean beyondPost(PokemonEntity self, class_1309 target) {
        class_243 post = Orders.anchor(self);
        // With no post, or during a manual move, the leash does not apply at all.
        if (post == null || Brain.of(self).manualMove(self) != null) return false;
        double leash = FxConfig.COMMON.behavior.guardLeash.get();
        // Either distance over the leash blocks; with a null target only the Pokémon's own
        // distance counts.
        return self.method_19538().method_1022(post) > leash
                || target != null && target.method_19538().method_1022(post) > leash;
    }

    /** Objetivo permitido: nunca sí mismo ni su dueño; con dueño, según AttackRules. */
    public static boolean mayTarget(PokemonEntity self, class_1309 target) {
        if (!targetable(target) || target == self || hiddenByInstincts(target)) return false;
        if (beyondPost(self, target)) return false;
        class_1309 owner = self.method_35057();
        // Wild Pokémon may target anything that passed the checks above; owned ones never hit
        // their owner and also defer to AttackRules.
        if (owner == null) return true;
        return target != owner && AttackRules.mayHit(self, target);
    }

    /** Decide si el Pokémon puede pelear ahora contra su objetivo actual. */
    public static boolean mayFight(PokemonEntity self) {
        CombatConfig c = FxConfig.COMMON.combat;
        class_1309 target = self.method_5968();
        if (target == null || !target.method_5805() || self.isBusy()) return false;
        // Players in a Cobblemon battle are left alone unless attackDuringBattle is on.
        if (!c.attackDuringBattle.get() && inBattle(target)) return false;

        // Owned Pokémon skip the wild-only checks below (level, distance, mood, temperament) and
        // rely on defendOwner and mayTarget.
        if (self.method_35057() != null) {
            return c.defendOwner.get() && mayTarget(self, target);
        }
        if (!c.wildFightsBack.get()) return false;
        if (self.getPokemon().getLevel() < c.minFightLevel.get()) return false;
        if (self.method_5858(target) > 400.0) return false; // beyond 20 blocks

        Brain brain = Brain.of(self);
        return brain.mood() != Brain.Mood.FLEE
                && brain.temperament(self).stance(self) != Temperament.Stance.PASSIVE;
    }

    /** Retirada: HP por debajo de la mitad y habilidad en la lista retreatAbilities. */
    public static boolean shouldRetreat(PokemonEntity pokemon) {
        // Exactly half HP does not retreat: 10 of 20 stays, 9.5 of 20 retreats.
        if (pokemon.method_6032() >= pokemon.method_6063() * 0.5F) return false;
        // Any failure while reading the ability or the config list counts as no retreat.
        try {
            return Temperament.listed(FxConfig.COMMON.combat.retreatAbilities.get(),
                    pokemon.getPokemon().getAbility().getName());
        } catch (Throwable t) {
            return false;
        }
    }
}
