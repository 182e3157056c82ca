package com.ralsarix.server;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.function.IntConsumer;

/**
 * Lightweight tick scheduler for staged effects.
 *
 * Effects registered here run a {@code perTick} consumer every server tick
 * for {@code totalTicks} and then a one-shot {@code onFinish}. An effect whose
 * {@code perTick} throws is dropped without running {@code onFinish}.
 */
public final class EffectManager {
    /** Tasks executed each server tick; new ones wait in PENDING since schedule() can be called mid-iteration. */
    private static final List<TimedEffect> ACTIVE = new ArrayList<>();
    private static final List<TimedEffect> PENDING = new ArrayList<>();

    /** Hard cap to keep a runaway setup from queueing unbounded work. */
    private static final int MAX_TASKS = 4096;

    private EffectManager() {}

    /** Clears every active and pending effect. */
    public static void clear() {
        // Nothing is run, so onFinish actions of cleared effects are discarded.
        ACTIVE.clear();
        PENDING.clear();
    }

    public static final class TimedEffect {
        final int totalTicks;
        int tick;
        final IntConsumer perTick;
        final Runnable onFinish;

        TimedEffect(int totalTicks, IntConsumer perTick, Runnable onFinish) {
            this.totalTicks = totalTicks;
            this.perTick = perTick;
            this.onFinish = onFinish;
        }
    }

    /**
     * Schedules a staged effect. {@code perTick} receives the current tick
     * (0-based); {@code durationTicks} is the total run length.
     */
    public static void schedule(int durationTicks, IntConsumer perTick) {
        schedule(durationTicks, perTick, null);
    }

    /**
     * Schedules an effect with a one-shot payoff after the last tick.
     *
     * @param durationTicks total number of ticks to execute
     * @param perTick       invoked each server tick with the current step
     * @param onFinish      one-shot final action, may be null
     */
    public static void schedule(int durationTicks, IntConsumer perTick, Runnable onFinish) {
        // At the cap a new effect is dropped silently and the caller gets no signal.
        if (ACTIVE.size() + PENDING.size() >= MAX_TASKS) return;
        PENDING.add(new TimedEffect(durationTicks, perTick, onFinish));
    }

    /** Advances all active effects by one tick and retires finished ones. */
    public static void tick() {
        // Pending effects join at the start of a tick, so one scheduled during a tick first runs
        // on the next tick.
        if (!PENDING.isEmpty()) { ACTIVE.addAll(PENDING); PENDING.clear(); }
        if (ACTIVE.isEmpty()) return;

        Iterator<TimedEffect> it = ACTIVE.iterator();
        while (it.hasNext()) {
            TimedEffect e = it.next();
            try {
                // perTick sees 0 to totalTicks - 1. With totalTicks 3 it gets 0, 1 and 2, and
                // onFinish runs in the same tick as the call with 2.
                if (e.perTick != null) e.perTick.accept(e.tick);
            } catch (Throwable t) {
                it.remove();
                continue;
            }
            e.tick++;
            // A duration of 0 or less still runs perTick once, at tick 0, before finishing.
            if (e.tick >= e.totalTicks) {
                try {
                    // A failing onFinish is swallowed and the effect is still removed.
                    if (e.onFinish != null) e.onFinish.run();
                } catch (Throwable ignored) {}
                it.remove();
            }
        }
    }
}
