package com.ralsarix.client;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Caché cliente de (entityId → {@link FxData}).
 *
 * Limpieza best-effort:
 *   - al superar 256 entradas se purgan las de más de 60s
 */
public final class ClientFxCache {
    public record FxData(String moveName, float movePower, long timestamp) {}

    private static final Map<Integer, FxData> CACHE = new ConcurrentHashMap<>();
    private static final long EXPIRE_MS = 60_000L;

    private ClientFxCache() {}

    /** Registra el move al que {@code entityId} debe responder visualmente. */
    public static void put(int entityId, String moveName, float movePower) {
        long now = System.currentTimeMillis();
        // A null move name is stored as an empty string, so get never returns a null moveName.
        CACHE.put(entityId, new FxData(moveName == null ? "" : moveName.toLowerCase(), movePower, now));
        // The purge runs only when a put pushes the size past 256. It drops only entries older
        // than 60 s, so the map can stay above 256.
        if (CACHE.size() > 256) {
            Iterator<FxData> it = CACHE.values().iterator();
            while (it.hasNext()) {
                if (now - it.next().timestamp() > EXPIRE_MS) it.remove();
            }
        }
    }

    /** Obtiene el FX registrado o {@code null} si no hay ninguno. */
    public static FxData get(int entityId) {
        return CACHE.get(entityId);
    }

    /** Limpia la entrada de la entidad. */
    public static void remove(int entityId) {
        CACHE.remove(entityId);
    }
}
