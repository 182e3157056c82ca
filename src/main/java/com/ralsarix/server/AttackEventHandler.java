package com.ralsarix.server;

import com.cobblemon.mod.common.api.moves.Move;
import com.cobblemon.mod.common.api.moves.MoveSet;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.net.messages.client.animation.PlayPosableAnimationPacket;
import com.ralsarix.RalsaRix;
import com.ralsarix.FxConfig;
import com.ralsarix.combat.Brain;
import com.ralsarix.combat.BrainHush;
import com.ralsarix.combat.DamageModel;
import com.ralsarix.combat.Delivery;
import com.ralsarix.combat.MoveCatalog;
import com.ralsarix.combat.Strike;
import com.ralsarix.combat.entity.MoveProjectile;
import com.ralsarix.network.AnimLayerPacket;
import com.ralsarix.network.FxNetwork;
import com.ralsarix.network.ProjectileMovePacket;
import com.ralsarix.util.ServerMoveLookup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1676;
import net.minecraft.class_1937;
import net.minecraft.class_238;
import net.minecraft.class_239;
import net.minecraft.class_2398;
import net.minecraft.class_2400;
import net.minecraft.class_243;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3414;
import net.minecraft.class_3419;
import net.minecraft.class_3966;
import net.minecraft.class_7923;
import net.minecraft.server.MinecraftServer;

public final class AttackEventHandler {

    /** Last dispatched move animation time per attacking entity id. */
    private static final Map<Integer, Long> LAST_ANIM = new HashMap<>();
    /** Last dispatch time per entity for animation-overlap speed-up (attacks). */
    private static final Map<Integer, Long> LAST_DISPATCH = new HashMap<>();
    /**
     * Last tick a sped-up attack layer was sent per entity. playNamedAnimation reads it to layer
     * hit reactions.
     */
    private static final Map<Integer, Long> LAST_LAYER = new HashMap<>();
    /** Last "get hit" animation time per target entity id. */
    private static final Map<Integer, Long> LAST_HIT_ANIM = new HashMap<>();

    /**
     * Attacker ids whose follow-up fast-move hits must not run the attack
     * handler again (avoids re-dispatch recursion).
     */
    private static final Set<Integer> SUPPRESS_CHAIN_ECHO = ConcurrentHashMap.newKeySet();

    /** Speed-capped projectile → maximum speed per tick. */
    private static final Map<class_1297, Double> SPEED_CAP = new ConcurrentHashMap<>();

    private AttackEventHandler() {}

    public static void onLivingAttack(class_1309 victim, class_1282 source) {
        // Effects are best-effort: failures are logged once and otherwise ignored.
        try {
            handleLivingAttack(victim, source);
        } catch (Throwable t) {
            // The warning is logged only once per server run; later failures are swallowed
            // silently.
            if (!livingAttackWarned) {
                livingAttackWarned = true;
                RalsaRix.LOGGER.error("[Cobble Strike] Fallo en los efectos de ataque (se ignora)", t);
            }
        }
    }

    private static boolean livingAttackWarned = false;

