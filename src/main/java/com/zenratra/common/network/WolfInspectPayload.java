/*
 * Defines a network payload that carries one wolf's inspection stats, together with a hand-written
 * stream codec for its sixteen fields. encode writes the ints as VAR_INT, the text as UTF-8
 * strings and the flags as booleans. decode reads them back in the same sequence and passes them
 * by position to the record's canonical constructor. The bytes carry no field names, so the order
 * is the only thing that links written values to components.
 */
package com.zenratra.common.network;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/**
 * Payload carrying the inspection details of a single wolf.
 */
public record WolfInspectPayload(
        int wolfEntityId,
        String wolfName,
        String roleId,
        int force,
        int speed,
        int hunger,
        int morale,
        int ageStat,
        String lifeStageKey,
        boolean injured,
        boolean wandering,
        int reputationScore,
        String reputationTitleKey,
        int proficiencyPercent,
        String proficiencyLabelKey,
        int healthPercent
) implements CustomPacketPayload {

    /**
     * Pairs the "wolvcraft" namespace with the "wolf_inspect" path; type() returns this instance,
     * so every payload of this record reports the same identifier.
     */
    public static final Type<WolfInspectPayload> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("wolvcraft", "wolf_inspect"));

    /**
     * Delegates to encode and decode, which must change together: adding, removing or reordering a
     * field in only one of them shifts every later read onto the wrong bytes.
     */
    public static final StreamCodec<ByteBuf, WolfInspectPayload> STREAM_CODEC =
            StreamCodec.of(
                    (buf, p) -> encode(buf, p),
                    buf -> decode(buf)
            );

    /**
     * The write order here is the wire layout. On read, only the trailing healthPercent may be
     * absent, so any new optional field has to go after it.
     */
    private static void encode(ByteBuf buf, WolfInspectPayload p) {
        // VAR_INT spends fewer bytes on small non-negative values, but any negative int takes the
        // full five bytes.
        ByteBufCodecs.VAR_INT.encode(buf, p.wolfEntityId);
        ByteBufCodecs.STRING_UTF8.encode(buf, p.wolfName);
        ByteBufCodecs.STRING_UTF8.encode(buf, p.roleId);
        ByteBufCodecs.VAR_INT.encode(buf, p.force);
        ByteBufCodecs.VAR_INT.encode(buf, p.speed);
        ByteBufCodecs.VAR_INT.encode(buf, p.hunger);
        ByteBufCodecs.VAR_INT.encode(buf, p.morale);
        ByteBufCodecs.VAR_INT.encode(buf, p.ageStat);
        ByteBufCodecs.STRING_UTF8.encode(buf, p.lifeStageKey);
        // Each boolean is written as a single byte.
        ByteBufCodecs.BOOL.encode(buf, p.injured);
        ByteBufCodecs.BOOL.encode(buf, p.wandering);
        ByteBufCodecs.VAR_INT.encode(buf, p.reputationScore);
        ByteBufCodecs.STRING_UTF8.encode(buf, p.reputationTitleKey);
        ByteBufCodecs.VAR_INT.encode(buf, p.proficiencyPercent);
        ByteBufCodecs.STRING_UTF8.encode(buf, p.proficiencyLabelKey);
        ByteBufCodecs.VAR_INT.encode(buf, p.healthPercent);
    }

    /**
     * Java evaluates constructor arguments left to right, which is what lets these sequential
     * buffer reads line up with the record components in declaration order.
     */
    private static WolfInspectPayload decode(ByteBuf buf) {
        return new WolfInspectPayload(
                ByteBufCodecs.VAR_INT.decode(buf),
                ByteBufCodecs.STRING_UTF8.decode(buf),
                ByteBufCodecs.STRING_UTF8.decode(buf),
                ByteBufCodecs.VAR_INT.decode(buf),
                ByteBufCodecs.VAR_INT.decode(buf),
                ByteBufCodecs.VAR_INT.decode(buf),
                ByteBufCodecs.VAR_INT.decode(buf),
                ByteBufCodecs.VAR_INT.decode(buf),
                ByteBufCodecs.STRING_UTF8.decode(buf),
                ByteBufCodecs.BOOL.decode(buf),
                ByteBufCodecs.BOOL.decode(buf),
                ByteBufCodecs.VAR_INT.decode(buf),
                ByteBufCodecs.STRING_UTF8.decode(buf),
                ByteBufCodecs.VAR_INT.decode(buf),
                ByteBufCodecs.STRING_UTF8.decode(buf),
                // healthPercent defaults to 100 when the buffer has no more data
                buf.isReadable() ? ByteBufCodecs.VAR_INT.decode(buf) : 100
        );
    }

    @Override
    public Type<? extends CustomPacketPayload> type() { return TYPE; }
}
