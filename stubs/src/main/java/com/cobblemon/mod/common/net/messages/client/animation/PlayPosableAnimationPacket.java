// Stand-in for Cobblemon's PlayPosableAnimationPacket (server → client): play these animations on a posable entity.
package com.cobblemon.mod.common.net.messages.client.animation;

import com.cobblemon.mod.common.api.net.NetworkPacket;

import java.util.List;
import java.util.Set;

public class PlayPosableAnimationPacket implements NetworkPacket<PlayPosableAnimationPacket> {
    private final int entityId;
    private final Set<String> animation;
    /**
     * Unlike Cobblemon's packet, which exposes and sends the expressions, this stub stores them
     * with no getter.
     */
    private final List<String> expressions;

    public PlayPosableAnimationPacket(int entityId, Set<String> animation, List<String> expressions) {
        this.entityId = entityId;
        this.animation = animation;
        this.expressions = expressions;
    }

    public int getEntityId() { return entityId; }
    public Set<String> getAnimation() { return animation; }
}
