/*
 * Builds a fresh pack HUD snapshot for one player and sends it to that player's client, logging
 * the send in debug mode.
 */
package com.zenratra.common.network;

import com.zenratra.common.system.AlphaOrderSystem;
import com.zenratra.common.util.debug.ZenratraDebug;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.PacketDistributor;

/** Envia HUD de alcateia para um jogador. */
public final class AlphaHudSync {

    private AlphaHudSync() {}

    /**
     * The snapshot is rebuilt on every call, so the client sees the state at the moment of
     * sending; the debug log runs only after the send.
     */
    public static void sendToPlayer(ServerPlayer player) {
        AlphaHudDataPayload payload = AlphaHudDataPayload.from(AlphaOrderSystem.buildHudSnapshot(player));
        PacketDistributor.sendToPlayer(player, payload);
        if (ZenratraDebug.isDebugMode()) {
            ZenratraDebug.log("pack", "AlphaHudDataPacket → {} pack={} members={} mode={}",
                player.getName().getString(), payload.packName(), payload.memberCount(), payload.alphaMode());
        }
    }
}
