// Stand-in for the host (NeoForge 21.1): PacketDistributor, sends payloads (through the host's NetworkRegistry).
package net.neoforged.neoforge.network;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.registration.NetworkRegistry;

public final class PacketDistributor {

    /** Sends the payloads from the server to that player's client. */
    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload, CustomPacketPayload... payloads) {
        NetworkRegistry.sendToClient(player, payload);
        for (CustomPacketPayload p : payloads) {
            NetworkRegistry.sendToClient(player, p);
        }
    }
}
