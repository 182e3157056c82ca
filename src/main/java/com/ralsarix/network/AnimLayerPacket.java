/*
 * Carries an entity id, a list of layer names, a speed and a max count, and hands them to
 * AnimLayers.play on the client. encode writes the id, then the name count, then each name (limit
 * 128 characters), then speed and max. decode reads the same fields back in that same order,
 * because the buffer holds no field markers.
 */
package com.ralsarix.network;

import com.ralsarix.client.AnimLayers;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_2540;
import net.minecraft.class_8710;
import net.minecraft.class_9139;

/** Server → client: play a set of named animation layers on this entity. */
public record AnimLayerPacket(int entityId, List<String> names, float speed, int max)
        implements class_8710 {

    public static void encode(AnimLayerPacket p, class_2540 buf) {
        buf.method_10804(p.entityId);
        buf.method_10804(p.names.size());
        for (String n : p.names) buf.method_10788(n, 128);
        buf.method_52941(p.speed);
        buf.method_10804(p.max);
    }
    public static AnimLayerPacket decode(class_2540 buf) {
        int id = buf.method_10816();
        // Keeps at most 16 names however large the sent count is; for example, a count of 20
        // yields a list of 16.
        int n = Math.min(buf.method_10816(), 16);
        List<String> names = new ArrayList<>(n);
        for (int i = 0; i < n; i++) names.add(buf.method_10800(128));
        return new AnimLayerPacket(id, names, buf.readFloat(), buf.method_10816());
    }

    public static final class_8710.class_9154<AnimLayerPacket> TYPE =
            new class_8710.class_9154<AnimLayerPacket>(FxNetwork.id("anim_layer"));
    public static final class_9139<class_2540, AnimLayerPacket> CODEC =
            FxNetwork.codec(AnimLayerPacket::encode, AnimLayerPacket::decode);

    @Override
    public class_8710.class_9154<AnimLayerPacket> method_56479() { return TYPE; }

    public void handleClient() {
        AnimLayers.play(entityId, names, speed, max);
    }
}
