package com.ralsarix.combat;

import com.cobblemon.mod.common.entity.pokeball.EmptyPokeBallEntity;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.ralsarix.RalsaRix;
import com.ralsarix.FxConfig;
import com.ralsarix.combat.ai.CombatAi;
import com.ralsarix.config.CombatConfig;
import com.ralsarix.orders.OrderAi;
import com.ralsarix.platform.Platform;

import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1676;
import net.minecraft.class_1937;
import net.minecraft.class_239;
import net.minecraft.class_3218;
import net.minecraft.class_3532;
import net.minecraft.class_3966;
import net.minecraft.server.MinecraftServer;

/**
 * Event hooks that give every Pokémon its order brain and, unless Fight or Flight is
 * installed, its combat brain; also routes damage, ball impacts, deaths and the server tick.
 */
public final class CombatEvents {
    private CombatEvents() {}

    /**
     * Null until the first enabled() call; the mod check then runs once and its result is kept for
     * the life of the class.
     */
    private static Boolean fofPresent;

    /** Fight or Flight detected → our brain stands down. Decided once. */
    public static boolean enabled() {
        if (fofPresent == null) {
            fofPresent = Platform.isModLoaded("fightorflight");
            // The error is logged only on that first check, not on every call.
            if (fofPresent) {
                RalsaRix.LOGGER.error("[Cobble Strike] Fight or Flight esta instalado: Cobble Strike 2.0 lo REEMPLAZA. "
                        + "Quita fightorflight-*.jar de mods/; mientras tanto el combate propio queda desactivado.");
            }
        }
        return !fofPresent;
    }

    /** Spawn event: makes sure a newly loaded Pokémon gets the right brains. */
    public static void onJoin(class_1297 e) {
        if (e.method_37908().method_8608() || !(e instanceof PokemonEntity pe)) return;
        // The order brain is attached even when Fight or Flight is present; only the combat brain
        // depends on enabled().
        OrderAi.ensure(pe);
        if (enabled()) CombatAi.ensure(pe);
    }

    /** Periodic re-check (every 100 ticks, staggered by entity id) that the brains are attached. */
    public static void onLivingTick(class_1309 e) {
        if (!(e instanceof PokemonEntity pe)) return;
        // Adding the entity id spreads the re-checks so Pokémon loaded together do not all run on
        // the same tick; each still checks once per 100 ticks.
        if ((pe.field_6012 + pe.method_5628()) % 100 != 0) return;
        if (Body.level(pe).field_9236) return;

        OrderAi.ensure(pe);
        if (enabled()) CombatAi.ensure(pe);
    }

    /** Attaches the brains to every living Pokémon already loaded in the level. */
    public static void ensureAll(class_3218 level) {
        for (class_1297 e : level.method_27909()) {
            if (e instanceof PokemonEntity pe && pe.method_5805()) {
                OrderAi.ensure(pe);
                if (enabled()) CombatAi.ensure(pe);
            }
        }
    }

    /** Post-damage: records the hit on the victim's brain when the attacker is targetable. */
    public static void onDamaged(class_1309 e, class_1282 source, float finalDamage) {
        if (!(e instanceof PokemonEntity pe)) return;
        // Zero or negative damage records no hit.
        if (!enabled() || Body.level(pe).field_9236 || finalDamage <= 0.0F) return;

        if (source.method_5529() instanceof class_1309 attacker && Gate.targetable(attacker)) {
            Brain.of(pe).noteHit(pe, attacker, finalDamage);
        }
    }

    /**
     * Incoming hit: a player-owned Pokémon that should retreat is recalled and takes no
     * damage; hits from other Pokémon pass unchanged; anything else is reduced by the
     * Pokémon's best defensive stat, up to the configured maximum reduction.
     */
    public static float onHurt(class_1309 e, class_1282 source, float amount) {
        if (!(e instanceof PokemonEntity pe) || !enabled()) return amount;

        // Retreat is checked first, so a retreating player-owned Pokémon also ignores hits from
        // other Pokémon.
        if (pe.getPokemon().isPlayerOwned() && Gate.shouldRetreat(pe)) {
            pe.recallWithAnimation();
            return 0.0F; // absorbed into the recall
        }
        // Returns before the defence cut, so the cut applies only to hits whose source entity is
        // not a Pokémon.
        if (source.method_5529() instanceof PokemonEntity) return amount;

        CombatConfig c = FxConfig.COMMON.combat;
        float defense = Math.max(pe.getPokemon().getDefence(), pe.getPokemon().getSpecialDefence());
        // Example: defence 90, special defence 120, defenseCeiling 200, maxDefenseReduction 0.5:
        // 120/200 = 0.6, interpolated to 0.3, so a 10-point hit becomes 7. The outer min caps the
        // cut once defence exceeds the ceiling.
        float cut = Math.min((float) (double) c.maxDefenseReduction.get(),
                class_3532.method_16439(defense / c.defenseCeiling.get(),
                        0.0F, (float) (double) c.maxDefenseReduction.get()));
        return amount * (1.0F - cut);
    }

    /** An empty Poké Ball thrown by a player hits a Pokémon: provokes it. */
    public static void onBallImpact(class_1676 projectile, class_239 result) {
        if (!(projectile instanceof EmptyPokeBallEntity ball) || !enabled()) return;

        // Only a ball thrown by a player that lands on a Pokémon provokes; misses and block hits
        // do nothing.
        if (result instanceof class_3966 hit
                && hit.method_17782() instanceof PokemonEntity wild
                && ball.method_24921() instanceof class_1657 player
                && !Body.level(wild).field_9236) {
            Provocation.ballThrown(wild, player);
        }
    }

    /** Pokémon death: pays out rewards to whoever hurt it last (see Rewards). */
    public static void onDeath(class_1309 e) {
        if (!(e instanceof PokemonEntity pe) || !enabled()) return;
        class_1937 level = Body.level(pe);
        if (level.field_9236) return;
        Rewards.payout(pe, pe.method_6065());
    }

    /** Server tick: drives the combat brains; reward housekeeping every 200 ticks. */
    public static void onServerTick(MinecraftServer server) {
        if (!enabled()) return;
        Brain.tickAll(server);
        // Housekeeping runs once per 200 server ticks, after the brains have ticked.
        if (server.method_3780() % 200 == 0) {
            Rewards.housekeeping(server.method_30002().method_8510());
        }
    }
}