    private static void handleLivingAttack(class_1309 victim, class_1282 source) {
        class_1937 level = victim.method_37908();
        // Effects are server-authoritative; client-side calls do nothing.
        if (level.method_8608()) return;

        // Follow-up hits of a fast chain are marked and must not re-trigger the effects.
        class_1297 attacker = source.method_5529();
        // Checked before anything else so a chained follow-up hit plays no animation, sound or
        // particles again.
        if (attacker != null && SUPPRESS_CHAIN_ECHO.contains(attacker.method_5628())) return;
        class_1297 direct = source.method_5526();

        if (attacker instanceof PokemonEntity pkEntity) {
            // Only react to hits dealt through Strike.
            if (!Strike.isDealing(pkEntity)) return;
            // Only direct hits by the Pokémon itself.
            if (direct != attacker) return;
            Move move = safeGetMove(pkEntity);
            sendMoveAnimation(pkEntity, move, categoryOf(move));
            String moveName = move != null ? move.getName() : "";
            class_1309 target = victim;
            // Runs on every qualifying hit, before any cooldown gate.
            BehaviorManager.onMeleeHit(pkEntity, target);
            if (target instanceof PokemonEntity targetPk) playHitAnimation(targetPk);
            // effectFxOk also stamps time on success, so it is evaluated only after the cheaper
            // checks pass.
            if (level instanceof class_3218 sl && !moveName.isBlank() && effectFxOk(pkEntity)) {
                MoveEffectFx.play(sl, pkEntity, pkEntity.method_19538(), target, target.method_19538(), moveName, typeName(move, pkEntity));
            }

            // Blast moves explode instead of the normal hit.
            if (move != null && MoveCatalog.deliveryOf(move) == Delivery.BLAST && effectCooldownOk(pkEntity)) {
                BeamEffects.explode(pkEntity);
                return;
            }
            // Stat moves apply their stage change instead.
            if (move != null && StatMoves.get(moveName) != null && effectCooldownOk(pkEntity)) {
                StatMoves.tryApply(pkEntity, target, moveName);
                return;
            }
            // A started beam effect replaces the regular hit FX.
            // One cooldown gates both the effect and its sound cue.
            boolean effectStarted = false;
            // Blast, stat and beam moves share one cooldown of 10 ticks per Pokémon. A failed
            // check here also suppresses the effect sound.
            if (move != null && effectCooldownOk(pkEntity)) {
                effectStarted = BeamEffects.tryStart(
                        pkEntity, target, moveName, typeName(move, pkEntity));
                if (effectStarted && FxConfig.COMMON.sounds.enableSounds.get()) {
                    String fallback = categorySoundFor(moveName);
                    playSound(level, pkEntity.method_19538(),
                            soundOverrideFor(moveName, 0, fallback), typeName(move, pkEntity));
                }
            }
            if (!effectStarted && FxConfig.COMMON.sounds.enableSounds.get()) {
                // Regular hit sound when no effect was started.
                String snd = FxConfig.COMMON.sounds.meleeSound.get();
                if (FxConfig.COMMON.sounds.universalAttackSound.get()) {
                    String fallback = snd.isBlank() ? FxConfig.COMMON.sounds.launchSound.get() : snd;
                    // With universal sounds on, the order is: the move override, then the category
                    // sound, then melee or launch. The fallback is captured before snd is
                    // overwritten.
                    snd = soundOverrideFor(moveName, 0, categorySoundFor(moveName));
                    if (snd == null || snd.isBlank()) snd = fallback;
                }
                if (snd != null && !snd.isBlank()) {
                    playSound(level, victim.method_19538(), snd, typeName(move, pkEntity));
                }
            }
            if (!effectStarted && "fire".equalsIgnoreCase(typeName(move, pkEntity)) && level instanceof class_3218 fsl) {
                // Particles are centred at half the target's height, not at its feet.
                class_243 tp = target.method_19538().method_1031(0, target.method_17682() * 0.5, 0);
                fsl.method_14199(class_2398.field_11240, tp.field_1352, tp.field_1351, tp.field_1350, 12, 0.3, 0.3, 0.3, 0.02);
                fsl.method_14199(class_2398.field_27783, tp.field_1352, tp.field_1351, tp.field_1350, 8, 0.35, 0.35, 0.35, 0.01);
            }
            // Fast moves: configurable extra delayed hits.
            if (move != null && level instanceof class_3218 fastLevel) {
                maybeStartFastChain(fastLevel, pkEntity, target, move, moveName);
            }
            return;
        }

    }

    /**
     * Schedules extra follow-up hits when the move is listed as fast. Each hit
     * replays the animation, particles and sound of a real strike and deals its
     * damage through {@link Strike}.
     */
    private static void maybeStartFastChain(class_3218 level, PokemonEntity pkEntity, class_1309 target, Move move, String moveName) {
        int extra = FxConfig.COMMON.moves.fastMoveExtraHits.get();
        if (extra <= 0 || moveName.isBlank()) return;
        // Matches case-insensitively against the configured fast-move list.
        boolean fast = FxConfig.COMMON.moves.fastMoves.get().stream().anyMatch(moveName::equalsIgnoreCase);
        if (!fast) return;

        int interval = FxConfig.COMMON.moves.fastMoveIntervalTicks.get();
        // Damage multiplier applied to each follow-up hit.
        double multiplier = FxConfig.COMMON.moves.fastMoveDamageMultiplier.get();
        double reach = pkEntity.method_17681() + target.method_17681() + 3.0D;

        EffectManager.schedule(extra * interval + 1, tick -> {
            // Only ticks that are non-zero multiples of interval fire a hit. The +1 on the
            // duration leaves room for the last one, extra × interval. With extra = 2 and interval
            // = 5, hits land on ticks 5 and 10.
            if (tick == 0 || tick % interval != 0) return;
            // Any removed or dead participant makes the remaining ticks do nothing.
            if (pkEntity.method_31481() || target.method_31481() || target.method_29504()) return;
            // Compares squared distance with reach = both widths + 3 blocks. A chain stops hitting
            // once the target moves out of range, but it resumes if the target comes back before
            // it ends.
            if (pkEntity.method_5858(target) > reach * reach) return;
            fireFastChainHit(level, pkEntity, target, move, moveName, multiplier);
        });
    }

