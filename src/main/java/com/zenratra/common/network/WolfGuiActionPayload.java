/*
 * Carries a wolf's entity id and a role ordinal from a GUI action. The id is encoded as a VarInt
 * and the ordinal as one raw byte, and decode reads them back in that same order.
 */
package com.zenratra.common.network;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record WolfGuiActionPayload(int wolfEntityId, byte roleOrdinal) implements CustomPacketPayload {

    public static final Type<WolfGuiActionPayload> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("wolvcraft", "wolf_gui_action"));

    public static final StreamCodec<ByteBuf, WolfGuiActionPayload> STREAM_CODEC = StreamCodec.of((buf, payload) -> encode(buf, payload), WolfGuiActionPayload::decode);

    private static void encode(ByteBuf buf, WolfGuiActionPayload p) {
        ByteBufCodecs.VAR_INT.encode(buf, p.wolfEntityId);
        // The ordinal travels as a single signed byte, so it is limited to the byte range -128 to
        // 127.
        buf.writeByte(p.roleOrdinal);
    }

    private static WolfGuiActionPayload decode(ByteBuf buf) {
        // Arguments evaluate left to right, so the VarInt is read before the byte, matching
        // encode.
        return new WolfGuiActionPayload(
                ByteBufCodecs.VAR_INT.decode(buf),
                buf.readByte()
        );
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
