package com.ralsarix.server;

import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.ralsarix.FxConfig;
import com.ralsarix.combat.BrainHush;
import com.ralsarix.config.BlockAttacksConfig;
import com.ralsarix.config.ProjectilesConfig;
import com.ralsarix.network.BeamFxPacket;

import it.unimi.dsi.fastutil.longs.LongOpenHashSet;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;

import net.minecraft.class_1282;
import net.minecraft.class_1309;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_238;
import net.minecraft.class_2382;
import net.minecraft.class_2388;
import net.minecraft.class_2397;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3414;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3481;
import net.minecraft.class_7923;

/**
 * Terrain-manipulating move behaviours: digging, rock smashing, tree cutting,
 * freezing water and a fire line. Every block change is gated on
 * {@link AttackRules#griefingAllowed} and the per-block checks in
 * {@link AttackRules}. Dig, smash and cut first walk the user to the work
 * site and turn it toward the work, so it reads as a physical action.
 *
 *   - DIG    : drill a 3×3 shaft away from the clicked face
 *   - SMASH  : crush rock in a small sphere around the target
 *   - CUT    : fell the connected tree (or just the log column)
 *   - FREEZE : turn nearby water into ice
 *   - FLAME  : a fire line to the target that burns what it touches
 *
 * Which moves map to which behaviour comes from the config lists.
 */
public final class BlockAttacks {

    private BlockAttacks() {}

    public enum Kind { DIG, SMASH, CUT, FLAME, FREEZE, NONE }

    // sound id -> resolved once and reused
    private static final Map<String, class_3414> SOUND_CACHE = new ConcurrentHashMap<>();

    /** Custom SFX (ralsarix:*), resolved by id. */
    private static final String SND_DIG = "ralsarix:block.dig";
    private static final String SND_ROCKSMASH = "ralsarix:block.rocksmash";
    private static final String SND_CUT = "ralsarix:block.cut";
    private static final String SND_FREEZE = "ralsarix:block.freeze";

    /** Resolve which destructive behaviour a move id maps to, or NONE. */
    public static Kind kindOf(String moveName) {
        if (moveName == null) return Kind.NONE;
        String n = moveName.toLowerCase(Locale.ROOT);
        BlockAttacksConfig b = FxConfig.COMMON.blockAttacks;
        // The lists are checked in this order, so a move that appears in several lists gets the
        // first matching kind.
        if (inList(b.digMoves.get(), n)) return Kind.DIG;
        if (inList(b.rockSmashMoves.get(), n)) return Kind.SMASH;
        if (inList(b.cutMoves.get(), n)) return Kind.CUT;
        if (inList(b.freezeMoves.get(), n)) return Kind.FREEZE;
        ProjectilesConfig p = FxConfig.COMMON.projectiles;
        if (inList(p.dragonfireMoves.get(), n) || inList(p.blazeMoves.get(), n)
                || inList(p.firespinMoves.get(), n)) return Kind.FLAME;
        return Kind.NONE;
    }

    private static boolean inList(List<? extends String> list, String n) {
        for (String s : list) if (n.equalsIgnoreCase(s)) return true;
        return false;
    }

