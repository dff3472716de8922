/*
 * Mirrors a player's pack membership and alpha flags between sides. from copies them out of
 * PackPlayerData, splitting the pack UUID into two longs behind a presence flag because a null
 * UUID cannot be written; applyTo and getPackId rebuild the UUID from those longs.
 */
package com.zenratra.common.network;

import com.zenratra.common.player.PackPlayerData;

import io.netty.buffer.ByteBuf;

import java.util.Optional;
import java.util.UUID;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record SyncPackPlayerDataPayload(boolean hasPackId, long packIdMsb, long packIdLsb, boolean isAlpha,
                                        boolean alphaOrderActive) implements CustomPacketPayload {
    public static final Type<SyncPackPlayerDataPayload> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("wolvcraft", "sync_pack_player_data"));

    /**
     * Fields are written in the order listed: presence flag, high bits, low bits, then the two
     * alpha flags. UUID halves are usually large or negative, so each VAR_LONG often takes close
     * to its ten-byte maximum.
     */
    public static final StreamCodec<ByteBuf, SyncPackPlayerDataPayload> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.BOOL, SyncPackPlayerDataPayload::hasPackId,
            ByteBufCodecs.VAR_LONG, SyncPackPlayerDataPayload::packIdMsb,
            ByteBufCodecs.VAR_LONG, SyncPackPlayerDataPayload::packIdLsb,
            ByteBufCodecs.BOOL, SyncPackPlayerDataPayload::isAlpha,
            ByteBufCodecs.BOOL, SyncPackPlayerDataPayload::alphaOrderActive,
            SyncPackPlayerDataPayload::new
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static SyncPackPlayerDataPayload from(PackPlayerData data) {
        UUID packId = data.getPackId();
        // With no pack, both longs become 0 and are ignored on the receiving side because
        // hasPackId is false.
        boolean hasId = packId != null;
        return new SyncPackPlayerDataPayload(
                hasId,
                hasId ? packId.getMostSignificantBits() : 0L,
                hasId ? packId.getLeastSignificantBits() : 0L,
                data.isAlpha(),
                data.isAlphaOrderActive());
    }

    public void applyTo(PackPlayerData data) {
        // Overwrites all three values, so a payload without a pack id clears the receiver's pack
        // id to null.
        data.setPackId(hasPackId ? new UUID(packIdMsb, packIdLsb) : null);
        data.setAlpha(isAlpha);
        data.setAlphaOrderActive(alphaOrderActive);
    }

    /**
     * Builds a fresh UUID on each call from the stored halves.
     */
    public Optional<UUID> getPackId() {
        if (!hasPackId) return Optional.empty();
        return Optional.of(new UUID(packIdMsb, packIdLsb));
    }
}
