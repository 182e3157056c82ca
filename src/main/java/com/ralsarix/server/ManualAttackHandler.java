/*
 * Serves three kinds of client requests about a player's own Pokémon: opening the move selector,
 * setting a follow, wander or guard order, and executing a move. Each entry point checks config
 * switches, a PacketGuard kind and ownership before it changes anything. Execution first handles
 * charge moves, cooldown and PP, then picks a target: an explicit entity id, then the sticky
 * target, then a block point, then free-fire aim. It ends in executeByCategory, which detonates,
 * strikes, registers a pending melee hit or spawns projectiles. Each refusal sends the player a
 * translated message and returns without throwing.
 */
package com.ralsarix.server;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.api.moves.Move;
import com.cobblemon.mod.common.api.moves.MoveSet;
import com.cobblemon.mod.common.api.storage.party.PlayerPartyStore;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.ralsarix.FxConfig;
import com.ralsarix.combat.Body;
import com.ralsarix.combat.Brain;
import com.ralsarix.combat.DamageModel;
import com.ralsarix.combat.Delivery;
import com.ralsarix.combat.MoveCatalog;
import com.ralsarix.combat.MoveCooldowns;
import com.ralsarix.combat.Provocation;
import com.ralsarix.combat.Strike;
import com.ralsarix.combat.entity.MoveProjectile;
import com.ralsarix.network.FxNetwork;
import com.ralsarix.network.SelectorPackets;
import com.ralsarix.orders.Orders;
import com.ralsarix.util.Msg;
import com.ralsarix.util.MovePP;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import net.minecraft.class_124;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_238;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_5250;

/**
 * Server-side processing of manual attack commands.
 */
public final class ManualAttackHandler {

    /**
     * Static-only holder; never instantiated.
     */
    private ManualAttackHandler() {}

    /** C2S open request. {@code selectedSlot} picks that party slot (0-5); otherwise the nearest owned. */
    public static void handleRequest(class_3222 player, int selectedSlot) {
        // With the selector disabled in config the request is dropped without any reply to the
        // client.
        if (!FxConfig.COMMON.selector.enableMoveSelector.get()) return;
        if (!PacketGuard.allow(player, PacketGuard.Kind.REQUEST)) return;

        // The slot lookup comes first. An out-of-range slot such as -1 returns null, so the
        // nearest owned Pokémon near the player is used instead.
        PokemonEntity pokemon = findBySlot(player, selectedSlot);
        if (pokemon == null) pokemon = findOwnedPokemon(player);
        if (pokemon == null) {
            player.method_7353(Msg.tr("no_active_pokemon",
                            "No tienes ningún Pokémon activo cerca")
                    .method_27692(class_124.field_1061), true);
            return;
        }

        // Holds at most four entries. Empty move slots are skipped, so list positions can differ
        // from move-set slot indices.
        List<SelectorPackets.MoveEntry> entries = new ArrayList<>(4);
        // A failure while reading the move set keeps whatever entries were added before it, and
        // the response is still sent.
        try {
            MoveSet moveSet = pokemon.getPokemon().getMoveSet();
            for (int i = 0; i < 4; i++) {
                Move m = moveSet.get(i);
                if (m == null) continue;
                entries.add(new SelectorPackets.MoveEntry(
                        m.getName(),
                        safeDisplay(m),
                        MovePP.getCurrent(m),
                        MovePP.getMax(m),
                        m.getType().getName()));
            }
        } catch (Throwable ignored) { }

        // Opening the selector already counts as taking control of the Pokémon.
        BehaviorManager.markControlled(pokemon);
        // The sticky target is read at the current game time and sent as its entity id, or -1 when
        // there is none.
        class_1309 sticky = BehaviorManager.getStickyTarget(pokemon, player.method_51469(),
                player.method_51469().method_8510());
        // The order is sent as an ordinal, so the client must list Orders.Order constants in the
        // same sequence.
        FxNetwork.sendToPlayer(player, new SelectorPackets.MovesResponse(
                pokemon.method_5628(),
                pokemon.getPokemon().getSpecies().getName(),
                Orders.get(pokemon).ordinal(),
                entries,
                sticky != null ? sticky.method_5628() : -1
        ));
    }