    /**
     * Run the terrain behaviour for {@code moveName}. {@code pos} is the
     * targeted block (the target point for flame moves). {@code face} is the
     * clicked side of that block — DIG drills away from it; may be null.
     * Returns true if the behaviour took effect.
     */
    public static boolean execute(class_3218 level, PokemonEntity pokemon, String moveName,
                                  class_2338 pos, class_2350 face) {
        switch (kindOf(moveName)) {
            case DIG -> {
                if (!griefingAllowed(level, pokemon)) return false;
                // settle on the ground first, THEN swing + drill away from the clicked face
                approachThen(level, pokemon, pos, () -> digSequence(level, pokemon, pos, face));
                // This returns true once the work is scheduled, not once any block has changed.
                return true;
            }
            case SMASH -> {
                // Rock is checked before the approach for the same reason, so the user does not
                // walk to a site with nothing to smash.
                if (!griefingAllowed(level, pokemon) || !anyInSphere(level, pos, 2, BlockAttacks::isRock))
                    return false;
                approachThen(level, pokemon, pos, () -> rockSmash(level, pokemon, pos));
                return true;
            }
            case CUT -> {
                if (!griefingAllowed(level, pokemon)) return false;
                // The log is looked up before the approach, so the user does not walk anywhere
                // when there is nothing to cut.
                class_2338 log = findLog(level, pos);
                if (log == null) return false;
                List<class_2338> tree = collectTree(level, log);
                if (tree.isEmpty()) return false;
                // a tree with natural leaves falls whole; a leafless pillar only loses its log column
                List<class_2338> logs = hasNaturalLeaves(level, tree) ? tree : collectColumn(level, log);
                class_2338 base = trunkBase(level, log);
                approachThen(level, pokemon, base, () -> cutSequence(level, pokemon, logs, base));
                return true;
            }
            case FREEZE -> {
                // FREEZE and FLAME skip the approach and act at once from where the user stands.
                return freeze(level, pokemon, pos);
            }
            case FLAME -> {
                flame(level, pokemon, pos);
                return true;
            }
            default -> { return false; }
        }
    }

    private static boolean griefingAllowed(class_3218 level, PokemonEntity pokemon) {
        return AttackRules.griefingAllowed(level, pokemon);
    }

    private static void playId(class_3218 level, class_243 pos, String id, float volume, float pitch) {
        class_3414 ev = SOUND_CACHE.get(id);
        if (ev == null) {
            class_2960 rl = class_2960.method_12829(id);
            // An id that fails to parse is not cached, so it is parsed again on every call.
            if (rl == null) return;
            ev = class_7923.field_41172.method_10223(rl);
            // Sound events that are not registered are built from the id, and that result is
            // cached like a registered one.
            if (ev == null) ev = class_3414.method_47908(rl); // not registered: play by id
            SOUND_CACHE.put(id, ev);
        }
        level.method_43128(null, pos.field_1352, pos.field_1351, pos.field_1350, ev, class_3419.field_15254, volume, pitch);
    }

    // ---- shared block work -------------------------------------------------

    /** Break one block with particles and its break sound, dropping its items; true if it broke. */
    private static boolean breakWithFx(class_3218 level, PokemonEntity pokemon, class_2338 p, class_2680 state) {
        // Air and blocks AttackRules refuses are skipped without effects. The caller's state is
        // used as given, not read again.
        if (state.method_26215() || !AttackRules.mayBreak(level, pokemon, p, state)) return false;
        class_243 c = class_243.method_24953(p);
        level.method_14199(new class_2388(class_2398.field_11217, state),
                c.field_1352, c.field_1351, c.field_1350, 14, 0.3, 0.3, 0.3, 0.08);
        level.method_43128(null, c.field_1352, c.field_1351, c.field_1350, state.method_26231().method_10595(),
                class_3419.field_15245, 0.8F, 0.9F + level.field_9229.method_43057() * 0.2F);
        // The true argument makes the block drop its items, and the pokemon is passed as the
        // breaker.
        level.method_8651(p, true, pokemon);
        return true;
    }

    private static boolean anyInSphere(class_3218 level, class_2338 center, int r, Predicate<class_2680> test) {
        // The limit is r*r + 1 so this precheck covers the same cells rockSmash breaks. For r = 2
        // it is 5, which keeps offsets like (2,1,0) and drops (2,1,1), whose squared distance is
        // 6.
        int limit = r * r + 1;
        class_2338.class_2339 m = new class_2338.class_2339();
        for (int dx = -r; dx <= r; dx++)
            for (int dy = -r; dy <= r; dy++)
                for (int dz = -r; dz <= r; dz++)
                    if (dx * dx + dy * dy + dz * dz <= limit
                            && test.test(level.method_8320(m.method_10103(center.method_10263() + dx,
                            center.method_10264() + dy, center.method_10260() + dz))))
                        return true;
        return false;
    }

    // ---- approach (walk to the work before it happens) ----------------------

