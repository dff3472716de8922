/*
 * Sends one territory's state to a client: the pack id as two longs, owner name, centre, radius,
 * threat ordinal, border marker positions and discovered chunk keys. from builds it from a
 * TerritoryEntry; encode and decode share one fixed field order; the accessors turn the raw fields
 * back into UUID, ThreatLevel and BlockPos. Discovered chunks are read only when bytes remain, so
 * a buffer that stops after the markers yields an empty chunk list.
 */
package com.zenratra.common.network;

import com.zenratra.common.territory.TerritoryEntry;

import io.netty.buffer.ByteBuf;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record TerritoryDataPayload(
        long packIdMsb,
        long packIdLsb,
        String packName,
        int centerX, int centerY, int centerZ,
        int radius,
        int threatLevelOrdinal,
        List<BlockPos> borderMarkers
, List<Long> discoveredChunkKeys) implements CustomPacketPayload {

    public static final CustomPacketPayload.Type<TerritoryDataPayload> TYPE = new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath("wolvcraft", "territory_data"));

    public static final StreamCodec<ByteBuf, TerritoryDataPayload> STREAM_CODEC = StreamCodec.of(TerritoryDataPayload::encode, TerritoryDataPayload::decode);

    private static void encode(ByteBuf buf, TerritoryDataPayload payload) {
        ByteBufCodecs.VAR_LONG.encode(buf, payload.packIdMsb);
        ByteBufCodecs.VAR_LONG.encode(buf, payload.packIdLsb);
        ByteBufCodecs.STRING_UTF8.encode(buf, payload.packName);
        ByteBufCodecs.VAR_INT.encode(buf, payload.centerX);
        ByteBufCodecs.VAR_INT.encode(buf, payload.centerY);
        ByteBufCodecs.VAR_INT.encode(buf, payload.centerZ);
        ByteBufCodecs.VAR_INT.encode(buf, payload.radius);
        ByteBufCodecs.VAR_INT.encode(buf, payload.threatLevelOrdinal);
        // Each marker costs three VarInts, x then y then z, after this count.
        ByteBufCodecs.VAR_INT.encode(buf, payload.borderMarkers.size());
        for (BlockPos pos : payload.borderMarkers) {
            ByteBufCodecs.VAR_INT.encode(buf, pos.getX());
            ByteBufCodecs.VAR_INT.encode(buf, pos.getY());
            ByteBufCodecs.VAR_INT.encode(buf, pos.getZ());
        }
        ByteBufCodecs.VAR_INT.encode(buf, payload.discoveredChunkKeys.size());
        // Each boxed Long is unboxed here, so the list must not contain null.
        for (long key : payload.discoveredChunkKeys) {
            ByteBufCodecs.VAR_LONG.encode(buf, key);
        }
    }

    private static TerritoryDataPayload decode(ByteBuf buf) {
        long msb = ByteBufCodecs.VAR_LONG.decode(buf);
        long lsb = ByteBufCodecs.VAR_LONG.decode(buf);
        String name = ByteBufCodecs.STRING_UTF8.decode(buf);
        int cx = ByteBufCodecs.VAR_INT.decode(buf);
        int cy = ByteBufCodecs.VAR_INT.decode(buf);
        int cz = ByteBufCodecs.VAR_INT.decode(buf);
        int radius = ByteBufCodecs.VAR_INT.decode(buf);
        int threat = ByteBufCodecs.VAR_INT.decode(buf);
        int count = ByteBufCodecs.VAR_INT.decode(buf);
        List<BlockPos> markers = new ArrayList<>(count);
        for (int i = 0; i < count; i++) {
            markers.add(new BlockPos(
                    ByteBufCodecs.VAR_INT.decode(buf),
                    ByteBufCodecs.VAR_INT.decode(buf),
                    ByteBufCodecs.VAR_INT.decode(buf)
            ));
        }
        // Stays empty when the buffer ends after the markers, which keeps older, shorter messages
        // decodable.
        List<Long> chunks = java.util.Collections.emptyList();
        if (buf.isReadable()) {
            int chunkCount = ByteBufCodecs.VAR_INT.decode(buf);
            chunks = new ArrayList<>(chunkCount);
            for (int i = 0; i < chunkCount; i++) {
                chunks.add(ByteBufCodecs.VAR_LONG.decode(buf));
            }
        }
        // Unlike the den payload, the lists passed in are plain mutable ArrayLists.
        return new TerritoryDataPayload(msb, lsb, name, cx, cy, cz, radius, threat, markers, chunks);
    }

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    /** Build payload from a TerritoryEntry. */
    public static TerritoryDataPayload from(TerritoryEntry entry) {
        BlockPos c = entry.centerPos();
        return new TerritoryDataPayload(
                entry.packId().getMostSignificantBits(),
                entry.packId().getLeastSignificantBits(),
                entry.ownerName(),
                c.getX(), c.getY(), c.getZ(),
                entry.radius(),
                entry.threatLevel().ordinal(),
                new ArrayList<>(entry.borderMarkers()),
                new ArrayList<>(entry.chunkMap().snapshot().keySet())
        );
    }

    // ── Convenience accessors ────────────────────────────

    public UUID packId() {
        return new UUID(packIdMsb, packIdLsb);
    }

    public com.zenratra.common.territory.ThreatLevel threatLevel() {
        com.zenratra.common.territory.ThreatLevel[] values = com.zenratra.common.territory.ThreatLevel.values();
        // Out-of-range ordinals fall back to NONE instead of throwing, e.g. -1, or 99 when fewer
        // constants exist.
        if (threatLevelOrdinal >= 0 && threatLevelOrdinal < values.length) {
            return values[threatLevelOrdinal];
        }
        return com.zenratra.common.territory.ThreatLevel.NONE;
    }

    public BlockPos centerPos() {
        return new BlockPos(centerX, centerY, centerZ);
    }

    /** Returns the chunk X coordinate encoded in a chunk key. */
    public static int chunkX(long key) {
        // The arithmetic shift keeps the sign of the high half: for key (5L << 32) | 0xFFFFFFFDL
        // this returns 5, and a negative X in the high half comes back negative.
        return (int) (key >> 32);
    }

    /** Returns the chunk Z coordinate encoded in a chunk key. */
    public static int chunkZ(long key) {
        // The cast keeps only the low 32 bits, so the same key 0x5_FFFFFFFD returns -3.
        return (int) key;
    }
}
