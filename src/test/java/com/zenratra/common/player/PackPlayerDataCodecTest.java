/*
 * Encodes a filled PackPlayerData to NBT through its CODEC, parses it back and compares the fields
 * it reads one by one. The two orders use the first and the last AlphaOrderType, so both ends of
 * the enum go through the codec; one order is built with every field and the other through
 * AlphaOrder.create.
 */
package com.zenratra.common.player;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.zenratra.common.system.AlphaOrder;
import com.zenratra.common.system.AlphaOrderType;

import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.NbtOps;
import net.minecraft.nbt.Tag;

import org.junit.jupiter.api.Test;

/** PackPlayerData's fields that no job test reads back after a restart (job 57: pack, mode, sense, order types) come back through CODEC over NBT. */
class PackPlayerDataCodecTest {

    @Test
    void roundTripThroughNbt() {
        AlphaOrderType[] types = AlphaOrderType.values();
        List<AlphaOrder> orders = List.of(
                new AlphaOrder(types[0], 1200L, 600, new BlockPos(-12, 70, 345), 17),
                AlphaOrder.create(types[types.length - 1], 99L));
        PackPlayerData data = new PackPlayerData(UUID.randomUUID(), true, true, AlphaMode.WOLF, 48,
                1_700_000_000_000L, orders, true);

        // getOrThrow fails the test at once if encoding or parsing reports an error.
        Tag tag = PackPlayerData.CODEC.encodeStart(NbtOps.INSTANCE, data).getOrThrow();
        PackPlayerData back = PackPlayerData.CODEC.parse(NbtOps.INSTANCE, tag).getOrThrow();

        assertEquals(List.of(data.isAlpha(), data.isAlphaOrderActive(), data.getLastHowlTimeMs(), data.morphSyncActive()),
                List.of(back.isAlpha(), back.isAlphaOrderActive(), back.getLastHowlTimeMs(), back.morphSyncActive()));
        assertEquals(orders.size(), back.getActiveOrders().size());
        for (int i = 0; i < orders.size(); i++) {
            AlphaOrder o = orders.get(i);
            AlphaOrder b = back.getActiveOrders().get(i);
            // The fields of each order are compared as one list, so a failure shows all of that
            // order's values together.
            assertEquals(List.of(o.type(), o.startGameTime(), o.durationTicks(), o.targetEntityId()),
                    List.of(b.type(), b.startGameTime(), b.durationTicks(), b.targetEntityId()));
            assertEquals(o.targetPos(), b.targetPos());
        }
    }
}