    /** Walk the user toward the work site, THEN run {@code action} once it is
     *  within reach, or when the approach times out. */
    private static void approachThen(class_3218 level, PokemonEntity pokemon, class_2338 pos, Runnable action) {
        BlockAttacksConfig b = FxConfig.COMMON.blockAttacks;
        double reach = b.approachDistance.get();
        double reachSqr = reach * reach;
        int timeout = b.approachTimeoutTicks.get();
        // The walk target is the standing spot under pos, not pos itself. The look point below
        // still aims at the block that was clicked.
        class_243 target = class_243.method_24953(groundUnder(level, pos));
        // fixed look point: the target block itself
        double lookX = pos.method_10263() + 0.5, lookY = pos.method_10264() + 0.5, lookZ = pos.method_10260() + 0.5;
        // This flag is shared by the tick callback and the timeout callback, so the action runs at
        // most once. If the user is removed first, it never runs at all.
        boolean[] done = {false};
        EffectManager.schedule(timeout, tick -> {
            if (done[0] || pokemon.method_31481()) return;
            double dx = pokemon.method_23317() - target.field_1352, dz = pokemon.method_23321() - target.field_1350;
            // Only horizontal distance counts, so a target on a ledge or in a pit still counts as
            // reached when the user stands beside it.
            if (dx * dx + dz * dz <= reachSqr) {
                done[0] = true;
                pokemon.getNavigation().method_6340();
                pokemon.method_5988().method_20248(lookX, lookY, lookZ);
                action.run();   // work starts the moment it's in reach
                return;
            }
            // Re-pathing only every 10 ticks keeps a navigation restart off every tick. The hold
            // is renewed on the same beat.
            if (tick % 10 == 0) {
                BrainHush.hold(pokemon, "block", 40);
                pokemon.getNavigation().method_6337(target.field_1352, target.field_1351, target.field_1350, 1.15);
                pokemon.method_5988().method_20248(lookX, lookY, lookZ);
            }
        }, () -> {
            // timed out out of reach: do the work from where it stands
            if (done[0] || pokemon.method_31481()) return;
            done[0] = true;
            pokemon.getNavigation().method_6340();
            action.run();
        });
    }

    /** Walk down from {@code pos} (at most 24 blocks) to the first spot that
     *  stands on something other than air, logs or leaves. */
    private static class_2338 groundUnder(class_3218 level, class_2338 pos) {
        class_2338 p = pos;
        for (int i = 0; i < 24; i++) {
            class_2338 below = p.method_10074();
            class_2680 bs = level.method_8320(below);
            // Logs and leaves count as air here, so a click high in a tree walks to the ground
            // under it. This returns pos itself when the block below is already solid.
            if (!bs.method_26215() && !bs.method_26164(class_3481.field_15475) && !bs.method_26164(class_3481.field_15503)) return p;
            p = below;
        }
        // After 24 steps it gives up and returns the last spot, even if that spot is still over
        // air.
        return p;
    }

    // ---- DIG: excavate along the fired face, deepening as it goes -----------

    /** Soft terrain a drilled shaft may clear. */
    private static boolean isDiggable(class_2680 state) {
        return state.method_26164(class_3481.field_29822) || state.method_26164(class_3481.field_15466)
                || state.method_27852(class_2246.field_10255) || state.method_27852(class_2246.field_10460)
                || state.method_27852(class_2246.field_37576) || state.method_27852(class_2246.field_10114)
                || state.method_27852(class_2246.field_22090) || state.method_27852(class_2246.field_10491)
                || state.method_27852(class_2246.field_27879);
    }

    /** The tunnel runs OPPOSITE the fired face: click the floor and it drills
     *  straight DOWN, click a wall and it burrows INTO that wall. */
    private static class_2350 digDirection(class_2350 face) {
        if (face == null) return class_2350.field_11033;    // no face: drill down
        return switch (face) {
            case field_11036 -> class_2350.field_11033;
            case field_11033 -> class_2350.field_11036;
            default -> face.method_10153();
        };
    }