    /** The player's Pokémon in this party slot, if its entity is out in the player's world. */
    private static PokemonEntity findBySlot(class_3222 player, int slot) {
        // Only party slots 0 to 5 exist. Any other value returns null so callers can fall back.
        if (slot < 0 || slot > 5) return null;
        try {
            PlayerPartyStore party =
                    Cobblemon.INSTANCE.getStorage().getParty(player);
            Pokemon pokemon = party.get(slot);
            if (pokemon == null) return null;
            // The entity is null while the Pokémon is not sent out. One that fails method_31481 or
            // is in a different world from the player is also rejected.
            PokemonEntity entity = pokemon.getEntity();
            if (entity == null || entity.method_31481()
                    || entity.method_37908() != player.method_37908()) return null;
            return entity;
        } catch (Throwable ignored) { }
        return null;
    }

    /**
     * C2S behaviour set — order and optional guard anchor.
     * {@code attackerId < 0} targets the party slot instead of an entity.
     */
    public static void handleSetBehavior(class_3222 player, int attackerId, int modeOrdinal,
                                         class_243 dest, int slot) {
        // Both branches below must leave pokemon set, because the ownership check after them
        // applies to either route.
        PokemonEntity pokemon;
        if (attackerId >= 0) {
            // Entity-targeted order.
            if (!(player.method_51469().method_8469(attackerId) instanceof PokemonEntity found)) return;
            pokemon = found;
        } else {
            // Slot-targeted order — falls back to the nearest owned mon.
            pokemon = findBySlot(player, slot);
            if (pokemon == null) pokemon = findOwnedPokemon(player);
            if (pokemon == null) {
                player.method_7353(Msg.tr("no_active_pokemon",
                                "No tienes ningún Pokémon activo cerca")
                        .method_27692(class_124.field_1061), true);
                return;
            }
        }
        // The sender must own it — never trust the client with someone else's Pokémon.
        try {
            // A null owner UUID makes equals return false, so unowned Pokémon are refused just
            // like another player's.
            if (!player.method_5667().equals(pokemon.getPokemon().getOwnerUUID())) return;
        } catch (Throwable t) {
            return;
        }
        // The PATH guard is consulted only after ownership passes, so requests about foreign
        // Pokémon never reach it.
        if (!PacketGuard.allow(player, PacketGuard.Kind.PATH)) return;

        // The exhaustive switch in orderName proves the enum has exactly three constants. A
        // modeOrdinal of 3 or more is therefore dropped.
        Orders.Order[] all = Orders.Order.values();
        Orders.Order order;
        // A negative ordinal means cycle: the current order is advanced by Orders.next.
        if (modeOrdinal < 0) order = Orders.next(Orders.get(pokemon)); // cycle to the next order
        else if (modeOrdinal < all.length) order = all[modeOrdinal];
        else return;

        // post stays null for non-guard orders, or when dest is missing or has a NaN or infinite
        // coordinate.
        class_243 post = null;
        if (order == Orders.Order.GUARD && dest != null
                && Double.isFinite(dest.field_1352) && Double.isFinite(dest.field_1351)
                && Double.isFinite(dest.field_1350)) {
            // The distance is compared squared. For example, max 32 rejects any anchor whose
            // squared distance exceeds 1024, and the order is left unchanged.
            double max = FxConfig.COMMON.behavior.guardMaxSetDistance.get();
            // Anchor validation from the server-known eye position — never a client claim.
            if (dest.method_1025(player.method_33571()) > max * max) {
                player.method_7353(Msg.tr("go_far", "Ese punto queda demasiado lejos")
                        .method_27692(class_124.field_1061), true);
                return;
            }
            post = dest;
        }
        // The order is stored first, then the Pokémon is marked controlled, then the player gets a
        // confirmation of species and order name.
        Orders.set(pokemon, order, post);
        BehaviorManager.markControlled(pokemon);
        player.method_7353(class_2561.method_43470(
                        pokemon.getPokemon().getSpecies().getName() + " → ")
                .method_10852(orderName(order))
                .method_27692(class_124.field_1075), true);
    }