    private static void fireFastChainHit(class_3218 level, PokemonEntity pkEntity, class_1309 target,
                                         Move move, String moveName, double multiplier) {
        // Animation for this strike.
        playMoveAnimationNow(pkEntity, move);
        if (target instanceof PokemonEntity targetPk
                && FxConfig.COMMON.animations.sendTargetHitAnimations.get()) {
            // Goes straight to playNamedAnimation, bypassing the target's hit cooldown so every
            // chained hit shows a reaction.
            playNamedAnimation(targetPk, new HashSet<>(FxConfig.COMMON.animations.targetHitAnimations.get()));
        }
        // Particles, as on the main hit.
        MoveEffectFx.play(level, pkEntity, pkEntity.method_19538(), target, target.method_19538(),
                moveName, typeName(move, pkEntity));
        if (FxConfig.COMMON.sounds.enableSounds.get()) {
            playSound(level, pkEntity.method_19538(), soundOverrideFor(moveName, 0, categorySoundFor(moveName)), typeName(move, pkEntity));
        }
        // Scaled damage for this hit.
        float damage;
        try {
            // A throwing damage lookup skips only this hit; later ticks still try.
            damage = (float) (DamageModel.damage(pkEntity, move, target) * multiplier);
        } catch (Throwable t) {
            return; // a failed damage lookup just skips this hit
        }
        // A zero or negative result skips the hit before the attacker is marked, so the marker is
        // never left set.
        if (damage <= 0.0F) return;
        // Mark this attacker so its hit does not run through the attack handler
        // again (no re-animation, no particle re-spawn, no recursion).
        SUPPRESS_CHAIN_ECHO.add(pkEntity.method_5628());
        try {
            Strike.deal(pkEntity, target, damage);
        } finally {
            SUPPRESS_CHAIN_ECHO.remove(pkEntity.method_5628());
        }
    }

    /** Built-in fallback sound for a move category when no override is set. */
    private static String categorySoundFor(String moveName) {
        if (MoveCatalog.listedAs(moveName, Delivery.BEAM)) return FxConfig.COMMON.effects.beamSound.get();
        if (MoveCatalog.listedAs(moveName, Delivery.SOUND)) return FxConfig.COMMON.effects.soundMoveSound.get();
        if (MoveCatalog.listedAs(moveName, Delivery.PSYCHIC)) return FxConfig.COMMON.effects.magicSound.get();
        String melee = FxConfig.COMMON.sounds.meleeSound.get();
        return melee.isBlank() ? FxConfig.COMMON.sounds.launchSound.get() : melee;
    }

    private static boolean isInList(String name, String[] list) {
        if (name == null || list == null) return false;
        for (String s : list) if (name.equalsIgnoreCase(s)) return true;
        return false;
    }

    /** Per-Pokémon cooldown for move effects. */
    private static final Map<Integer, Long> EFFECT_LAST = new HashMap<>();
    /** Per-Pokémon cooldown (~0.5s) for hit particles. */
    private static final Map<Integer, Long> FX_LAST = new HashMap<>();

    /** True if this Pokémon's hit particles may play now (cooldown elapsed). */
    private static boolean effectFxOk(PokemonEntity pk) {
        long now = pk.method_37908().method_8510();
        Long last = FX_LAST.get(pk.method_5628());
        // 10 ticks is the half-second cooldown at 20 ticks per second. Pruning starts at 512
        // entries and drops ids idle for over 1200 ticks (one minute). The same limits are used by
        // every per-entity map here.
        if (last != null && now - last < 10L) return false;
        FX_LAST.put(pk.method_5628(), now);
        if (FX_LAST.size() > 512) FX_LAST.entrySet().removeIf(e -> now - e.getValue() > 1200L);
        return true;
    }

    /** True if this Pokémon's move effect FX may fire now (cooldown elapsed). */
    private static boolean effectCooldownOk(PokemonEntity pk) {
        long now = pk.method_37908().method_8510();
        Long last = EFFECT_LAST.get(pk.method_5628());
        if (last != null && now - last < 10L) return false;
        EFFECT_LAST.put(pk.method_5628(), now);
        if (EFFECT_LAST.size() > 512) EFFECT_LAST.entrySet().removeIf(e -> now - e.getValue() > 1200L);
        return true;
    }

