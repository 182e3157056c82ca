package com.ralsarix.server;

import com.cobblemon.mod.common.api.moves.Move;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.ralsarix.FxConfig;
import com.ralsarix.combat.Body;
import com.ralsarix.combat.Brain;
import com.ralsarix.combat.DamageModel;
import com.ralsarix.combat.Delivery;
import com.ralsarix.combat.MoveCatalog;
import com.ralsarix.combat.MoveCooldowns;
import com.ralsarix.combat.Strike;
import com.ralsarix.combat.entity.MoveProjectile;
import com.ralsarix.network.BeamFxPacket;
import com.ralsarix.util.Msg;
import com.ralsarix.util.MovePP;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

import net.minecraft.class_124;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1675;
import net.minecraft.class_1676;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_238;
import net.minecraft.class_239;
import net.minecraft.class_2390;
import net.minecraft.class_243;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3959;
import net.minecraft.class_3965;
import net.minecraft.class_3966;
import net.minecraft.class_6025;

import org.joml.Vector3f;

/**
 * Tiro libre: el ataque se lanza como uno normal (exige PP, respeta el cooldown del move) pero se
 * dispara vía projectile/raycast hacia la mira con el ataque ORIGINAL (nombre, tipo).
 */
public final class FreeFire {

    /** Shots en curso → uuid del jugador que los disparó. */
    private static final Map<class_1297, UUID> FREE_SHOTS = new WeakHashMap<>();

    private FreeFire() { }

    public static boolean enabled() {
        return FxConfig.COMMON.selector.freeFire.get();
    }

    public static boolean isFreeShot(class_1297 projectile) {
        return FREE_SHOTS.containsKey(projectile);
    }

    /** Punto de mira: el del cliente si es válido y está dentro del rango (+12), si no un raycast desde los ojos. */
    public static class_243 aimPoint(class_3222 player, class_243 clientAim, double range) {
        // Aim point: the client's value if finite and within range + 12 blocks of the eyes,
        // otherwise a ray cast along the look direction; the result is never null.
        class_243 eye = player.method_33571();
        // Squared distances are compared, so no root is taken. For example, range 20 allows up to
        // 32 blocks, or 1024 squared. Any non-finite coordinate rejects the client aim.
        if (clientAim != null
                && Double.isFinite(clientAim.field_1352) && Double.isFinite(clientAim.field_1351)
                && Double.isFinite(clientAim.field_1350)
                && clientAim.method_1025(eye) <= (range + 12) * (range + 12)) {
            return clientAim;
        }
        // Fallback end point is exactly range blocks along the look direction. It is returned
        // unchanged when the ray hits nothing.
        class_243 end = eye.method_1019(player.method_5828(1.0F).method_1021(range));
        class_3965 hit = player.method_37908().method_17742(new class_3959(eye, end,
                class_3959.class_3960.field_17558, class_3959.class_242.field_1348, player));
        return hit.method_17783() == class_239.class_240.field_1332 ? hit.method_17784() : end;
    }

    /**
     * Punto de mira hacia un BLOQUE: centro de la cara tocada, o el centro del bloque sin cara conocida.
     */
    public static class_243 blockAimPoint(class_2338 pos, class_2350 face) {
        // Stepping 0.5 along the face normal moves from the block centre to that face's centre.
        // For example, centre y 64.5 on the upper face becomes 65.0.
        class_243 c = class_243.method_24953(pos);
        return face == null ? c
                : c.method_1031(0.5 * face.method_10148(), 0.5 * face.method_10164(), 0.5 * face.method_10165());
    }

    /** Como fire(..., releasing=false). */
    public static void fire(class_3222 player, class_3218 level, PokemonEntity pokemon, Move move, class_243 aim) {
        fire(player, level, pokemon, move, aim, false);
    }

