/*
 * Classifies a chunk as scoutable from the biome at its center column. The surface height there is
 * read and raised to at least 64. The biome at that point is rejected when it is tagged ocean or
 * deep ocean, or when its registry path contains "ocean" or "river".
 */
package com.zenratra.common.system;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.BiomeTags;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.levelgen.Heightmap;

/**
 * Decides whether a chunk counts as scoutable territory.
 * We treat the surface biome at the chunk center as the chunk's classification.
 */
public final class ScoutChunkFilter {

    private ScoutChunkFilter() {}

    public static boolean isScoutable(ServerLevel level, int chunkX, int chunkZ) {
        // Chunk coordinates become the chunk's center block; chunk (-1, 2) gives x = -16 + 8 = -8
        // and z = 32 + 8 = 40.
        int wx = (chunkX << 4) + 8;
        int wz = (chunkZ << 4) + 8;
        int y = level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, wx, wz);
        BlockPos pos = new BlockPos(wx, Math.max(64, y), wz);
        Holder<Biome> biome = level.getBiome(pos);
        if (biome.is(BiomeTags.IS_OCEAN) || biome.is(BiomeTags.IS_DEEP_OCEAN)) {
            return false;
        }
        String path = biome.unwrapKey()
                .map(k -> k.location().getPath())
                .orElse("");
        return !path.contains("ocean") && !path.contains("river");
    }
}