    /**
     * Maps each order to a translation key with a built-in fallback text.
     */
    private static class_2561 orderName(Orders.Order order) {
        return switch (order) {
            case FOLLOW -> Msg.tr("mode_follow", "Seguir");
            case WANDER -> Msg.tr("mode_wander", "Vagar");
            case GUARD -> Msg.tr("mode_guard", "Guardia");
        };
    }

    /**
     * Falls back to the internal move name if building the display name throws.
     */
    private static String safeDisplay(Move m) {
        try {
            return m.getDisplayName().getString();
        } catch (Throwable t) {
            return m.getName();
        }
    }

    /** Nearest Pokémon owned by the player within twice the selector range. */
    private static PokemonEntity findOwnedPokemon(class_3222 player) {
        // Candidates come from an entity query in a box sized from twice selectorRange around the
        // player's position.
        double range = FxConfig.COMMON.selector.selectorRange.get();
        UUID owner = player.method_5667();
        PokemonEntity best = null;
        double bestDist = Double.MAX_VALUE;
        for (PokemonEntity p : player.method_51469().method_18467(PokemonEntity.class,
                class_238.method_30048(player.method_19538(),
                        range * 2.0, range * 2.0, range * 2.0))) {
            try {
                // Pokémon owned by someone else, or whose owner lookup throws, are skipped.
                if (!owner.equals(p.getPokemon().getOwnerUUID())) continue;
            } catch (Throwable t) { continue; }
            double d = p.method_5858(player);
            // The comparison is strict, so on equal distances the first candidate returned by the
            // query is kept.
            if (d < bestDist) { bestDist = d; best = p; }
        }
        return best;
    }

