// Stand-in for Cobblemon's SpawnSnowstormParticlePacket (server → client): a snowstorm effect at a position.
package com.cobblemon.mod.common.net.messages.client.effect;

import com.cobblemon.mod.common.api.net.NetworkPacket;

import net.minecraft.class_243;
import net.minecraft.class_2960;

/**
 * Unlike Cobblemon's packet, this stub has no encode or decode.
 */
public class SpawnSnowstormParticlePacket implements NetworkPacket<SpawnSnowstormParticlePacket> {
    private final class_2960 effectId;
    private final class_243 position;

    public SpawnSnowstormParticlePacket(class_2960 effectId, class_243 position) {
        this.effectId = effectId;
        this.position = position;
    }

    public class_2960 getEffectId() { return effectId; }
    public class_243 getPosition() { return position; }
}
