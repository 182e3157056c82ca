/*
 * Carries a Pokémon id, a move id and two tick counts, one for the move and one global, and stores
 * them on the client through ClientCooldowns.put. The move id is limited to 64 characters on both
 * write and read, and the four fields travel in declaration order.
 */
package com.ralsarix.network;

import com.ralsarix.client.ClientCooldowns;

import net.minecraft.class_2540;
import net.minecraft.class_8710;
import net.minecraft.class_9139;

/** Server → client: per-Pokémon move + shared global cooldown state. */
public record CooldownPacket(int pokemonId, String moveId, int moveTicks, int globalTicks)
        implements class_8710 {

    public static void encode(CooldownPacket pkt, class_2540 buf) {
        buf.method_10804(pkt.pokemonId);
        buf.method_10788(pkt.moveId, 64);
        buf.method_10804(pkt.moveTicks);
        buf.method_10804(pkt.globalTicks);
    }

    public static CooldownPacket decode(class_2540 buf) {
        return new CooldownPacket(
                buf.method_10816(),
                buf.method_10800(64),
                buf.method_10816(),
                buf.method_10816()
        );
    }

    public static final class_8710.class_9154<CooldownPacket> TYPE =
            new class_8710.class_9154<CooldownPacket>(FxNetwork.id("cooldown"));
    public static final class_9139<class_2540, CooldownPacket> CODEC =
            FxNetwork.codec(CooldownPacket::encode, CooldownPacket::decode);

    @Override
    public class_8710.class_9154<CooldownPacket> method_56479() { return TYPE; }

    /**
     * Both counts are passed together in one call, so the global value accompanies every move
     * update.
     */
    public void handleClient() {
        ClientCooldowns.put(pokemonId, moveId, moveTicks, globalTicks);
    }
}
