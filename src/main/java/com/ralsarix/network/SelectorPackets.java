/*
 * Groups the four packet records of the move-selector exchange. The client sends RequestMoves with
 * its selected slot, and the server passes it to handleRequest. A MovesResponse that reaches the
 * client goes to ClientSelectorState.onMovesReceived. The client sends ExecuteMove to fire a slot
 * at a target, block or aim point, or SetBehavior to change mode, and each goes with the sending
 * player to the matching ManualAttackHandler method. Each record pairs encode and decode methods
 * that must read fields in the order they are written, plus a TYPE built from its own FxNetwork.id
 * path.
 */
package com.ralsarix.network;

import com.ralsarix.client.ClientSelectorState;
import com.ralsarix.server.ManualAttackHandler;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_243;
import net.minecraft.class_2540;
import net.minecraft.class_3222;
import net.minecraft.class_8710;
import net.minecraft.class_9139;

/** Selector screen ↔ server: request move list, receive it, execute chosen attack, set behavior. */
public final class SelectorPackets {

    private SelectorPackets() {}

    /** Client → server: ask for the move list, sending the client's selected slot. */
    public record RequestMoves(int selectedSlot) implements class_8710 {
        public static void encode(RequestMoves pkt, class_2540 buf) { buf.method_10804(pkt.selectedSlot); }
        public static RequestMoves decode(class_2540 buf) { return new RequestMoves(buf.method_10816()); }

        public static final class_8710.class_9154<RequestMoves> TYPE =
                new class_8710.class_9154<RequestMoves>(FxNetwork.id("request_moves"));
        public static final class_9139<class_2540, RequestMoves> CODEC =
                FxNetwork.codec(RequestMoves::encode, RequestMoves::decode);

        @Override
        public class_8710.class_9154<RequestMoves> method_56479() { return TYPE; }

        public void handleServer(class_3222 player) {
            ManualAttackHandler.handleRequest(player, selectedSlot);
        }
    }

    /** One move slot: its id, display name, current/max PP and type. */
    public record MoveEntry(String id, String display, int currentPp, int maxPp, String type) {}

    /** Server → client: the attacker's id and name, the current mode, the move list
     *  with per-move PP, and the sticky target id. */
    public record MovesResponse(int attackerId, String pokemonName, int mode,
                                List<MoveEntry> moves, int stickyTargetId) implements class_8710 {
        public static void encode(MovesResponse pkt, class_2540 buf) {
            buf.method_10804(pkt.attackerId);
            buf.method_10788(pkt.pokemonName, 64);
            buf.method_10804(pkt.mode);
            // The move count comes before the entries so that decode knows how many five-field
            // entries to read.
            buf.method_10804(pkt.moves.size());
            for (MoveEntry m : pkt.moves) {
                buf.method_10788(m.id(), 64);
                buf.method_10788(m.display(), 64);
                buf.method_10804(m.currentPp());
                buf.method_10804(m.maxPp());
                // type uses a 32-character limit, matched by the read in decode; id and display
                // use 64.
                buf.method_10788(m.type(), 32);
            }
            // The sticky target id is written after the list, so decode reaches it only after
            // reading every entry.
            buf.method_10804(pkt.stickyTargetId);
        }
        public static MovesResponse decode(class_2540 buf) {
            int attackerId = buf.method_10816();
            String name = buf.method_10800(64);
            int mode = buf.method_10816();
            // Keeps at most 8 entries regardless of the count sent.
            int n = Math.min(buf.method_10816(), 8);
            List<MoveEntry> moves = new ArrayList<>(n);
            for (int i = 0; i < n; i++) {
                moves.add(new MoveEntry(
                        buf.method_10800(64),
                        buf.method_10800(64),
                        buf.method_10816(),
                        buf.method_10816(),
                        buf.method_10800(32)));
            }
            // A payload that ends after the move list decodes with stickyTargetId −1 instead of
            // failing.
            int sticky = buf.isReadable() ? buf.method_10816() : -1;
            return new MovesResponse(attackerId, name, mode, moves, sticky);
        }

        public static final class_8710.class_9154<MovesResponse> TYPE =
                new class_8710.class_9154<MovesResponse>(FxNetwork.id("moves_response"));
        public static final class_9139<class_2540, MovesResponse> CODEC =
                FxNetwork.codec(MovesResponse::encode, MovesResponse::decode);

        @Override
        public class_8710.class_9154<MovesResponse> method_56479() { return TYPE; }

        /**
         * The whole decoded record, with the capped move list and the sticky id, goes to
         * onMovesReceived.
         */
        public void handleClient() {
            ClientSelectorState.onMovesReceived(this);
        }
    }