    /**
     * C2S execute request. {@code targetId < 0} falls back to the sticky target, then to a block
     * attack ({@code hasBlock}) or free-fire at {@code clientAim}.
     */
    public static void handleExecute(class_3222 player, int attackerId, int slot, int targetId,
                                     boolean hasBlock, long blockPosLong, int faceIndex, class_243 clientAim) {
        if (!FxConfig.COMMON.selector.enableMoveSelector.get()) return;
        if (!PacketGuard.allow(player, PacketGuard.Kind.EXECUTE)) return;
        class_3218 level = player.method_51469();
        // attackerId must resolve to a Pokémon entity in the sender's level.
        if (!(level.method_8469(attackerId) instanceof PokemonEntity pokemon)) return;
        // The sender must own this Pokémon — never trust the client with someone else's.
        try {
            if (!player.method_5667().equals(pokemon.getPokemon().getOwnerUUID())) return;
        } catch (Throwable t) {
            return;
        }

        // The command range is twice selectorRange, compared squared. For example, selectorRange
        // 16 gives 32 blocks, so squared distances above 1024 are refused, as is a Pokémon that is
        // not alive.
        double commandRange = FxConfig.COMMON.selector.selectorRange.get() * 2.0;
        if (!pokemon.method_5805() || player.method_5858(pokemon) > commandRange * commandRange) {
            player.method_7353(Msg.tr("too_far", "Tu Pokémon está demasiado lejos")
                    .method_27692(class_124.field_1061), true);
            return;
        }

        // A charged move's re-press releases it and skips the cooldown gate. The press that
        // starts charging is gated by cooldown and PP here.
        boolean releasing = false;
        // moveAt returns null for an empty slot or one that throws, and then the charge and
        // cooldown gates are skipped.
        Move slotMove = moveAt(pokemon, slot);
        // Charge state is keyed by the lower-cased move name at the current tick. A fully charged
        // move counts as a release press.
        boolean alreadyCharged = slotMove != null
                && ChargeMoves.isChargeMove(slotMove.getName())
                && ChargeMoves.isCharged(pokemon, slotMove.getName().toLowerCase(
                Locale.ROOT), level.method_8510());
        // Cooldown is reported in seconds as ticks divided by 20, so 30 ticks left shows as 1.5.
        if (slotMove != null && !alreadyCharged) {
            int left = MoveCooldowns.remaining(pokemon, slotMove, level.method_8510());
            if (left > 0) {
                player.method_7353(Msg.tr("move_cooldown",
                                "%s se está recargando (%s s)",
                                safeDisplay(slotMove),
                                String.format(Locale.ROOT, "%.1f", left / 20.0))
                        .method_27692(class_124.field_1065), true);
                return;
            }
        }
        // The first press of an uncharged charge move only pays PP and begins charging, then
        // returns without attacking. Only a charged press sets releasing, which later skips PP and
        // calls ChargeMoves.release.
        if (slotMove != null && ChargeMoves.isChargeMove(slotMove.getName())) {
            String cn = slotMove.getName().toLowerCase(Locale.ROOT);
            if (!ChargeMoves.isCharged(pokemon, cn, level.method_8510())) {
                if (FxConfig.COMMON.selector.consumePP.get()) {
                    if (MovePP.getCurrent(slotMove) <= 0) {
                        player.method_7353(Msg.tr("no_pp_move",
                                        "¡Sin PP para %s!", safeDisplay(slotMove))
                                .method_27692(class_124.field_1061), true);
                        return;
                    }
                    MovePP.consumeOne(slotMove);
                }
                ChargeMoves.begin(level, player, pokemon, slotMove);
                return;
            }
            releasing = true;
        }

        // -------- Resolve target: explicit entity id, else last-target snapshot --------
        class_1297 targetEnt = targetId >= 0 ? level.method_8469(targetId) : null;
        class_1309 target = null;
        if (targetEnt instanceof class_1309 le && !isSelfOrMount(player, pokemon, le)) {
            target = le;
        }
        boolean sticky = false;
        // sticky only changes the wording of the out-of-range message further down.
        if (target == null) {
            target = BehaviorManager.getStickyTarget(pokemon, level, level.method_8510());
            sticky = target != null;
        }
        // No creature target but a block/ground point was targeted → block or free-fire attack.
        if (target == null && hasBlock) {
            class_2350 face = (faceIndex >= 0 && faceIndex < 6)
                    ? class_2350.method_10143(faceIndex) : null;
            class_2338 pos = class_2338.method_10092(blockPosLong);
            // Reach check first.
            if (!AttackRules.blockInReach(player, level, pos)) {
                player.method_7353(Msg.tr("target_out_of_reach",
                                "Objetivo fuera de alcance")
                        .method_27692(class_124.field_1061), true);
                return;
            }
            // With free-fire enabled, a move that has no block behaviour is fired at the block's
            // aim point instead. Otherwise executeBlockAttack takes over, and it reports moves
            // without a block effect itself.
            Move blockMove = moveAt(pokemon, slot);
            if (blockMove != null && FreeFire.enabled()
                    && BlockAttacks.kindOf(blockMove.getName()
                    .toLowerCase(Locale.ROOT)) == BlockAttacks.Kind.NONE) {
                if (releasing) ChargeMoves.release(level, pokemon);
                FreeFire.fire(player, level, pokemon, blockMove,
                        FreeFire.blockAimPoint(pos, face), releasing);
                return;
            }
            executeBlockAttack(player, level, pokemon, slot, pos, face, releasing);
            return;
        }
        // Reached with no creature target and no block point.
        if (target == null) {
            // Nothing selected: free-fire at the air-aim point when enabled.
            Move freeMove = FreeFire.enabled() ? moveAt(pokemon, slot) : null;
            if (freeMove != null) {
                if (releasing) ChargeMoves.release(level, pokemon);
                FreeFire.fire(player, level, pokemon, freeMove,
                        FreeFire.aimPoint(player, clientAim,
                                FxConfig.COMMON.selector.selectorRange.get()),
                        releasing);
                return;
            }
            player.method_7353(Msg.tr("invalid_target", "Objetivo no válido")
                    .method_27692(class_124.field_1061), true);
            return;
        }

        // AttackRules decides whether this Pokémon may hit the chosen target at all.
        if (!AttackRules.mayHit(pokemon, target)) {
            player.method_7353(Msg.tr("cannot_attack_target",
                            "No puedes atacar a ese objetivo")
                    .method_27692(class_124.field_1061), true);
            return;
        }

        // range * range * 4 equals the square of twice selectorRange, here measured from the
        // Pokémon to the target rather than from the player.
        double range = FxConfig.COMMON.selector.selectorRange.get();
        if (pokemon.method_5858(target) > range * range * 4.0) {
            player.method_7353((sticky ?
                            Msg.tr("last_target_out_of_reach",
                                    "Tu último objetivo está fuera de alcance") :
                            Msg.tr("target_out_of_reach",
                                    "Objetivo fuera de alcance"))
                    .method_27692(class_124.field_1061), true);
            return;
        }

        // The move is read again from the slot. A null move ends the request without a message.
        Move move;
        try {
            move = pokemon.getPokemon().getMoveSet().get(slot);
        } catch (Throwable t) {
            move = null;
        }
        if (move == null) return;
        // A release already paid its PP when the charge began.
        if (!releasing && FxConfig.COMMON.selector.consumePP.get()) {
            if (MovePP.getCurrent(move) <= 0) {
                player.method_7353(Msg.tr("no_pp_move",
                                "¡Sin PP para %s!", safeDisplay(move))
                        .method_27692(class_124.field_1061), true);
                return;
            }
            MovePP.consumeOne(move);
        }

        // The steps run in this order: choose the manual move, allow and set the target, mark
        // control, refresh the sticky target so a later execute without an id reuses it, then
        // animate.
        Brain.of(pokemon).chooseManual(move, level.method_8510());
        BehaviorManager.allowManualTarget(pokemon, target, level.method_8510());
        pokemon.method_5980(target);
        BehaviorManager.markControlled(pokemon);
        BehaviorManager.setStickyTarget(pokemon, target, level.method_8510());
        AttackEventHandler.playMoveAnimationNow(pokemon, move);
        // Finish the pending charge.
        if (releasing) ChargeMoves.release(level, pokemon);

        // Face the target immediately.
        Body.face(pokemon, target, 360f);
        // The cooldown starts before the effect is dispatched, so an effect that throws still
        // leaves the move on cooldown. A contact move starts it when EngageGoal throws the hit.
        if (!MoveCatalog.isMelee(move)) MoveCooldowns.use(pokemon, move, level.method_8510());
        // Every dispatch happens after facing, targeting and cooldown setup are done.
        executeByCategory(level, pokemon, target, move);
    }

