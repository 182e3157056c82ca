/*
 * Works out the damage one Pokémon hit deals, reading the combat config on every call. damage()
 * takes the category, power, type and delivery from the move, treats a missing move as a contact
 * attack of the Pokémon's primary type, and checks STAB against both of the attacker's types.
 * damageWithoutMove() always uses the fallback power and counts STAB. Both send Pokémon victims to
 * againstPokemon and every other victim to againstOther.
 */
package com.ralsarix.combat;

import com.cobblemon.mod.common.api.moves.Move;
import com.cobblemon.mod.common.api.moves.categories.DamageCategories;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.ralsarix.FxConfig;
import com.ralsarix.config.CombatConfig;

import net.minecraft.class_1309;
import net.minecraft.class_5819;

/**
 * Calcula el daño de un Pokémon. Contra otro Pokémon usa una fórmula estilo juego
 * (STAB 1.5 · efectividad de tipo · ataque/defensa según categoría · nivel ·
 * aleatorio 0.85-1.0 · crítico 1.5 · escala pokemonVsPokemon); contra cualquier otro
 * objetivo usa una curva saturada entre hitMin y hitMax según stat y potencia.
 */
public final class DamageModel {
    private DamageModel() {}

    /** Ataque con movimiento (o melee sin movimiento) del Pokémon contra la víctima. */
    public static float damage(PokemonEntity attacker, Move move, class_1309 victim) {
        CombatConfig c = FxConfig.COMMON.combat;
        Pokemon user = attacker.getPokemon();
        boolean special = move != null && DamageCategories.INSTANCE.getSPECIAL().equals(move.getDamageCategory());
        // A missing move or a move with power 0 or less uses fallbackPower, so the saturation
        // curve never gets zero power from the move.
        double power = move == null || move.getPower() <= 0 ? c.fallbackPower.get() : move.getPower();
        String type = move != null ? move.getType().getName() : user.getPrimaryType().getName();
        boolean stab = type.equals(user.getPrimaryType().getName())
                || (user.getSecondaryType() != null && type.equals(user.getSecondaryType().getName()));
        // Delivery is only read in the non-Pokémon branch, where it decides whether indirectScale
        // applies.
        Delivery delivery = move == null ? Delivery.CONTACT : MoveCatalog.deliveryOf(move);

        if (victim instanceof PokemonEntity target) {
            return againstPokemon(attacker, target, special, power, type, stab, c);
        }
        // STAB is multiplied into the power before the saturation curve, so it moves the hit along
        // the curve instead of scaling the final damage.
        return againstOther(user, special, power * (stab ? 1.5 : 1.0), delivery.indirect(), c);
    }

    /** Ataque sin movimiento: potencia de reserva y tipo primario con STAB. */
    public static float damageWithoutMove(PokemonEntity attacker, boolean special, class_1309 victim) {
        CombatConfig c = FxConfig.COMMON.combat;
        Pokemon user = attacker.getPokemon();
        double power = c.fallbackPower.get();
        if (victim instanceof PokemonEntity target) {
            return againstPokemon(attacker, target, special, power, user.getPrimaryType().getName(), true, c);
        }
        return againstOther(user, special, power * 1.5, false, c);
    }

    private static float againstOther(Pokemon user, boolean special, double effectivePower, boolean indirect,
                                      CombatConfig c) {
        double stat = special ? user.getSpecialAttack() : user.getAttack();
        // The stat is normalized by statCeiling and capped at 1.3, so very strong Pokémon stop
        // gaining from the stat alone.
        double statPart = Math.min(stat / c.statCeiling.get(), 1.3);
        double powerPart = effectivePower * c.movePowerScale.get() / 100.0;
        // Saturation rises toward 1. For example, statPart 1 and powerPart 0.5 give 1 - e^-1 ≈
        // 0.632, which with hitMin 2 and hitMax 10 is a hit of about 7.06.
        double saturation = 1.0 - Math.exp(-2.0 * statPart * powerPart);
        double hit = c.hitMin.get()
                + (c.hitMax.get() - c.hitMin.get()) * saturation;
        if (indirect) hit *= c.indirectScale.get();
        // The cap keeps the hit at or below hitMax whatever indirectScale is.
        return (float) Math.min(hit, c.hitMax.get());
    }

    private static float againstPokemon(PokemonEntity attacker, PokemonEntity defender, boolean special,
                                        double power, String type, boolean stab, CombatConfig c) {
        Pokemon a = attacker.getPokemon();
        Pokemon d = defender.getPokemon();
        // Both stats are clamped to at least 1, so the atk/def division below never divides by
        // zero.
        double atk = Math.max(1, special ? a.getSpecialAttack() : a.getAttack());
        double def = Math.max(1, special ? d.getSpecialDefence() : d.getDefence());
        String defA = d.getPrimaryType().getName();
        String defB = d.getSecondaryType() == null ? null : d.getSecondaryType().getName();
        float effectiveness = TypeChart.multiplier(type, defA, defB);
        // Immunity returns before any random roll is drawn.
        if (effectiveness == 0) return 0.0F;
        class_5819 rnd = attacker.method_59922();
        // For example, level 50, power 80 and equal attack and defense give 22 × 80 / 50 + 2 =
        // 37.2 before the multipliers.
        double base = ((2.0 * a.getLevel() / 5.0 + 2.0) * power * atk / def / 50.0) + 2.0;
        double roll = 0.85 + rnd.method_43058() * 0.15;
        double crit = rnd.method_43048(24) == 0 ? 1.5 : 1.0; // ~4.2%
        double total = base * (stab ? 1.5 : 1.0) * effectiveness * roll * crit * c.pokemonVsPokemonScale.get();
        // Any hit the type chart does not make immune deals at least 1 damage.
        return (float) Math.max(1.0, total);
    }
}