    /**
     * Spawn-time handling of projectiles thrown by Pokémon.
     *
     * @return true to cancel the spawn (the move was replaced by a custom effect).
     */
    public static boolean onEntityJoin(class_1297 entity) {
        class_1937 level = entity.method_37908();
        if (level.method_8608()) return false;
        if (!(entity instanceof MoveProjectile proj)) return false;
        String moveName = "";
        // Default power sent to clients when the owner is not a Pokémon or has no resolvable move.
        float power = 60.0F;
        Move move = null;
        // Free shots are never replaced by special effects and never home on a target.
        boolean freeShot = FreeFire.isFreeShot(proj);
        if (proj.method_24921() instanceof PokemonEntity pk) {
            move = safeGetMove(pk);
            if (move != null) {
                moveName = move.getName();
                power = (float) move.getPower();
            }

            // Volley moves: replace the single arrow with a volley of arrows.
            if (!freeShot
                    && FxConfig.COMMON.projectiles.enableVolley.get()
                    && proj.kind() == MoveProjectile.Kind.ARROW
                    && move != null && FxConfig.COMMON.projectiles.volleyMoves.get().stream().anyMatch(moveName::equalsIgnoreCase)
                    && pk.method_5968() != null
                    && level instanceof class_3218 lvlVolley) {
                sendMoveAnimation(pk, move, categoryOf(move));
                float perShot = proj.getDamage();
                BeamEffects.volley(lvlVolley, pk, pk.method_5968(), perShot, volleyParticleFor(moveName));
                if (FxConfig.COMMON.sounds.enableSounds.get()) {
                    playSound(lvlVolley, pk.method_19538(), soundOverrideFor(moveName, 0, "minecraft:entity.shulker.shoot"), typeName(move, pk));
                }
                return true; // cancel the single arrow
            }

            // Fire Spin moves: replace the projectile with a fire spin effect around the target.
            if (!freeShot
                    && move != null && FxConfig.COMMON.projectiles.firespinMoves.get().stream().anyMatch(moveName::equalsIgnoreCase)
                    && pk.method_5968() != null
                    && level instanceof class_3218 fsl) {
                sendMoveAnimation(pk, move, categoryOf(move));
                class_1309 fsTarget = pk.method_5968();
                BeamEffects.fireSpin(fsl, pk, fsTarget, proj.getDamage());
                MoveEffectFx.play(fsl, pk, pk.method_19538(), fsTarget, fsTarget.method_19538(),
                        moveName, typeName(move, pk));
                if (FxConfig.COMMON.sounds.enableSounds.get()) {
                    playSound(fsl, pk.method_19538(), soundOverrideFor(moveName, 0,
                            FxConfig.COMMON.effects.beamSound.get()), typeName(move, pk));
                }
                return true;
            }

            // Lightning moves: replace the projectile with a lightning strike.
            if (!freeShot
                    && move != null && LightningStrike.isLightningMove(moveName)
                    && pk.method_5968() != null
                    && level instanceof class_3218 lvlBolt) {
                sendMoveAnimation(pk, move, categoryOf(move));
                LightningStrike.strike(lvlBolt, pk, move, pk.method_5968(),
                        null, proj.getDamage());
                return true; // cancel the projectile, keep its damage
            }

            // Blaze moves: replace the projectile with a fiery shot.
            if (!freeShot
                    && move != null && FxConfig.COMMON.projectiles.blazeMoves.get().stream().anyMatch(moveName::equalsIgnoreCase) && pk.method_5968() != null
                    && level instanceof class_3218 lvlBlaze) {
                sendMoveAnimation(pk, move, categoryOf(move));
                class_1309 blTarget = pk.method_5968();
                BeamEffects.blazeShot(lvlBlaze, pk, blTarget, proj.getDamage());
                MoveEffectFx.play(lvlBlaze, pk, pk.method_19538(), blTarget,
                        blTarget.method_19538(), moveName, typeName(move, pk));
                return true; // cancel the projectile, keep its damage
            }

            // Reached only when no replacement applied, so the animation is sent once per launch.
            sendMoveAnimation(pk, move, categoryOf(move));

            // Bullets/arrows: when homing is enabled for their kind, fly without
            // gravity at the configured speed and steer toward the attacker's
            // target. Free shots get no target.
            boolean homingKind = (FxConfig.COMMON.projectiles.bulletHoming.get() && proj.kind() == MoveProjectile.Kind.BULLET)
                    || (FxConfig.COMMON.projectiles.arrowHoming.get() && proj.kind() == MoveProjectile.Kind.ARROW);
            if (homingKind) {
                class_1309 tgt = freeShot ? null : pk.method_5968();
                proj.method_5875(true);
                double bSpeed = FxConfig.COMMON.projectiles.bulletSpeed.get();
                class_243 v = proj.method_18798();
                // Direction is kept and only the magnitude is set. A still projectile is left
                // still.
                if (v.method_1033() > 1.0E-4D) proj.method_18799(v.method_1029().method_1021(bSpeed));
                // Free shots still switch to no-gravity at bulletSpeed but get no entry here, so
                // they are never steered.
                if (tgt != null) HOMING.put(proj, tgt);
            }
        }
        // Sent for every move projectile, even with an empty move name.
        FxNetwork.sendNear(proj, new ProjectileMovePacket(proj.method_5628(), moveName, power));
        if (FxConfig.COMMON.sounds.enableSounds.get()) {
            String snd = soundOverrideFor(moveName, 0, FxConfig.COMMON.sounds.launchSound.get());
            playSound(proj.method_37908(), proj.method_19538(), snd, typeName(move, null));
        }
        // Move particles at the caster on launch.
        if (level instanceof class_3218 sl && !moveName.isBlank() && proj.method_24921() instanceof PokemonEntity op) {
            MoveEffectFx.play(sl, op, op.method_19538(), null, null, moveName, typeName(move, op));
        }

        // Projectile lifetime: store spawn state (pos + gametime) for the
        // expiry pass in onServerTick.
        LIFETIME.put(proj, new Object[]{proj.method_19538(), level.method_8510()});

        // Speed cap: a projectile never flies faster than multiplier × its launch
        // speed. Homing and tracing projectiles are exempt. Near-still projectiles
        // get a 0.4 base.
        if (FxConfig.COMMON.projectiles.limitProjectileSpeed.get()
                && !HOMING.containsKey(proj)
                && proj.kind() != MoveProjectile.Kind.TRACING) {
            double mult = Math.max(0.05, Math.min(1.0, FxConfig.COMMON.projectiles.projectileSpeedMultiplier.get()));
            class_243 v = proj.method_18798();
            double speed = v.method_1033();
            // Cap is launch speed × mult, with mult clamped to 0.05–1. With a launch speed of 2.0
            // and mult 0.5, the cap is 1.0. A projectile at 0.05 or slower instead gets 0.4 ×
            // mult, here 0.2.
            double cap = speed > 0.05 ? speed * mult : 0.4 * mult;
            // min(1.0, …) means this only ever slows a projectile down. A slow projectile keeps
            // its launch velocity here, but the stored cap still limits it on later ticks.
            if (speed > 1.0E-4) proj.method_18799(v.method_1021(Math.min(1.0, cap / speed)));
            SPEED_CAP.put(proj, cap);
        }

        // The projectile spawns normally.
        return false;
    }