    /**
     * Any exception, for example from an invalid slot index, yields null.
     */
    private static Move moveAt(PokemonEntity pokemon, int slot) {
        try {
            return pokemon.getPokemon().getMoveSet().get(slot);
        } catch (Throwable t) {
            return null;
        }
    }

    /** PP-gated block attack pipeline. */
    private static void executeBlockAttack(class_3222 player, class_3218 level, PokemonEntity pokemon,
                                           int slot, class_2338 pos, class_2350 face, boolean releasing) {
        // A separate BLOCK guard applies on top of the EXECUTE guard already passed by the caller.
        if (!PacketGuard.allow(player, PacketGuard.Kind.BLOCK)) return;
        double range = FxConfig.COMMON.selector.selectorRange.get();
        // The distance is measured from the Pokémon to the block's centre against twice
        // selectorRange squared, and failure ends silently.
        if (pokemon.method_5649(pos.method_10263() + 0.5, pos.method_10264() + 0.5,
                pos.method_10260() + 0.5) > range * range * 4.0) {
            return;
        }
        Move move;
        try {
            move = pokemon.getPokemon().getMoveSet().get(slot);
        } catch (Throwable t) {
            move = null;
        }
        if (move == null) return;
        String n = move.getName().toLowerCase(Locale.ROOT);
        // Kind NONE means the move has no block behaviour, so nothing is attempted.
        if (BlockAttacks.kindOf(n) == BlockAttacks.Kind.NONE) {
            player.method_7353(Msg.tr("no_block_effect",
                            "%s no afecta a bloques", safeDisplay(move))
                    .method_27692(class_124.field_1061), true);
            return;
        }
        // PP is only checked here. It is consumed after a successful BlockAttacks.execute, so a
        // press that affects nothing keeps both its PP and its cooldown.
        if (!releasing && FxConfig.COMMON.selector.consumePP.get()) {
            if (MovePP.getCurrent(move) <= 0) {
                player.method_7353(Msg.tr("no_pp_move",
                                "¡Sin PP para %s!", safeDisplay(move))
                        .method_27692(class_124.field_1061), true);
                return;
            }
        }
        // Face the targeted block directly so the cast animation points at it.
        pokemon.method_5988().method_20248(pos.method_10263() + 0.5, pos.method_10264() + 0.5,
                pos.method_10260() + 0.5);
        AttackEventHandler.playMoveAnimationNow(pokemon, move);
        // A block attack counts as a direct order.
        BehaviorManager.markControlled(pokemon);
        // The charge release, cooldown, PP and effect all happen only when the block attack
        // reports success.
        if (BlockAttacks.execute(level, pokemon, n, pos, face)) {
            if (releasing) ChargeMoves.release(level, pokemon);
            MoveCooldowns.use(pokemon, move, level.method_8510());
            if (!releasing && FxConfig.COMMON.selector.consumePP.get()) MovePP.consumeOne(move);
            // The impact point is built from the block position, and flame moves also delay it by
            // flameTravelTicks.
            class_243 c = class_243.method_24953(pos);
            // Flame attacks delay the impact effect by the configured travel time.
            int impactDelay = BlockAttacks.kindOf(n) == BlockAttacks.Kind.FLAME
                    ? FxConfig.COMMON.blockAttacks.flameTravelTicks.get() : 0;
            // No miss fallback: the block attack already landed.
            MoveEffectFx.play(level, pokemon, pokemon.method_19538(), null, c, n,
                    move.getType().getName(), impactDelay);
        } else {
            // A failed block attack only informs the player; no state has changed by this point.
            player.method_7353(Msg.tr("nothing_to_affect",
                            "Ahí no hay nada que %s pueda afectar", safeDisplay(move))
                    .method_27692(class_124.field_1080), true);
        }
    }

