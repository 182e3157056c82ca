/*
 * Reads and decrements a Cobblemon move's PP through reflection, trying several accessor names and
 * caching the resolved public method per move class. getCurrent reports Integer.MAX_VALUE when PP
 * can't be read, and consumeOne treats that value as unlimited and allows the use.
 */
package com.ralsarix.util;

import com.cobblemon.mod.common.api.moves.Move;

import java.lang.reflect.Method;
import java.util.concurrent.ConcurrentHashMap;

public final class MovePP {

    /**
     * Per-class caches of the resolved accessor, held in concurrent maps so several threads can
     * resolve and share them.
     */
    private static final ConcurrentHashMap<Class<?>, Method> GET_CURRENT = new ConcurrentHashMap<>();
    private static final ConcurrentHashMap<Class<?>, Method> GET_MAX = new ConcurrentHashMap<>();
    private static final ConcurrentHashMap<Class<?>, Method> SET_CURRENT = new ConcurrentHashMap<>();

    /**
     * Candidate names are tried in array order, and the first public no-argument match wins.
     */
    private static final String[] CURRENT_GETTERS = {
            "getCurrentPp", "getCurrentPP", "getPp", "getPP", "currentPp",
    };
    private static final String[] MAX_GETTERS = {
            "getMaxPp", "getMaxPP", "getMaxpp", "maxPp",
    };
    private static final String[] CURRENT_SETTERS = {
            "setCurrentPp", "setCurrentPP", "setPp", "setPP",
    };

    private MovePP() {}

    public static int getCurrent(Move move) {
        // Integer.MAX_VALUE is the sentinel for unknown PP, which consumeOne treats as unlimited.
        if (move == null) return Integer.MAX_VALUE;
        Method m = GET_CURRENT.computeIfAbsent(move.getClass(),
                c -> findGetter(c, CURRENT_GETTERS));
        if (m == null) return Integer.MAX_VALUE;
        try {
            Object v = m.invoke(move);
            return v instanceof Number n ? n.intValue() : Integer.MAX_VALUE;
        } catch (Throwable t) {
            return Integer.MAX_VALUE;
        }
    }

    public static int getMax(Move move) {
        // An unknown maximum reads as 0.
        if (move == null) return 0;
        Method m = GET_MAX.computeIfAbsent(move.getClass(),
                c -> findGetter(c, MAX_GETTERS));
        if (m == null) return 0;
        try {
            Object v = m.invoke(move);
            return v instanceof Number n ? n.intValue() : 0;
        } catch (Throwable t) {
            return 0;
        }
    }

    public static boolean consumeOne(Move move) {
        if (move == null) return true;
        int current = getCurrent(move);
        if (current == Integer.MAX_VALUE) return true;
        // Returns false only when readable PP is zero or below; for example, a current value of 5
        // writes 4 and returns true.
        if (current <= 0) return false;
        Method setter = SET_CURRENT.computeIfAbsent(move.getClass(),
                c -> findSetter(c));
        // Without a setter, or if the write throws, the use is still allowed and PP stays
        // unchanged.
        if (setter == null) return true;
        try {
            setter.invoke(move, current - 1);
        } catch (Throwable ignored) {
        }
        return true;
    }

    private static Method findGetter(Class<?> cls, String[] names) {
        for (String name : names) {
            try {
                Method m = cls.getMethod(name);
                m.setAccessible(true);
                return m;
            } catch (NoSuchMethodException ignored) {
            }
        }
        return null;
    }

    private static Method findSetter(Class<?> cls) {
        for (String name : CURRENT_SETTERS) {
            // Each name is tried with a primitive int parameter before Integer.
            for (Class<?> paramType : new Class<?>[]{int.class, Integer.class}) {
                try {
                    Method m = cls.getMethod(name, paramType);
                    m.setAccessible(true);
                    return m;
                } catch (NoSuchMethodException ignored) {
                }
            }
        }
        return null;
    }
}
