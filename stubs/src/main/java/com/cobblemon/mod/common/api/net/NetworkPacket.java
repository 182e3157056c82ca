// Stand-in for Cobblemon's NetworkPacket: the send helpers, routed to CobblemonNetwork's record.
package com.cobblemon.mod.common.api.net;

import com.cobblemon.mod.common.CobblemonNetwork;

import net.minecraft.class_3222;

public interface NetworkPacket<T extends NetworkPacket<T>> {
    default void sendToPlayer(class_3222 player) { CobblemonNetwork.sendToPlayer(player, this); }
    default void sendToServer() { CobblemonNetwork.sendToServer(this); }
}
