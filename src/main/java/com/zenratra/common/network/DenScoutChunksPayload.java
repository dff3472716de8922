/*
 * Carries a den position, an append flag and parallel arrays of relative chunk offsets, where
 * index i of relDx and relDz together form one chunk. encode writes a count and then one dx,dz
 * pair per chunk, and decode rebuilds the two arrays from that count.
 */
package com.zenratra.common.network;

import io.netty.buffer.ByteBuf;

import net.minecraft.core.BlockPos;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/**
 * S2C: posição da toca e deslocamento relativo de cada chunk de batedor.
 */
public record DenScoutChunksPayload(int denX, int denY, int denZ, boolean append, int[] relDx, int[] relDz) implements CustomPacketPayload {

    public static final CustomPacketPayload.Type<DenScoutChunksPayload> TYPE = new CustomPacketPayload.Type<>(
        ResourceLocation.fromNamespaceAndPath("wolvcraft", "den_scout_chunks")
    );

    public BlockPos denPos() {
        return new BlockPos(denX, denY, denZ);
    }

    /**
     * Counts chunks from relDx alone, treating null as zero; encode then indexes relDz with the
     * same count, so relDz needs at least that many entries.
     */
    public int chunkCount() {
        return relDx != null ? relDx.length : 0;
    }

    public static final StreamCodec<ByteBuf, DenScoutChunksPayload> STREAM_CODEC = StreamCodec.of(
        DenScoutChunksPayload::encode,
        DenScoutChunksPayload::decode
    );

    private static void encode(ByteBuf buf, DenScoutChunksPayload p) {
        ByteBufCodecs.VAR_INT.encode(buf, p.denX);
        ByteBufCodecs.VAR_INT.encode(buf, p.denY);
        ByteBufCodecs.VAR_INT.encode(buf, p.denZ);
        ByteBufCodecs.BOOL.encode(buf, p.append);
        // A null relDx encodes as count 0, which decodes to empty arrays rather than null.
        int n = p.chunkCount();
        ByteBufCodecs.VAR_INT.encode(buf, n);
        // Pairs are interleaved: offsets (1,-2) and (0,3) are written as 2, then 1, -2, 0, 3.
        for (int i = 0; i < n; i++) {
            ByteBufCodecs.VAR_INT.encode(buf, p.relDx[i]);
            ByteBufCodecs.VAR_INT.encode(buf, p.relDz[i]);
        }
    }

    private static DenScoutChunksPayload decode(ByteBuf buf) {
        int x = ByteBufCodecs.VAR_INT.decode(buf);
        int y = ByteBufCodecs.VAR_INT.decode(buf);
        int z = ByteBufCodecs.VAR_INT.decode(buf);
        boolean append = ByteBufCodecs.BOOL.decode(buf);
        int n = ByteBufCodecs.VAR_INT.decode(buf);
        int[] dx = new int[n];
        int[] dz = new int[n];
        for (int i = 0; i < n; i++) {
            dx[i] = ByteBufCodecs.VAR_INT.decode(buf);
            dz[i] = ByteBufCodecs.VAR_INT.decode(buf);
        }
        return new DenScoutChunksPayload(x, y, z, append, dx, dz);
    }

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