    /** The two axes perpendicular to {@code dir} — the layer's ring. */
    private static class_2350[] perpendicular(class_2350 dir) {
        // The switch covers all three axes, so no default is needed. The Y axis gives a horizontal
        // ring, and the X and Z axes each pair UP with the other horizontal axis.
        return switch (dir.method_10166()) {
            case field_11052 -> new class_2350[]{class_2350.field_11034, class_2350.field_11035};
            case field_11048 -> new class_2350[]{class_2350.field_11036, class_2350.field_11035};
            case field_11051 -> new class_2350[]{class_2350.field_11036, class_2350.field_11034};
        };
    }

    /** Clear a 3×3 shaft one layer per step along the dig direction, with dust
     *  around the user, pulling the user along; at the end the user gets a
     *  small hop out with a puff and the dig sound. */
    private static void digSequence(class_3218 level, PokemonEntity pokemon, class_2338 start,
                                    class_2350 face) {
        // Griefing is checked again because this runs after the approach, possibly many ticks
        // after execute.
        if (!griefingAllowed(level, pokemon)) return;
        BlockAttacksConfig cfg = FxConfig.COMMON.blockAttacks;
        class_2350 dir = digDirection(face);
        class_2350[] perp = perpendicular(dir);
        int depth = cfg.digDepth.get(), step = cfg.digLayerTicks.get();
        // a few spare ticks after the last layer
        int total = depth * step + 6;
        EffectManager.schedule(total, tick -> {
            if (pokemon.method_31481()) return;
            class_243 pp = pokemon.method_19538();
            // dust around the user while the work is in motion
            if (tick % 2 == 0) {
                level.method_14199(class_2398.field_17430, pp.field_1352, pp.field_1351 + 0.25, pp.field_1350, 2, 0.35, 0.15, 0.35, 0.005);
                level.method_14199(class_2398.field_11204, pp.field_1352, pp.field_1351 + 0.15, pp.field_1350, 3, 0.4, 0.10, 0.4, 0.01);
            }
            if (tick % step != 0) return;
            int layer = tick / step;
            if (layer >= depth) return;
            class_2338 center = start.method_10079(dir, layer);   // one layer deeper per beat
            pokemon.method_5988().method_20248(center.method_10263() + 0.5, center.method_10264() + 0.5, center.method_10260() + 0.5);
            boolean dug = false;
            for (int a = -1; a <= 1; a++)
                for (int b = -1; b <= 1; b++) {
                    class_2338 p = center.method_10079(perp[0], a).method_10079(perp[1], b);   // radius-1 ring
                    class_2680 state = level.method_8320(p);
                    if (isDiggable(state) && breakWithFx(level, pokemon, p, state)) dug = true;
                }
            class_243 c = class_243.method_24953(center);
            if (dug) {
                // Pitch rises 0.03 per layer, so each layer sounds a little higher.
                playId(level, c, SND_DIG, 0.9F, 0.9F + layer * 0.03F);
                level.method_14199(class_2398.field_11204, c.field_1352, c.field_1351, c.field_1350, 8, 0.4, 0.3, 0.4, 0.02);
            }
            // follow the shaft
            BrainHush.hold(pokemon, "block", 40);
            pokemon.getNavigation().method_6337(c.field_1352, c.field_1351, c.field_1350, 1.0);
            if (dir == class_2350.field_11036) {
                // digging upward: a small lift toward the opening
                pokemon.method_18799(pokemon.method_18798().method_1031(0, 0.32, 0));
                pokemon.field_6007 = true;
            } else if (dir.method_10166() != class_2350.class_2351.field_11052) {
                // burrowing INTO a wall: a gentle shove toward the breach
                class_243 push = new class_243(dir.method_10148(), 0, dir.method_10165()).method_1021(0.12);
                pokemon.method_18799(pokemon.method_18798().method_1019(push));
                pokemon.field_6007 = true;
            }
        }, () -> {
            if (pokemon.method_31481()) return;
            // the final beat: a hop out with a puff around the user
            pokemon.method_18799(pokemon.method_18798().method_1031(0, 0.42, 0));
            pokemon.field_6007 = true;
            class_243 pp = pokemon.method_19538();
            level.method_14199(class_2398.field_11203, pp.field_1352, pp.field_1351 + 0.2, pp.field_1350, 12, 0.4, 0.1, 0.4, 0.04);
            playId(level, pp, SND_DIG, 0.7F, 1.4F);
        });
    }