    /**
     * Ejecuta el ataque: exige PP, respeta el cooldown del move y aplica el ataque ORIGINAL
     * (nombre, tipo).
     * {@code releasing=true}: el move llegó por el release de un charge → no se exige PP.
     */
    public static void fire(class_3222 player, class_3218 level, PokemonEntity pokemon, Move move, class_243 aim,
                            boolean releasing) {
        // The clamp runs first, so every later branch, including facing and projectile aim, uses
        // the clamped point.
        aim = AttackRules.clampToReach(player, aim); // limita la mira al alcance
        // This only checks that PP remain; nothing here deducts PP. A charge release skips the
        // check.
        if (!releasing && FxConfig.COMMON.selector.consumePP.get() && MovePP.getCurrent(move) <= 0) {
            player.method_7353(Msg.tr("no_pp_move", "\u00a1Sin PP para %s!", move.getDisplayName().getString())
                    .method_27692(class_124.field_1061), true);
            // Returning here leaves LAST_SHOT untouched, so a refused shot does not start the
            // free-fire cooldown.
            return;
        }

        // Cooldown propio del tiro libre por Pokémon → sin spam.
        long now = level.method_8510();
        Long last = LAST_SHOT.get(pokemon.method_5628());
        // Shots inside the window are dropped silently. The stored tick is not refreshed, so the
        // wait counts from the last accepted shot.
        if (last != null && now - last < FxConfig.COMMON.selector.freeFireCooldownTicks.get()) return;
        // Recorded before any branch, so status, melee and lightning shots also start this
        // cooldown.
        LAST_SHOT.put(pokemon.method_5628(), now);
        // Pruning runs only past 256 entries and drops ticks older than 1200.
        if (LAST_SHOT.size() > 256) LAST_SHOT.entrySet().removeIf(e -> now - e.getValue() > 1200);

        MoveCooldowns.use(pokemon, move, now); // start cooldown at the normal cast point
        String n = move.getName().toLowerCase(Locale.ROOT);
        String type = move.getType().getName();
        Delivery delivery = MoveCatalog.deliveryOf(move);

        // Look, facing and animation are set before branching, so every branch below shows the
        // same cast.
        Brain.of(pokemon).chooseManual(move, now);
        pokemon.method_5988().method_20248(aim.field_1352, aim.field_1351, aim.field_1350);
        Body.face(pokemon, aim, 360);
        BehaviorManager.markControlled(pokemon); // mark as player-controlled
        AttackEventHandler.playMoveAnimationNow(pokemon, move); // same visible animation as normal attacks

        // Origin is at 60% of the Pokémon's height. For example, a height of 2.0 gives 1.2 above
        // its feet.
        class_243 origin = pokemon.method_19538().method_1031(0, pokemon.method_17682() * 0.6, 0);
        class_243 dir = aim.method_1020(origin);
        // If the aim lies within 0.01 blocks of the origin, the player's look is used instead, so
        // normalizing never works on a near-zero vector.
        if (dir.method_1027() < 1.0E-4) dir = player.method_5828(1.0F);
        dir = dir.method_1029();

        // ── Status, moves de stats y BLAST: solo efecto visual en el sitio.
        boolean status = "status".equals(AttackEventHandler.categoryOf(move));
        // These branches return before damage is computed, so they never deal damage here.
        if (status || StatMoves.get(n) != null || delivery == Delivery.BLAST) {
            SmokeCloud.tryPlay(level, pokemon, n, aim.method_1031(0, 0.8, 0));
            MoveEffectFx.play(level, pokemon, pokemon.method_19538(), null, origin, n, type);
            return;
        }
        if (MoveCatalog.isMelee(move)) { // Melee: efecto justo delante del Pokémon.
            // The effect sits half the width plus 0.8 ahead. For example, width 1.0 puts it 1.3
            // blocks out.
            class_243 front = origin.method_1019(dir.method_1021(pokemon.method_17681() * 0.5 + 0.8));
            MoveEffectFx.play(level, pokemon, pokemon.method_19538(), null, front, n, type);
            return;
        }

        // ── Daño calculado por DamageModel (0 si falla) ─────────
        float damage;
        // Any failure yields 0. Projectiles still fly, and beams then draw instead of damaging.
        try { damage = DamageModel.damage(pokemon, move, null); } catch (Throwable t) { damage = 0; }

        // Lightning moves strike from the sky at the aim point.
        if (LightningStrike.isLightningMove(n)) {
            // Lightning is checked before delivery, so a listed move strikes from the sky even
            // when its delivery is direct.
            LightningStrike.strike(level, pokemon, move, null, aim, damage);
            return;
        }

        if (delivery.direct()) {
            beam(player, level, pokemon, move, n, type, origin, aim, damage, delivery == Delivery.SOUND);
            return;
        }

        // ── Fuego: disparo de llamas a la mira ─────────────────────────────────────────────────────
        if ("fire".equalsIgnoreCase(type)) {
            // Moves listados como blaze/firespin: ráfaga de 3; los demás: 1 disparo.
            boolean burst = FxConfig.COMMON.projectiles.blazeMoves.get().stream().anyMatch(n::equalsIgnoreCase)
                    || FxConfig.COMMON.projectiles.firespinMoves.get().stream().anyMatch(n::equalsIgnoreCase);
            // Only reached by non-direct moves; a direct fire move beams instead.
            BeamEffects.blazeShotAt(level, pokemon, aim, burst ? 3 : 1, damage, player.method_5667());
            return;
        }

        // ── Projectiles clásicos con el daño real ──
        boolean leafShot = delivery == Delivery.LEAVES; // daño = base/3 por hoja
        int shots = MoveCatalog.shots(n, level.field_9229);
        boolean bullet = delivery == Delivery.BULLET || delivery == Delivery.GUIDED;
        for (int i = 0; i < shots; i++) {
            MoveProjectile projectile = new MoveProjectile(level,
                    bullet ? MoveProjectile.Kind.BULLET : MoveProjectile.Kind.ARROW, pokemon, null);
            // Each leaf carries a third of the damage. For example, 12 gives 4 per leaf.
            projectile.configure(move, leafShot ? damage / 3F : damage);
            // Aimed for the flight it will have: homing kinds fly without gravity (AttackEventHandler.onEntityJoin).
            projectile.method_5875(bullet ? FxConfig.COMMON.projectiles.bulletHoming.get() : FxConfig.COMMON.projectiles.arrowHoming.get());
            // Divergence grows with each shot: leaves use 4, 6, 8…; others use 0.1, 1.6, 3.1….
            projectile.accurateShoot(aim.field_1352 - projectile.method_23317(),
                    aim.field_1351 - projectile.method_23318(), aim.field_1350 - projectile.method_23321(),
                    leafShot ? 1.3F : 1.6F, leafShot ? 4 + i * 2 : 0.1F + i * 1.5F);
            // Registered before spawning so onImpact can recognise the shot. The weak map drops
            // entries once a projectile is no longer referenced.
            FREE_SHOTS.put(projectile, player.method_5667());
            level.method_8649(projectile);
        }
    }

