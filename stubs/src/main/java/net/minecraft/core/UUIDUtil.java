// Stand-in for the host (Minecraft 1.21.1): UUID codec and int-array form.
package net.minecraft.core;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;

import java.util.List;
import java.util.UUID;

public final class UUIDUtil {
    /** Stored as four ints, most significant first. */
    public static final Codec<UUID> CODEC = Codec.INT.listOf().comapFlatMap(
            l -> l.size() == 4
                    ? DataResult.success(uuidFromIntArray(new int[] {l.get(0), l.get(1), l.get(2), l.get(3)}))
                    : DataResult.error(() -> "UUID needs 4 ints, got " + l),
            u -> {
                // Encodes as a list of boxed ints, where the game's UUIDUtil.CODEC uses
                // Codec.INT_STREAM.
                int[] a = uuidToIntArray(u);
                return List.of(a[0], a[1], a[2], a[3]);
            });

    public static int[] uuidToIntArray(UUID uuid) {
        long msb = uuid.getMostSignificantBits();
        long lsb = uuid.getLeastSignificantBits();
        return new int[] {(int) (msb >> 32), (int) msb, (int) (lsb >> 32), (int) lsb};
    }

    public static UUID uuidFromIntArray(int[] a) {
        return new UUID((long) a[0] << 32 | a[1] & 0xFFFFFFFFL, (long) a[2] << 32 | a[3] & 0xFFFFFFFFL);
    }
}
