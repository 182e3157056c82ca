/*
 * Carries a single Pokémon id to the client under the "aggro" path. encode and decode write and
 * read just that int, CODEC wires them through FxNetwork.codec, and handleClient passes the id to
 * StartBattleHandler.markAggro.
 */
package com.ralsarix.network;

import com.ralsarix.client.StartBattleHandler;

import net.minecraft.class_2540;
import net.minecraft.class_8710;
import net.minecraft.class_9139;

public record AggroPacket(int pokemonId) implements class_8710 {

    public static void encode(AggroPacket pkt, class_2540 buf) { buf.method_10804(pkt.pokemonId); }
    public static AggroPacket decode(class_2540 buf) { return new AggroPacket(buf.method_10816()); }

    public static final class_8710.class_9154<AggroPacket> TYPE = new class_8710.class_9154<>(FxNetwork.id("aggro"));
    public static final class_9139<class_2540, AggroPacket> CODEC = FxNetwork.codec(AggroPacket::encode, AggroPacket::decode);

    @Override
    public class_8710.class_9154<AggroPacket> method_56479() { return TYPE; }

    public void handleClient() {
        StartBattleHandler.markAggro(pokemonId);
    }
}
