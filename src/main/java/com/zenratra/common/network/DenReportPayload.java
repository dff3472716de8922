/*
 * Carries a titled list of text lines over the network. encode writes the title, the line count
 * and then each line, and decode reads them back in that order into a new list.
 */
package com.zenratra.common.network;

import io.netty.buffer.ByteBuf;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record DenReportPayload(String title, List<String> lines) implements CustomPacketPayload {

    public static final CustomPacketPayload.Type<DenReportPayload> TYPE = new CustomPacketPayload.Type<>(
        ResourceLocation.fromNamespaceAndPath("wolvcraft", "den_report")
    );

    public static final StreamCodec<ByteBuf, DenReportPayload> STREAM_CODEC = StreamCodec.of(
        DenReportPayload::encode,
        DenReportPayload::decode
    );

    private static void encode(ByteBuf buf, DenReportPayload p) {
        ByteBufCodecs.STRING_UTF8.encode(buf, p.title);
        // The count prefix tells decode how many strings follow; an empty list writes only 0 after
        // the title.
        ByteBufCodecs.VAR_INT.encode(buf, p.lines.size());
        for (String line : p.lines) {
            ByteBufCodecs.STRING_UTF8.encode(buf, line);
        }
    }

    private static DenReportPayload decode(ByteBuf buf) {
        String title = ByteBufCodecs.STRING_UTF8.decode(buf);
        int n = ByteBufCodecs.VAR_INT.decode(buf);
        // Presized to n since the exact line count is known before reading.
        List<String> lines = new ArrayList<>(n);
        for (int i = 0; i < n; i++) {
            lines.add(ByteBufCodecs.STRING_UTF8.decode(buf));
        }
        return new DenReportPayload(title, lines);
    }

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