    /** Particle for volley arrows, by move name. */
    private static class_2400 volleyParticleFor(String moveName) {
        return switch (moveName.toLowerCase()) {
            case "iceshard" -> class_2398.field_28013;
            case "dragondarts" -> class_2398.field_11216;
            default -> class_2398.field_29644;
        };
    }

    /** Homing projectile → its target. */
    private static final Map<class_1297, class_1309> HOMING = new ConcurrentHashMap<>();

    /** Tracked projectiles → {spawn pos, spawn gametime} for the
     *  lifetime pass. */
    private static final Map<class_1297, Object[]> LIFETIME =
            new ConcurrentHashMap<>();

    /** Runs once per server tick: scheduled effects, speed caps, homing steering and projectile expiry. */
    public static void onServerTick(MinecraftServer server) {
        EffectManager.tick();
        BrainHush.tick();

        // Clamp capped projectiles back to their maximum speed.
        if (!SPEED_CAP.isEmpty()) {
            // Discarded projectiles are removed first so the loop below never touches them.
            SPEED_CAP.entrySet().removeIf(e -> e.getKey().method_31481());
            for (Map.Entry<class_1297, Double> e : SPEED_CAP.entrySet()) {
                class_1297 proj = e.getKey();
                double cap = e.getValue();
                class_243 v = proj.method_18798();
                double speed = v.method_1033();
                if (speed > cap && speed > 1.0E-4) {
                    proj.method_18799(v.method_1021(cap / speed));
                }
            }
        }

        // Homing: turn each bullet toward its target's center at the configured speed.
        if (!HOMING.isEmpty()) {
            // Entries whose projectile or target was removed are dropped before steering.
            HOMING.entrySet().removeIf(e -> e.getKey().method_31481() || e.getValue().method_31481());
            double speed = FxConfig.COMMON.projectiles.bulletSpeed.get();
            double turn = FxConfig.COMMON.projectiles.bulletTurnRate.get();
            for (Map.Entry<class_1297, class_1309> e : HOMING.entrySet()) {
                class_1297 bullet = e.getKey();
                class_1309 tgt = e.getValue();
                class_243 vel = bullet.method_18798();
                if (tgt != null && !tgt.method_31481()) {
                    class_243 desired = tgt.method_19538().method_1031(0, tgt.method_17682() * 0.5, 0)
                            .method_1020(bullet.method_19538()).method_1029().method_1021(speed);
                    // This blends the current heading with the direction to the target's
                    // mid-height. A turn of 0 keeps the heading and 1 points straight at the
                    // target. With turn 0.2, the new velocity is 80% old plus 20% desired.
                    vel = vel.method_1021(1.0 - turn).method_1019(desired.method_1021(turn));
                }
                // The result is renormalised to the configured speed, and gravity is subtracted
                // afterwards. The final speed can therefore differ slightly from bulletSpeed.
                // Near-zero velocities are left alone to avoid normalising a zero vector.
                if (vel.method_1033() > 1.0E-4) bullet.method_18799(vel.method_1029().method_1021(speed).method_1031(0, -FxConfig.COMMON.projectiles.bulletGravity.get(), 0));
            }
        }

        // Projectile lifetime: despawn projectiles that live too long or fly too far.
        if (!LIFETIME.isEmpty()) {
            LIFETIME.entrySet().removeIf(e -> e.getKey().method_31481());
            int maxAge = FxConfig.COMMON.projectiles.projectileLifetimeTicks.get();
            double maxDist = FxConfig.COMMON.projectiles.projectileMaxDistance.get();
            for (Map.Entry<class_1297, Object[]> e : LIFETIME.entrySet()) {
                class_1297 proj = e.getKey();
                class_243 origin = (class_243) e.getValue()[0];
                long spawned = (long) e.getValue()[1];
                long age = proj.method_37908().method_8510() - spawned;
                // Squared distances avoid a square root; maxDist = 20 compares against 400.
                if (age > maxAge || proj.method_19538().method_1025(origin) > maxDist * maxDist) {
                    // The discarded projectile leaves LIFETIME through the removeIf on the next
                    // tick.
                    proj.method_31472();
                }
            }
        }
    }

