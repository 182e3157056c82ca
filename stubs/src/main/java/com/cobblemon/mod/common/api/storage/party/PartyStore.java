// Stand-in for Cobblemon's PartyStore: six party slots, empty ones null; iteration skips empty slots.
package com.cobblemon.mod.common.api.storage.party;

import com.cobblemon.mod.common.pokemon.Pokemon;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

public class PartyStore implements Iterable<Pokemon> {
    public static final int SLOTS = 6;
    protected final Pokemon[] slots = new Pokemon[SLOTS];
    private final UUID uuid;

    public PartyStore(UUID uuid) { this.uuid = uuid; }

    /** The Pokémon in a slot, or null for an empty slot or an index outside 0..5. */
    public Pokemon get(int slot) { return slot >= 0 && slot < SLOTS ? slots[slot] : null; }

    public void set(int slot, Pokemon pokemon) {
        Pokemon old = slots[slot];
        if (old != null) old.setOwnerUUID(null);
        slots[slot] = pokemon;
        if (pokemon != null) pokemon.setOwnerUUID(ownerOf());
    }

    /** Puts the Pokémon in the first empty slot; false if the party is full. */
    public boolean add(Pokemon pokemon) {
        for (int i = 0; i < SLOTS; i++) {
            if (slots[i] == null) { set(i, pokemon); return true; }
        }
        return false;
    }

    public List<Pokemon> toList() {
        List<Pokemon> out = new ArrayList<>();
        for (Pokemon p : slots) if (p != null) out.add(p);
        return out;
    }

    /** Owner recorded on Pokémon put in this store; null (wild) for a plain party. */
    protected UUID ownerOf() { return null; }

    @Override public Iterator<Pokemon> iterator() { return toList().iterator(); }
}