    /** Hitscan: daña a la primera entidad en la línea; si no hay impacto, dibuja el haz. */
    private static void beam(class_3222 player, class_3218 level, PokemonEntity pokemon, Move move,
            String n, String type, class_243 origin, class_243 aim, float damage, boolean sound) {
        class_243 to = aim;
        // The beam stops at the first block, so entities behind a wall are not hit.
        class_3965 block = level.method_17742(new class_3959(origin, aim,
                class_3959.class_3960.field_17558, class_3959.class_242.field_1348, pokemon));
        if (block.method_17783() == class_239.class_240.field_1332) to = block.method_17784();

        UUID owner = player.method_5667();
        // The search box is grown by 1 block. The filter excludes the caster, spectators and
        // anything friendly to the player.
        class_3966 hit = class_1675.method_18077(level, pokemon, origin, to,
                new class_238(origin, to).method_1014(1.0),
                e -> e instanceof class_1309 && e.method_5805() && e.method_5863() && !e.method_7325()
                        && e != pokemon && !FreeFire.isFriendly(owner, e));

        // A hit with zero damage falls through to the visual branch.
        if (hit != null && hit.method_17782() instanceof class_1309 victim && damage > 0) {
            BehaviorManager.setStickyTarget(pokemon, victim, level.method_8510());
            Strike.deal(pokemon, victim, damage);
            // Returning here skips the end-point effect, which plays only when nothing was
            // damaged.
            return;
        } else if (BeamFx.enabled()) {
            BeamFxPacket.Style style = sound ? BeamFxPacket.Style.SONIC : styleFor(n, type);
            BeamFx.toPoint(pokemon, to, style, BeamEffects.typeRgb(type),
                    14, 3, sound ? 0.8F : 0.34F, 0);
        } else {
            // fallback: línea de partículas de polvo
            int rgb = BeamEffects.typeRgb(type);
            class_2390 dust = new class_2390(
                    new Vector3f(((rgb >> 16) & 0xFF) / 255f, ((rgb >> 8) & 0xFF) / 255f, (rgb & 0xFF) / 255f), 1.2F);
            class_243 d = to.method_1020(origin);
            // About 3 particles per block, at least 2 steps. The loop is inclusive, so 10 blocks
            // give 30 steps and 31 particles.
            int steps = Math.max(2, (int) (d.method_1033() * 3));
            for (int i = 0; i <= steps; i++) {
                class_243 p = origin.method_1019(d.method_1021(i / (double) steps));
                level.method_14199(dust, p.field_1352, p.field_1351, p.field_1350, 1, 0.05, 0.05, 0.05, 0);
            }
        }
        MoveEffectFx.play(level, pokemon, pokemon.method_19538(), null, to, n, type, 3);
    }

