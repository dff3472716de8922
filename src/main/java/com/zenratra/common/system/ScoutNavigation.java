package com.zenratra.common.system;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.levelgen.Heightmap;

/**
 * Server-side helpers to turn chunk coordinates into real surface {@link BlockPos} targets
 * so nav goals resolve.
 */
public final class ScoutNavigation {

    /** Blocks per nav hop. */
    private static final int MAX_HOP_BLOCKS = 24;

    private ScoutNavigation() {}

    public static BlockPos chunkSurfaceTarget(ServerLevel level, int chunkX, int chunkZ) {
        // The chunk is forced to load (and generate) so its heightmap holds real data before it is
        // read.
        level.getChunkSource().getChunk(chunkX, chunkZ, true);
        int x = (chunkX << 4) + 8;
        int z = (chunkZ << 4) + 8;
        int y = level.getHeightmapPos(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, new BlockPos(x, 0, z)).getY();
        return new BlockPos(x, y, z);
    }

    /** One nav step toward {@code destination} of about {@link #MAX_HOP_BLOCKS}, snapped to a chunk center. */
    public static BlockPos hopTarget(ServerLevel level, BlockPos from, BlockPos destination) {
        // distSqr includes Y, so a destination within 24 blocks in 3D (576 squared) is returned
        // as-is, not snapped.
        if (from.distSqr(destination) <= MAX_HOP_BLOCKS * MAX_HOP_BLOCKS) {
            return destination;
        }
        double dx = destination.getX() - from.getX();
        double dz = destination.getZ() - from.getZ();
        double len = Math.sqrt(dx * dx + dz * dz);
        // The hop is 24 blocks along the X/Z direction. Example: from (0,0) to (100,0) the hop is
        // (24,0). That is chunk (1,0), and snapping returns its center (24, surface, 8).
        int hopX = from.getX() + (int) Math.round(dx / len * MAX_HOP_BLOCKS);
        int hopZ = from.getZ() + (int) Math.round(dz / len * MAX_HOP_BLOCKS);
        // Snapping to the chunk center can move the target up to about 8 blocks off the straight
        // line.
        return chunkSurfaceTarget(level, hopX >> 4, hopZ >> 4);
    }

    /** Random spot on the surface in a chunk. */
    public static BlockPos randomSurfaceInChunk(ServerLevel level, int chunkX, int chunkZ, RandomSource rng) {
        level.getChunkSource().getChunk(chunkX, chunkZ, true);
        // X and Z fall in 4..11 inside the chunk, the inner 8×8 of its 16×16 blocks.
        int x = (chunkX << 4) + 4 + rng.nextInt(8);
        int z = (chunkZ << 4) + 4 + rng.nextInt(8);
        int y = level.getHeightmapPos(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, new BlockPos(x, 0, z)).getY();
        return new BlockPos(x, y, z);
    }
}
