// Stand-in for Cobblemon's SpawnSnowstormEntityParticlePacket (server → client): a snowstorm effect anchored on an entity's locator.
package com.cobblemon.mod.common.net.messages.client.effect;

import com.cobblemon.mod.common.api.net.NetworkPacket;

import java.util.List;

import net.minecraft.class_2960;

public class SpawnSnowstormEntityParticlePacket implements NetworkPacket<SpawnSnowstormEntityParticlePacket> {
    private final class_2960 effectId;
    private final int entityId;
    /**
     * Unlike Cobblemon's packet, which hands the locator on, this stub stores it with no getter.
     */
    private final List<String> locator;

    public SpawnSnowstormEntityParticlePacket(class_2960 effectId, int entityId, List<String> locator) {
        this.effectId = effectId;
        this.entityId = entityId;
        this.locator = locator;
    }

    public class_2960 getEffectId() { return effectId; }
    public int getEntityId() { return entityId; }
}
