package com.ralsarix.orders;

import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.ralsarix.combat.Body;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.class_243;
import net.minecraft.class_2487;

/** Standing orders per Pokémon: follow (default), wander near the owner, or guard
    a fixed anchor. Stored in the Pokémon's persistent data and cached per entity;
    guard anchors are tagged with the dimension they were set in. */
public final class Orders {
    private static final String KEY = "ralsarix_order";

    public enum Order { FOLLOW, WANDER, GUARD }

    private static final class State {
        Order order = Order.FOLLOW;
        class_243 anchor;
        String dimension = "";
    }

    /**
     * Persistent data is read once per entity and cached. set() writes both the cache and the
     * data.
     */
    private static final Map<PokemonEntity, State> CACHE = new WeakHashMap<>();

    private Orders() {}

    private static State state(PokemonEntity pokemon) {
        State s = CACHE.get(pokemon);
        if (s != null) return s;
        s = new State();
        class_2487 tag = pokemon.getPokemon().getPersistentData().method_10562(KEY);
        int ordinal = tag.method_10550("order");
        Order[] all = Order.values();
        // The ordinal is stored, so reordering Order changes what saved values mean. Out-of-range
        // values keep FOLLOW.
        if (ordinal >= 0 && ordinal < all.length) s.order = all[ordinal];
        // Only "ax" is checked; set() always writes ax, ay and az together.
        if (tag.method_10545("ax"))
            s.anchor = new class_243(tag.method_10574("ax"), tag.method_10574("ay"), tag.method_10574("az"));
        s.dimension = tag.method_10558("dim"); // "" when absent: the anchor is then used in any dimension
        CACHE.put(pokemon, s);
        return s;
    }

    public static Order get(PokemonEntity pokemon) { return state(pokemon).order; }

    /** The guard anchor — only while guarding and only in the dimension it was set
        in. Null = no guard duty. */
    public static class_243 anchor(PokemonEntity pokemon) {
        State s = state(pokemon);
        if (s.order != Order.GUARD || s.anchor == null) return null;
        String here = Body.level(pokemon).method_27983().method_29177().toString();
        // In another dimension this returns null, which also keeps PostGoal inactive there.
        return s.dimension.isEmpty() || s.dimension.equals(here) ? s.anchor : null;
    }

    public static void set(PokemonEntity pokemon, Order order, class_243 anchor) {
        State s = state(pokemon);
        s.order = order;
        // GUARD without an anchor guards the current position. Any other order drops the anchor.
        s.anchor = order == Order.GUARD ? (anchor != null ? anchor : pokemon.method_19538()) : null;
        // The dimension is recorded for every order, not only GUARD.
        s.dimension = Body.level(pokemon).method_27983().method_29177().toString();
        class_2487 bag = new class_2487();
        bag.method_10569("order", order.ordinal());
        if (s.anchor != null) {
            bag.method_10549("ax", s.anchor.field_1352);
            bag.method_10549("ay", s.anchor.field_1351);
            bag.method_10549("az", s.anchor.field_1350);
        }
        bag.method_10582("dim", s.dimension);
        // The whole tag is replaced, so switching away from GUARD removes the stored anchor keys.
        pokemon.getPokemon().getPersistentData().method_10566(KEY, bag);
    }

    /** Cycles to the next order, wrapping around. */
    public static Order next(Order order) {
        Order[] all = Order.values();
        // Example: GUARD (last) wraps to FOLLOW.
        return all[(order.ordinal() + 1) % all.length];
    }
}
