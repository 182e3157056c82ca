package com.ralsarix.client;

import com.cobblemon.mod.common.battles.BattleFormat;
import com.cobblemon.mod.common.client.CobblemonClient;
import com.cobblemon.mod.common.client.storage.ClientStorageManager;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.net.messages.server.BattleChallengePacket;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.ralsarix.RalsaRix;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.class_1297;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3675;
import net.minecraft.class_746;

/**
 * Lets the player challenge a nearby wild Pokémon that has recently aggroed on them
 * to a regular battle with the selected party member.
 */
public final class StartBattleHandler {

    /**
     * Press while a Pokémon of yours is selected.
     */
    public static final class_304 START_BATTLE_KEY = new class_304(
            "key.ralsarix.start_battle",
            class_3675.class_307.field_1668, -1,
            "key.categories.ralsarix");

    /**
     * A Pokémon stays challengeable for this many client ticks after it was last
     * marked as aggroed on us.
     */
    private static final long VALID_TICKS = 60L;

    /** Pokémon id -> last client tick it held aggro on us. */
    private static final Map<Integer, Long> AGGRO = new HashMap<>();

    private StartBattleHandler() {}

    /** Forgets every recorded aggro. */
    static void clear() {
        AGGRO.clear();
    }

    /**
     * Records that this Pokémon has just aggroed on us. Once the map grows past 64
     * entries, stale ones are pruned.
     */
    public static void markAggro(int pokemonId) {
        class_310 mc = class_310.method_1551();
        if (mc.field_1687 == null) return;
        // Overwrites any earlier tick for this id, so the challenge window always counts from the
        // latest mark.
        AGGRO.put(pokemonId, mc.field_1687.method_8510());
        // Pruning waits until more than 64 entries, so a normal call is a single put; only entries
        // older than VALID_TICKS go, and the map may stay above 64.
        if (AGGRO.size() > 64) {
            AGGRO.entrySet().removeIf(e -> mc.field_1687.method_8510() - e.getValue() > VALID_TICKS);
        }
    }

    private static boolean isAggroOnMe(class_1297 e, long now) {
        Long seen = AGGRO.get(e.method_5628());
        // Inclusive bound: marked at tick 100, still challengeable at 160 but not at 161.
        return seen != null && now - seen <= VALID_TICKS;
    }

    /** Called every client tick. */
    public static void onClientTick() {
        class_310 mc = class_310.method_1551();

        // Drains every queued press, so several presses in one tick start at most one challenge.
        boolean pressed = false;
        while (START_BATTLE_KEY.method_1436()) pressed = true;

        if (pressed && mc.field_1724 != null && mc.field_1687 != null) {
            // Any failure is logged and swallowed so it cannot break the client tick.
            try { startBattle(mc, mc.field_1724); }
            catch (Throwable t) { RalsaRix.LOGGER.warn("[Cobble Strike] No se pudo desafiar a un combate", t); }
            return;
        }
    }

    private static void startBattle(class_310 mc, class_746 player) {
        if (player.method_7325() || mc.field_1755 != null) return;

        ClientStorageManager storage = CobblemonClient.INSTANCE.getStorage();
        // A selected slot of -1 means none is selected; an ongoing battle also blocks a new
        // challenge.
        if (CobblemonClient.INSTANCE.getBattle() != null || storage.getSelectedSlot() == -1) return;

        Pokemon mine = storage.getMyParty().get(storage.getSelectedSlot());
        if (mine == null || mine.getCurrentHealth() <= 0) return;

        // One tick value for the whole search, so every candidate is judged against the same
        // window.
        long now = mc.field_1687.method_8510();
        // Candidates are pre-filtered by the aggro map.
        for (PokemonEntity wild : mc.field_1687.method_8390(PokemonEntity.class,
                player.method_5829().method_1014(10.0),
                e -> e.method_35057() == null && isAggroOnMe(e, now))) {

            // Only the first candidate that passes canBattle is challenged; the rest are ignored.
            if (!wild.canBattle(player)) continue;

            new BattleChallengePacket(
                    wild.method_5628(), mine.getUuid(),
                    BattleFormat.Companion.getGEN_9_SINGLES()
            ).sendToServer();
            return;
        }
    }
}
