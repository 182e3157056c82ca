/*
 * Server-side permission checks for Pokemon combat and block changes, plus reach limits for
 * client-supplied positions. mayHit decides whether a Pokemon may strike an entity from its owner,
 * the target's owner, the server PvP flag, combat config and a relation check between online
 * players. onLivingAttack and mayHitBySource apply that check to damage sources. mayBreak and
 * mayPlace combine the config griefing rules, border and owner checks, and Platform's block
 * permissions.
 */
package com.ralsarix.server;

import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.ralsarix.FxConfig;
import com.ralsarix.config.BlockAttacksConfig;
import com.ralsarix.config.CombatConfig;
import com.ralsarix.platform.Platform;

import java.util.UUID;

import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1928;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_6025;
import net.minecraft.server.MinecraftServer;

public final class AttackRules {

    private AttackRules() {}

    public static boolean onLivingAttack(class_1309 target, class_1282 source) {
        if (target.method_37908().field_9236) return false;
        // Returns true exactly when a Pokemon source is refused, and false on any level whose
        // field_9236 flag is set.
        return !mayHitBySource(source.method_5529(), target);
    }

    private static final double REACH_MARGIN = 12.0;

    public static double maxClientReachSqr() {
        double reach = FxConfig.COMMON.selector.selectorRange.get() + REACH_MARGIN;
        // Selector range plus the 12-block margin, squared so callers compare against squared
        // distances; a range of 20 gives 32 squared, which is 1024.
        return reach * reach;
    }

    public static boolean blockInReach(class_3222 player, class_3218 level, class_2338 pos) {
        if (!level.method_8477(pos) || !level.method_8621().method_11952(pos)) return false;
        return player.method_5707(class_243.method_24953(pos)) <= maxClientReachSqr();
    }

    public static class_243 clampToReach(class_3222 player, class_243 aim) {
        class_243 eye = player.method_33571();
        class_243 delta = aim.method_1020(eye);
        double max = Math.sqrt(maxClientReachSqr());
        double len = delta.method_1033();
        // A NaN or infinite aim yields the eye position itself.
        if (!Double.isFinite(len)) return eye;
        if (len <= max) return aim;
        // Scales the offset onto the same ray at the reach limit: with a 32-block limit and an aim
        // 64 blocks away, delta is halved.
        return eye.method_1019(delta.method_1021(max / len));
    }

    public static UUID ownerOf(PokemonEntity pokemon) {
        try {
            return pokemon.getPokemon().getOwnerUUID();
        } catch (Throwable ignored) {
            return null;
        }
    }

    private static UUID ownerOfAny(class_1297 e) {
        if (e instanceof PokemonEntity pokemon) return ownerOf(pokemon);
        if (e instanceof class_6025 owner) return owner.method_6139();
        return null;
    }

    public static boolean mayHit(PokemonEntity attacker, class_1297 target) {
        if (target == null || target == attacker) return false;
        UUID owner = ownerOf(attacker);
        // An unowned attacker may hit any entity other than itself.
        if (owner == null) return true;
        if (owner.equals(target.method_5667())) return false;

        UUID targetOwner = ownerOfAny(target);
        if (owner.equals(targetOwner)) return false;

        CombatConfig combat = FxConfig.COMMON.combat;
        MinecraftServer server = attacker.method_5682();
        // With no server the PvP flag counts as on; the owner is looked up only among online
        // players.
        boolean pvp = server == null || server.method_3852();
        class_1657 ownerPlayer = server == null ? null : server.method_3760().method_14602(owner);

        if (target instanceof class_1657 victim) {
            if (!pvp || !combat.pokemonMayHitPlayers.get()) return false;
            // An offline owner allows the hit; otherwise ownerPlayer.method_7256(victim) decides.
            return ownerPlayer == null || ownerPlayer.method_7256(victim);
        }

        if (targetOwner != null) {
            if (!pvp) return false;
            if (target instanceof PokemonEntity && !combat.pokemonMayHitOthersPokemon.get()) return false;
            // The owner-to-owner relation is checked only when both owners are online.
            if (ownerPlayer != null && server != null) {
                class_1657 other = server.method_3760().method_14602(targetOwner);
                if (other != null && !ownerPlayer.method_7256(other)) return false;
            }
        }
        return true;
    }

    public static boolean mayHitBySource(class_1297 source, class_1309 target) {
        if (source instanceof PokemonEntity pokemonSource) {
            return mayHit(pokemonSource, target);
        }
        return true;
    }

    public static boolean griefingAllowed(class_3218 level, class_1297 actor) {
        BlockAttacksConfig blocks = FxConfig.COMMON.blockAttacks;
        if (!blocks.enableBlockAttacks.get()) return false;
        if (!blocks.respectMobGriefing.get()) return true;
        // With no actor, the level's game rule is read directly.
        return actor != null ? Platform.mobGriefing(level, actor) : level.method_8450().method_8355(class_1928.field_19388);
    }

    private static class_3222 onlineOwner(class_3218 level, PokemonEntity pokemon) {
        UUID owner = ownerOf(pokemon);
        return owner == null ? null : level.method_8503().method_3760().method_14602(owner);
    }

    public static boolean mayBreak(class_3218 level, PokemonEntity pokemon, class_2338 pos, class_2680 state) {
        if (!griefingAllowed(level, pokemon) || !level.method_8621().method_11952(pos)) return false;
        class_3222 owner = onlineOwner(level, pokemon);
        // An offline owner blocks any change by an owned Pokemon; a wild one is allowed with no
        // further checks.
        if (owner == null) return ownerOf(pokemon) == null;
        if (!level.method_8505(owner, pos)) return false;
        return Platform.mayBreakBlock(level, pos, state, owner);
    }

    public static boolean mayPlace(class_3218 level, PokemonEntity pokemon, class_2338 pos) {
        if (!griefingAllowed(level, pokemon) || !level.method_8621().method_11952(pos)) return false;
        class_3222 owner = onlineOwner(level, pokemon);
        if (owner == null) return ownerOf(pokemon) == null;
        if (!level.method_8505(owner, pos)) return false;
        return Platform.mayPlaceBlock(level, pos, owner);
    }
}
