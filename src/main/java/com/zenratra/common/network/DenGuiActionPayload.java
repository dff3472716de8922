/*
 * Carries one den GUI action: the den block position, an action code and a chunk offset used by
 * scout actions. The four-argument constructor sends the offset as 0,0, and decode accepts packets
 * that stop after the action byte.
 */
package com.zenratra.common.network;

import io.netty.buffer.ByteBuf;

import net.minecraft.core.BlockPos;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/**
 * Payload C2S: ação da GUI da toca (posição da toca, tipo de ação e chunk relativo para batedores).
 */
public record DenGuiActionPayload(int denX, int denY, int denZ, byte action, int scoutChunkDx, int scoutChunkDz) implements CustomPacketPayload {

    /**
     * Codes travel as a single raw byte; decode does not check the byte against these constants.
     */
    public static final byte ACTION_REFRESH = 0;
    public static final byte ACTION_REPORT = 1;
    public static final byte ACTION_TOGGLE_MORPH = 2;
    public static final byte ACTION_CHRONICLE = 3;
    public static final byte ACTION_SEND_SCOUTS = 4;
    public static final byte ACTION_SCOUT_CHUNK = 5;
    public static final byte ACTION_SCOUT_ALL = 6;
    public static final byte ACTION_SCOUT_BIOME = 7;
    public static final byte ACTION_ASSIGN_ROLE = 8;
    public static final byte ACTION_MORALE_PLAY = 9;

    /**
     * For actions with no chunk target; the offset fields become 0,0.
     */
    public DenGuiActionPayload(int denX, int denY, int denZ, byte action) {
        this(denX, denY, denZ, action, 0, 0);
    }

    public static final CustomPacketPayload.Type<DenGuiActionPayload> TYPE = new CustomPacketPayload.Type<>(
        ResourceLocation.fromNamespaceAndPath("wolvcraft", "den_gui_action")
    );

    public static final StreamCodec<ByteBuf, DenGuiActionPayload> STREAM_CODEC = StreamCodec.of(
        DenGuiActionPayload::encode,
        DenGuiActionPayload::decode
    );

    /**
     * Returns a new BlockPos built from the three coordinates on each call.
     */
    public BlockPos denPos() {
        return new BlockPos(denX, denY, denZ);
    }

    private static void encode(ByteBuf buf, DenGuiActionPayload p) {
        ByteBufCodecs.VAR_INT.encode(buf, p.denX);
        ByteBufCodecs.VAR_INT.encode(buf, p.denY);
        ByteBufCodecs.VAR_INT.encode(buf, p.denZ);
        // Written with writeByte rather than VAR_INT so it matches the readByte in decode.
        buf.writeByte(p.action);
        ByteBufCodecs.VAR_INT.encode(buf, p.scoutChunkDx);
        ByteBufCodecs.VAR_INT.encode(buf, p.scoutChunkDz);
    }

    private static DenGuiActionPayload decode(ByteBuf buf) {
        int x = ByteBufCodecs.VAR_INT.decode(buf);
        int y = ByteBufCodecs.VAR_INT.decode(buf);
        int z = ByteBufCodecs.VAR_INT.decode(buf);
        byte action = buf.readByte();
        int dx = 0;
        int dz = 0;
        // Offsets are read only while bytes remain: a buffer ending after the action byte gives
        // dx=dz=0, and one ending after dx keeps dz at 0.
        if (buf.isReadable()) {
            dx = ByteBufCodecs.VAR_INT.decode(buf);
            if (buf.isReadable()) {
                dz = ByteBufCodecs.VAR_INT.decode(buf);
            }
        }
        return new DenGuiActionPayload(x, y, z, action, dx, dz);
    }

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
