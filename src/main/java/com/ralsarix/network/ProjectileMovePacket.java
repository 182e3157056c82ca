/*
 * Links an entity id to a move name (up to 64 characters) and a power value, and on the client
 * records all three with ClientFxCache.put. encode writes the id, name and power, and decode must
 * read them in the same order.
 */
package com.ralsarix.network;

import com.ralsarix.client.ClientFxCache;

import net.minecraft.class_2540;
import net.minecraft.class_8710;
import net.minecraft.class_9139;

/** Server → client: map a live projectile entity id back to its move. */
public record ProjectileMovePacket(int entityId, String moveName, float movePower)
        implements class_8710 {

    public static void encode(ProjectileMovePacket pkt, class_2540 buf) {
        buf.method_10804(pkt.entityId);
        buf.method_10788(pkt.moveName, 64);
        buf.method_52941(pkt.movePower);
    }

    public static ProjectileMovePacket decode(class_2540 buf) {
        return new ProjectileMovePacket(
                buf.method_10816(),
                buf.method_10800(64),
                buf.readFloat()
        );
    }

    public static final class_8710.class_9154<ProjectileMovePacket> TYPE =
            new class_8710.class_9154<ProjectileMovePacket>(FxNetwork.id("projectile_move"));
    public static final class_9139<class_2540, ProjectileMovePacket> CODEC =
            FxNetwork.codec(ProjectileMovePacket::encode, ProjectileMovePacket::decode);

    @Override
    public class_8710.class_9154<ProjectileMovePacket> method_56479() { return TYPE; }

    public void handleClient() {
        ClientFxCache.put(entityId, moveName, movePower);
    }
}
