/*
 * Pushes one territory's data, or a signal to clear it, to a single player through NeoForge's
 * PacketDistributor. Each send is logged under the territory channel only when territory debug is
 * enabled.
 */
package com.zenratra.common.network;

/** Server-side helpers to send territory updates to players. */
public final class TerritorySync {

    private TerritorySync() {}

    public static void sendToPlayer(
            net.minecraft.server.level.ServerPlayer player,
            com.zenratra.common.territory.TerritoryEntry entry) {

        // The payload is built from the entry before sending, and the log line reads the entry
        // again rather than the payload.
        TerritoryDataPayload payload = TerritoryDataPayload.from(entry);
        net.neoforged.neoforge.network.PacketDistributor.sendToPlayer(player, payload);
        if (com.zenratra.common.util.debug.ZenratraDebug.isTerritoryDebug()) {
            com.zenratra.common.util.debug.ZenratraDebug.log("territory",
                    "TerritoryDataPacket → {} : {} R={} threat={} markers={}",
                    player.getName().getString(),
                    entry.ownerName(),
                    entry.radius(),
                    entry.threatLevel(),
                    entry.borderMarkers().size());
        }
    }

    public static void clearForPlayer(net.minecraft.server.level.ServerPlayer player) {
        // Reuses the shared empty instance, so a clear allocates no payload.
        net.neoforged.neoforge.network.PacketDistributor.sendToPlayer(player,
                com.zenratra.common.network.TerritoryClearPayload.INSTANCE);
        if (com.zenratra.common.util.debug.ZenratraDebug.isTerritoryDebug()) {
            com.zenratra.common.util.debug.ZenratraDebug.log("territory",
                    "TerritoryClearPacket → {}", player.getName().getString());
        }
    }
}
