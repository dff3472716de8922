/*
 * Round-trips sample payloads through each payload's static STREAM_CODEC and compares the result
 * by value. The parameter source builds one payload per type from literal values, including
 * negative and far coordinates, both Long limits, nested records, lists and arrays. The test
 * encodes into a fresh Netty buffer, decodes from the same buffer and requires that no byte is
 * left over. deepEquals walks records, lists and arrays, because a record holding an array would
 * otherwise compare that array by identity.
 */
package com.zenratra.common.network;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.lang.reflect.RecordComponent;
import java.util.List;
import java.util.stream.Stream;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.MethodSource;

/**
 * The payloads with fields that no screen or HUD test reads back come back equal through their STREAM_CODEC
 * (the stand-in network sends every payload through its codec, so the jobs' tests cover the rest).
 */
class PayloadStreamCodecTest {

    static Stream<CustomPacketPayload> payloads() {
        return Stream.of(
                new DenScreenPayload(100, 70, -100, "Meute", 48, 4, 8, 3, 17, 64, 1, true, false, true,
                        new int[] {1, 1, 2}, -7, 9, new byte[] {0, 1, 2, -1},
                        List.of(new DenMapWolfMarker(2, -3, "Akela")),
                        List.of(new DenWolfRosterEntry(42, "Akela", "beta", 80)),
                        List.of(new DenScoutQueueEntry("Raksha", 43, "EXPLORING", 1, DenScoutQueueEntry.NO_CELL,
                                new int[] {1, 2}, new int[] {-1, -2}))),
                new SyncPackPlayerDataPayload(true, 0x1234_5678_9abc_def0L, -42L, true, false),
                new TerritoryDataPayload(Long.MIN_VALUE, Long.MAX_VALUE, "Meute", -40, 63, 1000, 32, 2,
                        List.of(new BlockPos(1, 2, 3), new BlockPos(-30_000_000, -64, 29_999_999)), List.of(5L, -1L << 40)),
                new WolfInspectPayload(9, "Akela", "alpha", 5, 6, 7, 8, 9, "adult", false, true, 10,
                        "title", 55, "label", 85));
    }

    @ParameterizedTest
    @MethodSource("payloads")
    @SuppressWarnings("unchecked")
    void roundTrip(CustomPacketPayload payload) throws ReflectiveOperationException {
        // STREAM_CODEC is read reflectively as a public static field; getField throws if a payload
        // class lacks it, and the cast to the payload type is unchecked.
        StreamCodec<ByteBuf, CustomPacketPayload> codec =
                (StreamCodec<ByteBuf, CustomPacketPayload>) payload.getClass().getField("STREAM_CODEC").get(null);
        // Encoding and decoding share this buffer, so decode reads from where encode started
        // writing.
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        codec.encode(buf, payload);
        CustomPacketPayload back = codec.decode(buf);
        // Zero readable bytes show that the decoder consumed exactly what the encoder wrote, no
        // fewer fields.
        assertEquals(0, buf.readableBytes(), "bytes left unread");
        assertTrue(deepEquals(payload, back), () -> payload + " != " + back);
    }

    /** Record components compared by value, arrays and lists element by element. */
    private static boolean deepEquals(Object a, Object b) throws ReflectiveOperationException {
        // Nulls and objects of different classes compare by identity, except two Lists of
        // different classes (for example List.of against a decoded ArrayList), which go on to the
        // element check.
        if (a == null || b == null || a.getClass() != b.getClass() && !(a instanceof List && b instanceof List)) {
            return a == b;
        }
        if (a instanceof List<?> la) {
            List<?> lb = (List<?>) b;
            if (la.size() != lb.size()) {
                return false;
            }
            for (int i = 0; i < la.size(); i++) {
                if (!deepEquals(la.get(i), lb.get(i))) {
                    return false;
                }
            }
            return true;
        }
        if (a.getClass().isArray()) {
            // Wrapping each array in a one-element Object array lets Arrays.deepEquals compare
            // int[] and byte[] by content, as well as nested arrays.
            return java.util.Arrays.deepEquals(new Object[] {a}, new Object[] {b});
        }
        if (a.getClass().isRecord()) {
            for (RecordComponent c : a.getClass().getRecordComponents()) {
                // Each component is read through its accessor on both records and compared
                // recursively, so arrays inside records are compared by content.
                if (!deepEquals(c.getAccessor().invoke(a), c.getAccessor().invoke(b))) {
                    return false;
                }
            }
            return true;
        }
        // Everything else, such as strings, boxed numbers and BlockPos, falls back to equals.
        return a.equals(b);
    }
}
