// Stand-in for Cobblemon's ClientParty: the client's copy of the party, six nullable slots.
package com.cobblemon.mod.common.client.storage;

import com.cobblemon.mod.common.pokemon.Pokemon;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

public class ClientParty implements Iterable<Pokemon> {
    private final List<Pokemon> slots;

    public ClientParty(int slots) { this.slots = new ArrayList<>(Arrays.asList(new Pokemon[slots])); }

    public List<Pokemon> getSlots() { return slots; }

    public Pokemon get(int slot) { return slot >= 0 && slot < slots.size() ? slots.get(slot) : null; }

    public void set(int slot, Pokemon pokemon) { slots.set(slot, pokemon); }

    /** Slot of the Pokémon with this id, or -1. */
    public int getPosition(UUID pokemonId) {
        for (int i = 0; i < slots.size(); i++) {
            Pokemon p = slots.get(i);
            if (p != null && p.getUuid().equals(pokemonId)) return i;
        }
        return -1;
    }

    @Override public Iterator<Pokemon> iterator() { return slots.iterator(); }
}