    /** Estilo del haz visual según el move. */
    private static BeamFxPacket.Style styleFor(String moveName, String type) {
        // List membership wins over type. A null or unknown type gives ENERGY.
        if (MoveCatalog.listedAs(moveName, Delivery.LEAF_STORM)) return BeamFxPacket.Style.LEAF_STORM;
        if (MoveCatalog.listedAs(moveName, Delivery.WIND)) return BeamFxPacket.Style.WIND;
        return switch (type == null ? "" : type.toLowerCase(Locale.ROOT)) {
            case "water" -> BeamFxPacket.Style.WATER;
            case "fire" -> BeamFxPacket.Style.FIRE;
            case "ice" -> BeamFxPacket.Style.ICE;
            case "electric" -> BeamFxPacket.Style.ELECTRIC;
            case "psychic" -> BeamFxPacket.Style.PSYCHIC;
            case "dragon" -> BeamFxPacket.Style.DRAGON;
            default -> BeamFxPacket.Style.ENERGY;
        };
    }

    /** Tick del último tiro libre por id de entidad del Pokémon. */
    private static final Map<Integer, Long> LAST_SHOT = new HashMap<>();

    /**
     * Impacto de un tiro libre: true bloquea el impacto (entidad amiga del jugador o el propio
     * tirador); en otro caso el objetivo queda fijado como sticky target del Pokémon.
     */
    public static boolean onImpact(class_239 result, class_1676 projectile) {
        UUID owner = FREE_SHOTS.get(projectile);
        // Non-free shots are never blocked here.
        if (owner == null) return false;
        if (!(result instanceof class_3966 entityHit)) return false;
        class_1297 hit = entityHit.method_17782();
        // Friendly entities and the projectile's own owner block the impact, and no target is set.
        if (isFriendly(owner, hit) || hit == projectile.method_24921()) return true;
        // Hit válido disparado por un Pokémon: lo fija como objetivo.
        if (hit instanceof class_1309 v && projectile.method_24921() instanceof PokemonEntity s)
            BehaviorManager.setStickyTarget(s, v, projectile.method_37908().method_8510());
        return false;
    }

    /**
     * ¿{@code e} pertenece al jugador? Su propia entidad, una entidad que monta, su Pokémon o
     * cualquier entidad con dueño cuyo OWNER sea ese uuid.
     */
    static boolean isFriendly(UUID player, class_1297 e) {
        if (e.method_5667().equals(player)) return true; // su propia entidad
        // True when the player rides e.
        for (class_1297 passenger : e.method_5736()) // jinete
            if (passenger.method_5667().equals(player)) return true;
        // Pokémon de Cobblemon cuyo dueño es el jugador.
        if (e instanceof PokemonEntity pe) {
            try {
                if (player.equals(pe.getPokemon().getOwnerUUID())) return true;
            } catch (Throwable ignored) { /* sin pokemon resuelto */ }
        }
        // Cualquier otra entidad con dueño suyo.
        return e instanceof class_6025 owned
                && player.equals(owned.method_6139());
    }

    private static boolean contains(String[] list, String name) {
        if (list == null) return false;
        for (String s : list) if (name.equalsIgnoreCase(s)) return true;
        return false;
    }
}