    // ---- SMASH: crush rock around the target --------------------------------

    private static boolean isRock(class_2680 state) {
        return state.method_26164(class_3481.field_25806) || state.method_26164(class_3481.field_25807)
                || state.method_27852(class_2246.field_10445) || state.method_27852(class_2246.field_9989)
                || state.method_27852(class_2246.field_29031) || state.method_27852(class_2246.field_27114)
                || state.method_27852(class_2246.field_28049) || state.method_26164(class_3481.field_28992);
    }

    /** Crush rock into rubble within a small sphere around the target block,
     *  with a burst of particles and sounds at its center. */
    private static void rockSmash(class_3218 level, PokemonEntity pokemon, class_2338 center) {
        if (!griefingAllowed(level, pokemon)) return;
        class_243 c = class_243.method_24953(center);
        level.method_14199(class_2398.field_11236, c.field_1352, c.field_1351, c.field_1350, 3, 0.4, 0.4, 0.4, 0.0);
        level.method_14199(class_2398.field_11221, c.field_1352, c.field_1351, c.field_1350, 1, 0.0, 0.0, 0.0, 0.0);
        level.method_60511(null, c.field_1352, c.field_1351, c.field_1350, class_3417.field_15152,
                class_3419.field_15245, 0.9F, 1.3F + level.field_9229.method_43057() * 0.2F);
        playId(level, c, SND_ROCKSMASH, 1.0F, 1.0F);
        class_2338.class_2339 m = new class_2338.class_2339();
        for (int dx = -2; dx <= 2; dx++)
            for (int dy = -2; dy <= 2; dy++)
                for (int dz = -2; dz <= 2; dz++) {
                    // This is the same sphere anyInSphere tests with r = 2. If the two bounds
                    // drift apart, SMASH can walk up and then break nothing, or refuse while rock
                    // is in range.
                    if (dx * dx + dy * dy + dz * dz > 5) continue;
                    m.method_10103(center.method_10263() + dx, center.method_10264() + dy, center.method_10260() + dz);
                    class_2680 state = level.method_8320(m);
                    // m is a mutable cursor that gets reused, so an immutable copy is passed on.
                    if (isRock(state)) breakWithFx(level, pokemon, m.method_10062(), state);
                }
    }

    // ---- CUT: drop the whole tree -------------------------------------------

    private static class_2338 findLog(class_3218 level, class_2338 clicked) {
        if (level.method_8320(clicked).method_26164(class_3481.field_15475)) return clicked;
        class_2338.class_2339 probe = clicked.method_25503();
        // This looks at the clicked block and then up to 6 blocks below it, so a click on a leaf
        // or just above a stump still finds a log.
        for (int i = 0; i < 6; i++) {
            probe.method_10098(class_2350.field_11033);
            if (level.method_8320(probe).method_26164(class_3481.field_15475)) return probe.method_10062();
        }
        return null;
    }

    /** Logs connected to {@code startLog} (diagonals included), bounded by
     *  {@code cutMaxBlocks}, sorted bottom-up to fell by. */
    private static List<class_2338> collectTree(class_3218 level, class_2338 startLog) {
        int max = FxConfig.COMMON.blockAttacks.cutMaxBlocks.get();
        List<class_2338> result = new ArrayList<>();
        LongOpenHashSet visited = new LongOpenHashSet();
        ArrayDeque<class_2338> queue = new ArrayDeque<>();
        class_2338.class_2339 m = new class_2338.class_2339();
        queue.add(startLog);
        visited.add(startLog.method_10063());
        // The cap limits how many logs are collected, not how many are queued. If cutMaxBlocks is
        // 0 or less, the result is empty and CUT returns false.
        while (!queue.isEmpty() && result.size() < max) {
            class_2338 p = queue.poll();
            result.add(p);
            for (int dx = -1; dx <= 1; dx++)
                for (int dy = -1; dy <= 1; dy++)
                    for (int dz = -1; dz <= 1; dz++) {
                        if (dx == 0 && dy == 0 && dz == 0) continue;
                        m.method_10103(p.method_10263() + dx, p.method_10264() + dy, p.method_10260() + dz);
                        // A position is marked visited before its block is read, so a non-log
                        // neighbour shared by several logs is read only once.
                        if (!visited.add(m.method_10063())) continue;
                        if (level.method_8320(m).method_26164(class_3481.field_15475)) queue.add(m.method_10062());
                    }
        }
        // Sorting by Y makes cutSequence fell from the bottom up. The sort is stable, so positions
        // at the same height keep their search order.
        result.sort(Comparator.comparingInt(class_2382::method_10264));
        return result;
    }