    /** Dispatches the move's effect by its delivery and category. */
    private static void executeByCategory(class_3218 level,
                                          PokemonEntity pokemon,
                                          class_1309 target,
                                          Move move) {
        // The checks run in a fixed order and each branch returns. For example, a stat move that
        // is also melee never registers a pending melee hit.
        String n = move.getName().toLowerCase(Locale.ROOT);
        Delivery delivery = MoveCatalog.deliveryOf(move);
        boolean melee = MoveCatalog.isMelee(move);

        // Non-melee moves lock the Pokémon onto the manual target.
        if (!melee) BehaviorManager.applyManualLock(pokemon, target, level.method_8510());

        // Area moves detonate at the caster.
        if (delivery == Delivery.BLAST) {
            // Blast moves skip damage calculation here and hand everything to BeamEffects.explode.
            BeamEffects.explode(pokemon);
            return;
        }

        // Lightning strike for damage-dealing moves only
        // (status moves keep the normal route below).
        if (LightningStrike.isLightningMove(n)
                && !"status".equals(AttackEventHandler.categoryOf(move))) {
            float boltDamage = 0f;
            // If the damage calculation throws, the bolt still strikes with zero damage.
            try { boltDamage = DamageModel.damage(pokemon, move, target); } catch (Throwable ignored) {}
            LightningStrike.strike(level, pokemon, move, target, null, boltDamage);
            return;
        }

        // Smoke cloud at the target's mid-height.
        SmokeCloud.tryPlay(level, pokemon, n,
                target.method_19538().method_1031(0, target.method_17682() * 0.5, 0));

        // Taunting happens in addition to the effects that follow, not instead of them.
        if (MoveCatalog.provokes(n)) {
            Provocation.taunt(pokemon);
        }

        // Stat moves apply their change and end here, so they never deal damage or spawn
        // projectiles.
        if (StatMoves.get(n) != null) {
            StatMoves.tryApply(pokemon, target, n);
            return;
        }

        // Melee moves resolve on contact.
        if (melee) {
            // Contact damage is deferred to the pending-melee entry, which also starts the
            // cooldown.
            BehaviorManager.registerPendingMelee(pokemon, target);
            return;
        }

        // Damage is computed once and shared by every route below.
        float damage = DamageModel.damage(pokemon, move, target);
        if (delivery.direct()) {
            Strike.deal(pokemon, target, damage);
            return;
        }

        // Volley moves fire a single arrow.
        if (FxConfig.COMMON.projectiles.enableVolley.get()
                && FxConfig.COMMON.projectiles.volleyMoves.get().stream()
                .anyMatch(n::equalsIgnoreCase)) {
            pokemon.method_5980(target);
            MoveProjectile arrow = new MoveProjectile(level, MoveProjectile.Kind.ARROW, pokemon, target);
            configureAndShoot(arrow, pokemon, target, move, damage);
            level.method_8649(arrow);
            return;
        }

        // One projectile per shot; leaf bursts split the damage.
        boolean leafShot = delivery == Delivery.LEAVES;
        // The shot count comes from MoveCatalog using the level's random source, so it can vary
        // between casts.
        int shots = MoveCatalog.shots(n, level.field_9229);
        for (int i = 0; i < shots; i++) {
            MoveProjectile.Kind kind;
            // Guided becomes TRACING, bullet becomes BULLET, and every other delivery falls back
            // to ARROW.
            if (delivery == Delivery.GUIDED) {
                kind = MoveProjectile.Kind.TRACING;
            } else if (delivery == Delivery.BULLET) {
                kind = MoveProjectile.Kind.BULLET;
            } else {
                kind = MoveProjectile.Kind.ARROW;
            }
            MoveProjectile projectile = new MoveProjectile(level, kind, pokemon, target);
            // Leaf bursts fan out in a swarm; plain multi-hit barely disperses.
            configureAndShoot(projectile, pokemon, target, move,
                    leafShot ? damage / 3f : damage,
                    leafShot ? 4.0f + i * 2.0f : 0.1f,
                    leafShot ? 1.3f : 1.6f);
            // Each projectile is aimed before it is added to the level.
            level.method_8649(projectile);
        }
    }