    /**
     * Projectile hit: plays the impact sound, particles and hit animation.
     *
     * @return true to cancel the impact (free-shot handling took it over).
     */
    public static boolean onProjectileImpact(class_1676 any, class_239 result) {
        if (any instanceof MoveProjectile proj) {
            class_1937 level = proj.method_37908();
            if (level.method_8608()) return false;
            // Free-shot handling gets the first say.
            if (FreeFire.onImpact(result, proj)) return true;
            class_243 pos = result.method_17784();
            String moveName = ServerMoveLookup.moveNameOf(proj);
            if (FxConfig.COMMON.sounds.enableSounds.get()) {
                String snd = soundOverrideFor(moveName, 1, FxConfig.COMMON.sounds.impactSound.get());
                playSound(level, pos, snd, proj.getElementalType());
            }
            // Small particle burst at the impact point when enabled: flames and
            // smoke for fire, a poof otherwise.
            if (FxConfig.COMMON.sounds.impactBubbleParticles.get() && level instanceof class_3218 pSl) {
                if ("fire".equalsIgnoreCase(proj.getElementalType())) {
                    pSl.method_14199(class_2398.field_11240, pos.field_1352, pos.field_1351, pos.field_1350, 10, 0.25, 0.25, 0.25, 0.02);
                    pSl.method_14199(class_2398.field_11239, pos.field_1352, pos.field_1351, pos.field_1350, 2, 0.15, 0.15, 0.15, 0.0);
                } else {
                    pSl.method_14199(class_2398.field_11241, pos.field_1352, pos.field_1351, pos.field_1350, 12, 0.25, 0.25, 0.25, 0.05);
                }
            }
            if (!moveName.isBlank() && level instanceof class_3218 lvl) {
                // Hit a Pokémon: play the configured get-hit animations.
                class_1297 victim = (result instanceof class_3966 ehr) ? ehr.method_17782() : null;
                if (victim instanceof PokemonEntity victimPk) playHitAnimation(victimPk);
                MoveEffectFx.play(lvl, null, null, victim, pos, moveName, proj.getElementalType());
            }
            return false;
        }
        // Non-move projectiles get only the free-shot handling, and only on the server.
        return !any.method_37908().method_8608() && FreeFire.onImpact(result, any);
    }

    /**
     * Resolves the move in use: the brain's active move, else the first move in
     * the move set; null if neither is available.
     */
    private static Move safeGetMove(PokemonEntity pkEntity) {
        try {
            Move move = Brain.of(pkEntity).activeMove(pkEntity);
            if (move != null) return move;
        } catch (Throwable ignored) {}
        try {
            MoveSet set = pkEntity.getPokemon().getMoveSet();
            // Falls back to the first filled slot of up to four. Any exception while reading the
            // move set yields null.
            for (int i = 0; i < 4; i++) {
                Move m = set.get(i);
                if (m != null) return m;
            }
        } catch (Throwable ignored) {
            return null;
        }
        return null;
    }

    /** Element type name for the given attack. */
    private static String typeName(Move move, PokemonEntity fallbackOwner) {
        // The type is taken from the move first, then from the owner's primary type, then
        // "normal".
        if (move != null) return move.getType().getName();
        if (fallbackOwner != null) return fallbackOwner.getPokemon().getPrimaryType().getName();
        return "normal";
    }

    private static void sendMoveAnimation(PokemonEntity pkEntity, Move move, String categoryFallback) {
        if (!FxConfig.COMMON.animations.sendMoveAnimations.get()) return;

        class_1937 pkLevel = pkEntity.method_37908();
        if (pkLevel.method_8608()) return; // Server-authoritative animation.

        long now = pkLevel.method_8510();
        Long last = LAST_ANIM.get(pkEntity.method_5628());
        int cooldown = FxConfig.COMMON.animations.animationCooldownTicks.get();
        // The cooldown is per attacker, so a rejected call updates nothing. playMoveAnimationNow
        // skips this gate.
        if (last != null && now - last < cooldown) return;
        LAST_ANIM.put(pkEntity.method_5628(), now);

        // Prune stale entries so the map can't grow unbounded.
        if (LAST_ANIM.size() > 512) {
            LAST_ANIM.entrySet().removeIf(e -> now - e.getValue() > 1200L);
        }

        dispatchAnimation(pkEntity, move, categoryFallback);
    }