    /** The trunk's logs as a plain vertical run: walk down to its base (bounded
     *  by {@code cutMaxBlocks}), then collect upward through unbroken logs. */
    private static List<class_2338> collectColumn(class_3218 level, class_2338 log) {
        int max = FxConfig.COMMON.blockAttacks.cutMaxBlocks.get();
        class_2338.class_2339 bottom = log.method_25503();
        // The base is at most cutMaxBlocks below log. The upward pass then stops at the first
        // non-log or after cutMaxBlocks entries.
        while (log.method_10264() - bottom.method_10264() < max
                && level.method_8320(bottom.method_10074()).method_26164(class_3481.field_15475)) bottom.method_10098(class_2350.field_11033);
        List<class_2338> column = new ArrayList<>();
        class_2338.class_2339 p = bottom.method_25503();
        while (column.size() < max && level.method_8320(p).method_26164(class_3481.field_15475)) {
            column.add(p.method_10062());
            p.method_10098(class_2350.field_11036);
        }
        return column;
    }

    /** Is any of {@code logs} touching a non-persistent (naturally grown) leaf block? */
    private static boolean hasNaturalLeaves(class_3218 level, List<class_2338> logs) {
        class_2338.class_2339 m = new class_2338.class_2339();
        for (class_2338 p : logs) for (class_2350 d : class_2350.values()) {
            class_2680 s = level.method_8320(m.method_25505(p, d));
            // Only leaves with the persistent property set to false count. Persistent leaves do
            // not make a log pile fall whole.
            if (s.method_26164(class_3481.field_15503) && s.method_28498(class_2397.field_11200)
                    && !s.method_11654(class_2397.field_11200)) return true;
        }
        return false;
    }

    private static class_2338 trunkBase(class_3218 level, class_2338 startLog) {
        class_2338.class_2339 base = startLog.method_25503();
        while (level.method_8320(base.method_10074()).method_26164(class_3481.field_15475)) base.method_10098(class_2350.field_11033);
        return base.method_10062();
    }