    private static void configureAndShoot(MoveProjectile projectile,
                                          PokemonEntity pokemon,
                                          class_1309 target,
                                          Move move,
                                          float damage) {
        // The default spread and velocity match the plain non-leaf values in the burst loop.
        configureAndShoot(projectile, pokemon, target, move, damage, 0.1f, 1.6f);
    }

    private static void configureAndShoot(MoveProjectile projectile,
                                          PokemonEntity pokemon,
                                          class_1309 target,
                                          Move move,
                                          float damage,
                                          float inaccuracy,
                                          float velocity) {
        // Damage is set before launch. Horizontal aim uses the Pokémon's position, while vertical
        // aim uses the projectile's current height toward method_23323(0.3333333) of the target.
        projectile.configure(move, damage);
        double dx = target.method_23317() - pokemon.method_23317();
        double dy = target.method_23323(0.3333333) - projectile.method_23318();
        double dz = target.method_23321() - pokemon.method_23321();
        projectile.accurateShoot(dx, dy, dz, velocity, inaccuracy);
    }

    /**
     * Excludes the player, the Pokémon, any vehicle of either, and the relations tested by
     * method_5626 and method_5794, so a move cannot target its own side's mounts or riders.
     */
    private static boolean isSelfOrMount(class_3222 player, PokemonEntity pokemon, class_1297 e) {
        if (e == pokemon || e == player) return true;
        if (isVehicleOf(player, e) || isVehicleOf(pokemon, e)) return true;
        return player.method_5626(e) || pokemon.method_5626(e) || e.method_5794(player);
    }

    /**
     * Walks the vehicle chain upward until it ends, so a mount of a mount also matches.
     */
    private static boolean isVehicleOf(class_1297 rider, class_1297 target) {
        class_1297 vehicle = rider.method_5854();
        while (vehicle != null) {
            if (vehicle == target) return true;
            vehicle = vehicle.method_5854();
        }
        return false;
    }

    /**
     * A null list matches nothing, and names are compared ignoring case.
     */
    private static boolean contains(String[] list, String name) {
        if (list == null) return false;
        for (String s : list) if (name.equalsIgnoreCase(s)) return true;
        return false;
    }
}
