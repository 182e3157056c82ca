/*
 * Registers the mod's custom network payloads on one versioned channel, pairing each payload type
 * with its codec and direction. Client-bound payloads call handleClient and ignore the context,
 * while server-bound ones call handleServer with the sending player taken from the context through
 * player.
 */
package com.ralsarix.neoforge;

import com.ralsarix.network.AggroPacket;
import com.ralsarix.network.AnimLayerPacket;
import com.ralsarix.network.BeamFxPacket;
import com.ralsarix.network.CooldownPacket;
import com.ralsarix.network.ProjectileMovePacket;
import com.ralsarix.network.SelectorPackets;

import net.minecraft.class_3222;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

/** Structured-codec payloads (versioned, optional channel). */
final class NeoForgeNetwork {
    private static final String VERSION = "1";

    private NeoForgeNetwork() {}

    static void register(RegisterPayloadHandlersEvent event) {
        // optional() lets a peer that lacks this channel still connect; VERSION is the string both
        // sides compare when both have it.
        PayloadRegistrar r = event.registrar(VERSION).optional();

        r.playToClient(ProjectileMovePacket.TYPE, ProjectileMovePacket.CODEC,
                (p, ctx) -> p.handleClient());
        r.playToServer(SelectorPackets.RequestMoves.TYPE, SelectorPackets.RequestMoves.CODEC,
                (p, ctx) -> p.handleServer(player(ctx)));
        r.playToClient(SelectorPackets.MovesResponse.TYPE, SelectorPackets.MovesResponse.CODEC,
                (p, ctx) -> p.handleClient());
        r.playToServer(SelectorPackets.ExecuteMove.TYPE, SelectorPackets.ExecuteMove.CODEC,
                (p, ctx) -> p.handleServer(player(ctx)));
        r.playToServer(SelectorPackets.SetBehavior.TYPE, SelectorPackets.SetBehavior.CODEC,
                (p, ctx) -> p.handleServer(player(ctx)));
        r.playToClient(BeamFxPacket.TYPE, BeamFxPacket.CODEC,
                (p, ctx) -> p.handleClient());
        r.playToClient(AnimLayerPacket.TYPE, AnimLayerPacket.CODEC,
                (p, ctx) -> p.handleClient());
        r.playToClient(AggroPacket.TYPE, AggroPacket.CODEC,
                (p, ctx) -> p.handleClient());
        r.playToClient(CooldownPacket.TYPE, CooldownPacket.CODEC,
                (p, ctx) -> p.handleClient());
    }

    /**
     * Returns the player that sent a server-bound payload, cast to class_3222; its only callers
     * are the three playToServer handlers.
     */
    private static class_3222 player(
            IPayloadContext ctx) {
        return (class_3222) ctx.player();
    }
}