    /** Fell the logs one per step, bottom-up, with chop particles and sound,
     *  keeping the user near the trunk base. */
    private static void cutSequence(class_3218 level, PokemonEntity pokemon, List<class_2338> logs, class_2338 base) {
        if (!griefingAllowed(level, pokemon)) return;
        BlockAttacksConfig cfg = FxConfig.COMMON.blockAttacks;
        int step = cfg.cutBlockTicks.get();
        // Log i is handled on tick i * step, and the 2 extra ticks cover the last one. For
        // example, 10 logs with step 3 schedule 32 ticks.
        int total = logs.size() * step + 2;
        class_243 anchor = class_243.method_24953(base);
        EffectManager.schedule(total, tick -> {
            if (pokemon.method_31481()) return;
            // walk back toward the trunk base if the user drifted away
            if (tick % 10 == 0 && pokemon.method_5649(anchor.field_1352, anchor.field_1351, anchor.field_1350) > 9.0D) {
                BrainHush.hold(pokemon, "block", 40);
                pokemon.getNavigation().method_6337(anchor.field_1352, anchor.field_1351, anchor.field_1350, 1.1);
            }
            if (tick % step != 0) return;
            int idx = tick / step;
            if (idx >= logs.size()) return;
            class_2338 p = logs.get(idx);
            class_2680 state = level.method_8320(p);
            // A log that is already gone, because it was broken some other way, is skipped
            // silently but still uses up its tick.
            if (!state.method_26164(class_3481.field_15475)) return;
            pokemon.method_5988().method_20248(p.method_10263() + 0.5, p.method_10264() + 0.5, p.method_10260() + 0.5);
            class_243 c = class_243.method_24953(p);
            level.method_14199(class_2398.field_11227, c.field_1352, c.field_1351, c.field_1350, 2, 0.25, 0.25, 0.25, 0.0);
            level.method_14199(class_2398.field_11205, c.field_1352, c.field_1351, c.field_1350, 8, 0.35, 0.35, 0.35, 0.2);
            // a diagonal arc traced through the chopped block
            for (int i = 0; i < 6; i++) {
                // t runs from -0.5 to 0.5 in six steps, so the arc spans ±0.45 on x and y around
                // the block center.
                double t = i / 5.0 - 0.5;
                level.method_14199(class_2398.field_11208, c.field_1352 + t * 0.9, c.field_1351 + t * 0.9, c.field_1350, 1, 0.02, 0.02, 0.02, 0.0);
            }
            // The pitch cycles through 1.00, 1.05, 1.10 and 1.15.
            playId(level, c, SND_CUT, 0.8F, 1.0F + (idx % 4) * 0.05F);
            breakWithFx(level, pokemon, p, state);
        });
    }

    // ---- FREEZE: water turns to ice ----------------------------------------

    private static boolean freeze(class_3218 level, PokemonEntity pokemon, class_2338 center) {
        if (!griefingAllowed(level, pokemon)) return false;
        int radius = FxConfig.COMMON.blockAttacks.freezeRadius.get();
        int r2 = radius * radius;
        boolean any = false;
        class_2338.class_2339 m = new class_2338.class_2339();
        for (int dx = -radius; dx <= radius; dx++)
            for (int dz = -radius; dz <= radius; dz++) {
                // Only the x/z disc is tested against the radius, and each column covers three
                // heights. For example, radius 2 gives 13 columns, so 39 blocks are checked.
                if (dx * dx + dz * dz > r2) continue;
                for (int dy = -1; dy <= 1; dy++) {
                    m.method_10103(center.method_10263() + dx, center.method_10264() + dy, center.method_10260() + dz);
                    // per-block check: only where the user may place
                    if (level.method_8320(m).method_27852(class_2246.field_10382) && AttackRules.mayPlace(level, pokemon, m.method_10062())) {
                        // Flag 3 updates neighbours and sends the change to clients.
                        level.method_8652(m, class_2246.field_10295.method_9564(), 3);
                        any = true;
                    }
                }
            }
        // The particles and sound play even when nothing froze. In that case the method returns
        // false.
        class_243 c = class_243.method_24953(center);
        level.method_14199(class_2398.field_28013, c.field_1352, c.field_1351 + 0.6, c.field_1350, 24, radius * 0.5, 0.4, radius * 0.5, 0.02);
        playId(level, c, SND_FREEZE, 1.0F, 1.0F);
        return any;
    }

    // ---- FLAME: a fire line from the user to the target ---------------------

