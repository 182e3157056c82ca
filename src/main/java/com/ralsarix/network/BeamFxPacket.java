/*
 * Describes an effect from a source entity to a target entity, with a position, a style, a color,
 * timing and size values, and passes the whole decoded record to PixelFx.add on the client. encode
 * and decode handle the eleven fields in declaration order. The constructor call in decode depends
 * on Java evaluating arguments left to right to read them in that order.
 */
package com.ralsarix.network;

import com.ralsarix.client.PixelFx;

import net.minecraft.class_2540;
import net.minecraft.class_8710;
import net.minecraft.class_9139;

/** Server → client: spawn a pixel particle effect. */
public record BeamFxPacket(
        int sourceId,
        int targetId,
        double px, double py, double pz,
        int style,
        int color,
        int duration,
        int grow,
        float width,
        int count
) implements class_8710 {

    public enum Style { ENERGY, WATER, FIRE, ICE, ELECTRIC, PSYCHIC, DRAGON, SONIC, DRAIN, BOLT,
                        LEAF_STORM, WIND, EMBER }

    public static void encode(BeamFxPacket p, class_2540 buf) {
        buf.method_10804(p.sourceId);
        buf.method_10804(p.targetId);
        buf.method_52940(p.px);
        buf.method_52940(p.py);
        buf.method_52940(p.pz);
        // decode reads style back with readByte, so only values in −128..127 arrive unchanged; the
        // thirteen Style constants have ordinals 0 to 12.
        buf.method_52997(p.style);
        buf.method_53002(p.color);
        buf.method_10804(p.duration);
        buf.method_10804(p.grow);
        buf.method_52941(p.width);
        buf.method_10804(p.count);
    }

    public static BeamFxPacket decode(class_2540 buf) {
        return new BeamFxPacket(
                buf.method_10816(),
                buf.method_10816(),
                buf.readDouble(),
                buf.readDouble(),
                buf.readDouble(),
                buf.readByte(),
                buf.readInt(),
                buf.method_10816(),
                buf.method_10816(),
                buf.readFloat(),
                buf.method_10816()
        );
    }

    public static final class_8710.class_9154<BeamFxPacket> TYPE = new class_8710.class_9154<>(FxNetwork.id("beam_fx"));
    public static final class_9139<class_2540, BeamFxPacket> CODEC = FxNetwork.codec(BeamFxPacket::encode, BeamFxPacket::decode);

    @Override
    public class_8710.class_9154<BeamFxPacket> method_56479() { return TYPE; }

    /**
     * The record itself is handed over, so PixelFx receives every field exactly as decoded.
     */
    public void handleClient() { PixelFx.add(this); }
}
