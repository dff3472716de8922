/*
 * An empty signal whose arrival alone is the message. StreamCodec.unit writes no bytes and decodes
 * every message to the shared INSTANCE.
 */
package com.zenratra.common.network;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record TerritoryClearPayload() implements CustomPacketPayload {

    /**
     * The record has no components, so every instance is equal and one shared instance serves all
     * sends.
     */
    public static final TerritoryClearPayload INSTANCE = new TerritoryClearPayload();

    public static final Type<TerritoryClearPayload> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("wolvcraft", "territory_clear"));

    public static final StreamCodec<ByteBuf, TerritoryClearPayload> STREAM_CODEC = StreamCodec.unit(INSTANCE);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