    /** Fire travels from the user's chest to the target point, burning each
     *  living entity near the line once, and on arrival may set fire around
     *  the target. */
    private static void flame(class_3218 level, PokemonEntity pokemon, class_2338 targetPos) {
        class_243 to = class_243.method_24953(targetPos);
        int travel = FxConfig.COMMON.blockAttacks.flameTravelTicks.get();
        // the effect lasts at least until the front has reached the target
        int dur = Math.max(FxConfig.COMMON.effects.beamEffectDurationTicks.get(), travel + 6);
        // Entities are keyed by their id, so one entity is burned and damaged at most once per
        // cast, however many ticks it stays near the line.
        Set<Integer> burned = new HashSet<>(); // each mob catches fire once
        // Griefing is read once here, and only block placement depends on it. Entity burning and
        // damage happen either way.
        boolean canGrief = griefingAllowed(level, pokemon);        // may place fire blocks
        boolean[] ignited = {false};   // the arrival burst fires only once
        class_1282 source = pokemon.method_48923().method_48812(pokemon);
        // with the beam renderer enabled the server skips its own trail particles
        boolean pixel = BeamFx.enabled();
        if (pixel) BeamFx.toPoint(pokemon, to, BeamFxPacket.Style.FIRE, 0xFF7A1C, dur, travel, 0.4F, 0);
        EffectManager.schedule(dur, tick -> {
            if (pokemon.method_31481()) return;
            // The origin is recomputed every tick from the user's current position at 0.72 of its
            // height. The line follows the user while the target stays fixed.
            class_243 from = pokemon.method_19538().method_1031(0, pokemon.method_17682() * 0.72D, 0);
            class_243 delta = to.method_1020(from);
            // The front is (tick + 1) / travel. For example, with travel 10 it reaches the target
            // on tick 9.
            double front = Math.min(1.0, (tick + 1) / (double) travel);   // fraction of the line reached
            if (!pixel) {
                // flames scattered along the reached part of the line
                for (int i = 0; i < 12; i++) {
                    class_243 p = from.method_1019(delta.method_1021(level.field_9229.method_43058() * front));
                    level.method_14199(class_2398.field_11240, p.field_1352, p.field_1351, p.field_1350, 1, 0.16, 0.16, 0.16, 0.03);
                }
                if (front < 1.0) {
                    class_243 head = from.method_1019(delta.method_1021(front));
                    level.method_14199(class_2398.field_11240, head.field_1352, head.field_1351, head.field_1350, 6, 0.12, 0.12, 0.12, 0.02);
                    level.method_14199(class_2398.field_27783, head.field_1352, head.field_1351, head.field_1350, 4, 0.10, 0.10, 0.10, 0.01);
                }
            }
            // every few ticks, set fire to and hurt living entities near the line
            if (tick % 3 == 0) {
                for (int seg = 1; seg <= 4; seg++) {
                    // Every 3 ticks, four points along the part of the line reached so far are
                    // checked, each with a box 1.6 wide around it.
                    class_243 p = from.method_1019(delta.method_1021(front * seg / 4.0));
                    for (class_1309 e : level.method_8390(
                            class_1309.class,
                            class_238.method_30048(p, 1.6, 1.6, 1.6),
                            other -> other != pokemon)) {
                        if (burned.add(e.method_5628())) {
                            e.method_5639(4.0F);
                            e.method_5643(source, 2.0F);
                        }
                    }
                }
            }
            // on arrival: a burst at the target, then fire around it
            if (!ignited[0] && front >= 1.0) {
                ignited[0] = true;
                level.method_14199(class_2398.field_11239, to.field_1352, to.field_1351, to.field_1350, 4, 0.3, 0.3, 0.3, 0.0);
                level.method_14199(class_2398.field_11240, to.field_1352, to.field_1351, to.field_1350, 24, 0.5, 0.4, 0.5, 0.05);
                // This return only ends the current tick. ignited is already set, so placement is
                // never tried again.
                if (!canGrief) return;  // every block write below needs griefing
                for (int i = 0; i < 5; i++) {
                    // The x and z offsets are in -1..1 and the y offset is in 0..1. Fire is placed
                    // only in air above a solid block, so some of the five tries may place
                    // nothing.
                    class_2338 p = targetPos.method_10069(level.field_9229.method_43048(3) - 1, level.field_9229.method_43048(2), level.field_9229.method_43048(3) - 1);
                    if (level.method_8320(p).method_26215() && level.method_8320(p.method_10074()).method_26216(level, p.method_10074())
                            && AttackRules.mayPlace(level, pokemon, p)) level.method_8652(p, class_2246.field_10036.method_9564(), 3);
                }
                class_2338 above = targetPos.method_10084();
                if (level.method_8320(above).method_26215() && AttackRules.mayPlace(level, pokemon, above))
                    level.method_8652(above, class_2246.field_10036.method_9564(), 3);
            }
        });
    }

}
