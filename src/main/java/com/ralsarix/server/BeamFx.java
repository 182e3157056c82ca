package com.ralsarix.server;

import com.ralsarix.FxConfig;
import com.ralsarix.network.BeamFxPacket;
import com.ralsarix.network.FxNetwork;

import net.minecraft.class_1297;
import net.minecraft.class_243;

// Server-side helpers that send beam effects to nearby clients.
public final class BeamFx {

    private BeamFx() {}

    public static boolean enabled() {
        return FxConfig.COMMON.effects.pixelBeamFx.get();
    }

    // Beam from source to target: endpoint at the middle of the target's height.
    public static void toEntity(class_1297 source, class_1297 target, BeamFxPacket.Style style, int rgb,
                                int duration, int grow, float width, int count) {
        // Endpoint is the feet position plus half the height, e.g. height 1.8 puts it 0.9 above
        // the feet.
        class_243 center = target.method_19538().method_1031(0.0, target.method_17682() * 0.5, 0.0);
        // Colour is masked to 24 bits, so any alpha byte in rgb is dropped.
        FxNetwork.sendNear(source, new BeamFxPacket(source.method_5628(), target.method_5628(),
                center.field_1352, center.field_1351, center.field_1350,
                style.ordinal(), rgb & 0xFFFFFF, duration, grow, width, count));
    }

    // Beam from source to a fixed point (no tracked target, id -1).
    public static void toPoint(class_1297 source, class_243 point, BeamFxPacket.Style style, int rgb,
                               int duration, int grow, float width, int count) {
        // Target id -1 tells the receiver there is no entity to follow.
        FxNetwork.sendNear(source, new BeamFxPacket(source.method_5628(), -1,
                point.field_1352, point.field_1351, point.field_1350,
                style.ordinal(), rgb & 0xFFFFFF, duration, grow, width, count));
    }
}
