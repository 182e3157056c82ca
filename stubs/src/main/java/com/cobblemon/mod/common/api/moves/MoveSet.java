// Stand-in for Cobblemon's MoveSet: four move slots, empty ones null.
package com.cobblemon.mod.common.api.moves;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MoveSet implements Iterable<Move> {
    public static final int MOVE_COUNT = 4;
    private final Move[] moves = new Move[MOVE_COUNT];

    /** The move in a slot, or null for an empty slot or an index outside 0..3. */
    public Move get(int index) { return index >= 0 && index < MOVE_COUNT ? moves[index] : null; }

    public void setMove(int index, Move move) { moves[index] = move; }

    /** The filled slots, in order. */
    public List<Move> getMoves() {
        List<Move> out = new ArrayList<>(MOVE_COUNT);
        for (Move m : moves) if (m != null) out.add(m);
        return out;
    }

    @Override public Iterator<Move> iterator() { return getMoves().iterator(); }
}
