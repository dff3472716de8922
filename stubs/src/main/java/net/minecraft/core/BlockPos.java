// Stand-in for the host (Minecraft 1.21.1): a block position.
package net.minecraft.core;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;

import java.util.List;

/**
 * Holds a block position; its CODEC maps a list of ints, where the game's BlockPos codec is built
 * on Codec.INT_STREAM.
 */
public class BlockPos extends Vec3i {
    /** Stored as an int list [x, y, z]. */
    public static final Codec<BlockPos> CODEC = Codec.INT.listOf().comapFlatMap(
            l -> l.size() == 3
                    ? DataResult.success(new BlockPos(l.get(0), l.get(1), l.get(2)))
                    : DataResult.error(() -> "Block position needs 3 ints, got " + l),
            p -> List.of(p.getX(), p.getY(), p.getZ()));

    public BlockPos(int x, int y, int z) {
        super(x, y, z);
    }

    /** Packed as x (26 bits), z (26 bits), y (12 bits, lowest). */
    public long asLong() {
        return ((getX() & 0x3FFFFFFL) << 38) | ((getZ() & 0x3FFFFFFL) << 12) | (getY() & 0xFFFL);
    }

    public static BlockPos of(long packed) {
        return new BlockPos((int) (packed >> 38), (int) (packed << 52 >> 52), (int) (packed << 26 >> 38));
    }

    public BlockPos offset(int dx, int dy, int dz) {
        return dx == 0 && dy == 0 && dz == 0 ? this : new BlockPos(getX() + dx, getY() + dy, getZ() + dz);
    }

    public BlockPos above() {
        return offset(0, 1, 0);
    }

    public BlockPos below() {
        return offset(0, -1, 0);
    }

    public BlockPos relative(Direction d) {
        return offset(d.getStepX(), d.getStepY(), d.getStepZ());
    }

    public BlockPos immutable() {
        return this;
    }
}