    /**
     * Plays a move animation immediately, bypassing the animation cooldown.
     */
    public static void playMoveAnimationNow(PokemonEntity pkEntity, Move move) {
        if (!FxConfig.COMMON.animations.sendMoveAnimations.get()) return;
        if (pkEntity.method_37908().method_8608()) return;
        dispatchAnimation(pkEntity, move, categoryOf(move));
    }

    /** Attack category of a move, mirroring Cobblemon's damage category. */
    static String categoryOf(Move move) {
        if (move == null) return "special";
        try {
            String cat = move.getDamageCategory().getName();
            // Lowercased with ROOT so category names compare the same in every locale. A blank or
            // failing lookup falls back to a melee/ranged guess.
            if (cat != null && !cat.isBlank()) return cat.toLowerCase(Locale.ROOT);
        } catch (Throwable ignored) {}
        return MoveCatalog.isMelee(move) ? "physical" : "special";
    }

    /**
     * Plays the configured "target hit" animations on a Pokémon that was just
     * struck by an attack. Uses its own cooldown map, separate from the
     * attacker's move animations.
     */
    public static void playHitAnimation(PokemonEntity target) {
        if (!FxConfig.COMMON.animations.sendTargetHitAnimations.get()) return;
        class_1937 level = target.method_37908();
        if (level.method_8608()) return;

        long now = level.method_8510();
        Long last = LAST_HIT_ANIM.get(target.method_5628());
        int cooldown = FxConfig.COMMON.animations.animationCooldownTicks.get();
        if (last != null && now - last < cooldown) return;
        LAST_HIT_ANIM.put(target.method_5628(), now);
        if (LAST_HIT_ANIM.size() > 512) {
            LAST_HIT_ANIM.entrySet().removeIf(e -> now - e.getValue() > 1200L);
        }

        Set<String> names = new HashSet<>();
        names.addAll(FxConfig.COMMON.animations.targetHitAnimations.get());
        playNamedAnimation(target, names);
    }

    /**
     * Broadcasts an explicit set of animation names to nearby players.
     * Used by {@link #playHitAnimation} and the fast-move chain.
     */
    public static void playNamedAnimation(PokemonEntity pokemon, Set<String> names) {
        if (!FxConfig.COMMON.animations.sendMoveAnimations.get()) return;
        if (names == null || names.isEmpty()) return;
        class_1937 pkLevel = pokemon.method_37908();
        if (pkLevel.method_8608()) return;
        // With overlap on, animations shortly after a layered attack go out as
        // an animation layer at normal speed instead of replacing it.
        if (FxConfig.COMMON.moves.animationOverlap.get()) {
            Long prev = LAST_LAYER.get(pokemon.method_5628());
            long dt = prev == null ? Long.MAX_VALUE : pkLevel.method_8510() - prev;
            // Calls 0 or 1 tick after a layered attack are dropped, not sent.
            if (dt <= 1L) return; // duplicate within a tick
            if (dt < FxConfig.COMMON.moves.animationOverlapWindowTicks.get()) {
                FxNetwork.sendNear(pokemon,
                        new AnimLayerPacket(pokemon.method_5628(),
                                new ArrayList<>(names), 1.0F,
                                FxConfig.COMMON.moves.animationOverlapMax.get()));
                // Returns without touching LAST_LAYER, so only attack dispatches open an overlap
                // window.
                return; // hit reactions never prime a layer
            }
        }
        // Sent to every server player inside a 96-block box centred on the Pokémon.
        PlayPosableAnimationPacket packet = new PlayPosableAnimationPacket(pokemon.method_5628(), names, List.of());
        pkLevel.method_8390(class_3222.class,
                        class_238.method_30048(pokemon.method_19538(), 96, 96, 96), p -> true)
                .forEach(packet::sendToPlayer);
    }