    /** Client → server: fire a specific move. */
    public record ExecuteMove(int attackerId, int slot, int targetId,
                              boolean hasBlock, long blockPos, int face,
                              class_243 aim) implements class_8710 {

        public static void encode(ExecuteMove pkt, class_2540 buf) {
            buf.method_10804(pkt.attackerId);
            buf.method_10804(pkt.slot);
            buf.method_10804(pkt.targetId);
            // The block position and face are written even when hasBlock is false, so the layout
            // up to the aim flag stays fixed.
            buf.method_52964(pkt.hasBlock);
            buf.method_52974(pkt.blockPos);
            buf.method_10804(pkt.face);
            // Client crosshair aim (nullable → presence flag).
            buf.method_52964(pkt.aim != null);
            if (pkt.aim != null) {
                buf.method_52940(pkt.aim.field_1352);
                buf.method_52940(pkt.aim.field_1351);
                buf.method_52940(pkt.aim.field_1350);
            }
        }

        public static ExecuteMove decode(class_2540 buf) {
            int attacker = buf.method_10816();
            int slot = buf.method_10816();
            int target = buf.method_10816();
            boolean hasBlock = buf.readBoolean();
            long pos = buf.readLong();
            int face = buf.method_10816();
            // Reads the aim flag, then either three doubles or nothing. The left-to-right
            // evaluation of the constructor arguments matches the order encode writes field_1352,
            // field_1351 and field_1350.
            class_243 aim = buf.readBoolean()
                    ? new class_243(buf.readDouble(), buf.readDouble(), buf.readDouble())
                    : null;
            return new ExecuteMove(attacker, slot, target, hasBlock, pos, face, aim);
        }

        public static final class_8710.class_9154<ExecuteMove> TYPE =
                new class_8710.class_9154<ExecuteMove>(FxNetwork.id("execute_move"));
        public static final class_9139<class_2540, ExecuteMove> CODEC =
                FxNetwork.codec(ExecuteMove::encode, ExecuteMove::decode);

        @Override
        public class_8710.class_9154<ExecuteMove> method_56479() { return TYPE; }

        public void handleServer(class_3222 player) {
            // Every decoded field, including an aim that may be null, goes to handleExecute
            // together with the sender.
            ManualAttackHandler.handleExecute(player, attackerId, slot, targetId, hasBlock, blockPos, face, aim);
        }
    }

    /** Client → server: set the Pokémon's behavior mode, with an optional
     *  destination and slot. */
    public record SetBehavior(int attackerId, int mode,
                              class_243 dest,    // optional
                              int slot) implements class_8710 {  // −1 when not given
        /**
         * Callers that have no slot use this form, and the record then carries −1, the same value
         * decode falls back to.
         */
        public SetBehavior(int attackerId, int mode, class_243 dest) {
            this(attackerId, mode, dest, -1);
        }

        public static void encode(SetBehavior pkt, class_2540 buf) {
            buf.method_10804(pkt.attackerId);
            buf.method_10804(pkt.mode);
            // dest goes out as a presence flag, followed by three doubles only when it is
            // non-null.
            buf.method_52964(pkt.dest != null);
            if (pkt.dest != null) {
                buf.method_52940(pkt.dest.field_1352);
                buf.method_52940(pkt.dest.field_1351);
                buf.method_52940(pkt.dest.field_1350);
            }
            // slot is written last, after the optional position, so decode can reach it only once
            // dest has been read or skipped.
            buf.method_10804(pkt.slot);
        }

        public static SetBehavior decode(class_2540 buf) {
            int attacker = buf.method_10816();
            int mode = buf.method_10816();
            // The && short-circuits, so the flag is read only if bytes remain; for example, a
            // payload holding just attacker and mode yields dest null and slot −1.
            class_243 dest = buf.isReadable() && buf.readBoolean()
                    ? new class_243(buf.readDouble(), buf.readDouble(), buf.readDouble())
                    : null;
            // `slot` trails the optional position; tolerate short payloads.
            int slot = buf.isReadable() ? buf.method_10816() : -1;
            return new SetBehavior(attacker, mode, dest, slot);
        }

        public static final class_8710.class_9154<SetBehavior> TYPE =
                new class_8710.class_9154<SetBehavior>(FxNetwork.id("set_behavior"));
        public static final class_9139<class_2540, SetBehavior> CODEC =
                FxNetwork.codec(SetBehavior::encode, SetBehavior::decode);

        @Override
        public class_8710.class_9154<SetBehavior> method_56479() { return TYPE; }

        public void handleServer(class_3222 player) {
            // A null dest and the −1 slot default reach handleSetBehavior unchanged.
            ManualAttackHandler.handleSetBehavior(player, attackerId, mode, dest, slot);
        }
    }

}