    private static void dispatchAnimation(PokemonEntity pokemon,
                                          Move move,
                                          String categoryFallback) {
        class_1937 pkLevel = pokemon.method_37908();
        // Preferred → safe: prefix+move, bare move, category_type, category, category_attack, bare type.
        // When `move` is null fall back to the category so a useful animation
        // still plays instead of nothing.
        Set<String> animations = new LinkedHashSet<>();
        if (move != null) {
            String name = move.getName().toLowerCase();
            String prefix = FxConfig.COMMON.animations.animationPrefix.get();
            if (!prefix.isBlank()) animations.add(prefix + name);
            animations.add(name);
            String type = move.getType().getName().toLowerCase();
            animations.add(categoryFallback + "_" + type);
            animations.add(categoryFallback);
            animations.add(categoryFallback + "_attack");
            animations.add(type);
        } else {
            animations.add(categoryFallback);
            animations.add(categoryFallback + "_attack");
        }
        animations.add("attack");

        if (animations.isEmpty()) return;

        long now = pkLevel.method_8510();
        // put returns the previous time. Every dispatch, layered or not, resets the gap used for
        // the next one.
        Long prevDispatch = LAST_DISPATCH.put(pokemon.method_5628(), now);
        if (LAST_DISPATCH.size() > 512) {
            LAST_DISPATCH.entrySet().removeIf(e -> now - e.getValue() > 1200L);
        }
        // With overlap on, an attack within the window of the previous one goes
        // out as a sped-up animation layer instead of restarting the animation.
        if (FxConfig.COMMON.moves.animationOverlap.get() && prevDispatch != null) {
            long gap = now - prevDispatch;
            int window = FxConfig.COMMON.moves.animationOverlapWindowTicks.get();
            // Gap of 0 means a second dispatch in the same tick; it is dropped.
            if (gap <= 0) return; // múltiples broadcasts en el mismo tick
            if (gap < window) {
                double maxSpeed = FxConfig.COMMON.moves.animationOverlapMaxSpeed.get();
                // Speed-up factor is window ÷ gap, never below 1 and never above the configured
                // maximum. With a window of 10 ticks and a gap of 4, the layer plays at 2.5×; a
                // gap of 1 would give 10×, which is then capped at the maximum.
                float speedUp = (float) Math.min(maxSpeed, Math.max(1.0, (double) window / gap));
                LAST_LAYER.put(pokemon.method_5628(), now);
                if (LAST_LAYER.size() > 512) {
                    LAST_LAYER.entrySet().removeIf(e -> now - e.getValue() > 1200L);
                }
                FxNetwork.sendNear(pokemon,
                        new AnimLayerPacket(pokemon.method_5628(),
                                new ArrayList<>(animations), speedUp,
                                FxConfig.COMMON.moves.animationOverlapMax.get()));
                return;
            }
        }

        PlayPosableAnimationPacket packet = new PlayPosableAnimationPacket(pokemon.method_5628(), animations, List.of());
        pkLevel.method_8390(class_3222.class,
                        class_238.method_30048(pokemon.method_19538(), 96, 96, 96), p -> true)
                .forEach(packet::sendToPlayer);
    }

    /**
     * Resolves the sound id for a move at a given stage: index 0 = melee/attack,
     * index 1 = projectile impact. An override entry is
     * {@code "movename=melee,impact"}; a blank half keeps the built-in default.
     */
    private static String soundOverrideFor(String moveName, int index, String def) {
        if (moveName == null || moveName.isBlank()) return def;
        for (String entry : FxConfig.COMMON.sounds.moveSoundOverrides.get()) {
            int eq = entry.indexOf('=');
            if (eq <= 0) continue;
            // The first entry whose name matches wins, even if its slot is blank. Entries with no
            // '=' or an empty name are skipped.
            if (entry.substring(0, eq).trim().equalsIgnoreCase(moveName)) {
                // "ember=,minecraft:x" gives the default for melee and minecraft:x for impact.
                // split drops trailing empties, so "ember=a," has one part and impact falls back
                // to def.
                String[] parts = entry.substring(eq + 1).split(",");
                if (index < parts.length && !parts[index].isBlank()) return parts[index].trim();
                return def;
            }
        }
        return def;
    }

    /** Broadcasts a positional sound to nearby players. */
    private static void playSound(class_1937 level, class_243 pos, String soundId, String elementalType) {
        // An id that does not parse plays nothing.
        class_2960 loc = class_2960.method_12829(soundId);
        if (loc == null) return;
        class_3414 event = class_7923.field_41172.method_10223(loc);
        // Ids missing from the registry still get an event built from the id, so custom sound ids
        // can play.
        if (event == null) event = class_3414.method_47908(loc);
        float pitch = 1.0F;
        if (FxConfig.COMMON.sounds.pitchByType.get() && elementalType != null) {
            // Deterministic per-type pitch 0.85–1.15 (same type → same pitch).
            int h = Math.floorMod(elementalType.hashCode(), 7);
            // floorMod keeps h in 0–6 even for a negative hashCode, so pitch runs 0.85–1.15 in
            // 0.05 steps. For example, h = 3 gives 1.0.
            pitch = 0.85F + h * 0.05F;
        }
        level.method_43128(null, pos.field_1352, pos.field_1351, pos.field_1350, event, class_3419.field_15254,
                FxConfig.COMMON.sounds.soundVolume.get().floatValue(), pitch);
    }
}
