/*
 * Finds the closest chunk just outside a pack's discovered territory for a scout to head for. Each
 * discovered chunk's four edge neighbours are tested, and the undiscovered, scoutable ones are
 * ranked by Manhattan chunk distance from the wolf. The best one is turned into a surface block
 * position. The result is null when the pack has no territory entry, has discovered nothing yet,
 * or has no qualifying neighbour.
 */
package com.zenratra.common.system;

import com.zenratra.common.territory.PackTerritoryData;
import com.zenratra.common.territory.TerritoryEntry;

import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;

/** Frontier selection for scouts (nearest undiscovered neighbour chunk by Manhattan distance to the wolf). */
public final class ScoutFrontierPicker {

    private static final int[][] CARDINAL = {{1, 0}, {-1, 0}, {0, 1}, {0, -1}};

    private ScoutFrontierPicker() {}

    @Nullable
    public static BlockPos nearestFrontierTarget(ServerLevel level, UUID packId, BlockPos wolfPos) {
        TerritoryEntry entry = PackTerritoryData.get(level).getTerritory(packId);
        if (entry == null || entry.chunkMap().discoveredCount() == 0) {
            return null;
        }
        int wolfCx = wolfPos.getX() >> 4;
        int wolfCz = wolfPos.getZ() >> 4;
        int bestDist = Integer.MAX_VALUE;
        BlockPos best = null;

        for (long key : entry.chunkMap().snapshot().keySet()) {
            // Each key holds chunk X in the high 32 bits and Z in the low 32, so key (3L << 32) |
            // 5 gives chunk (3, 5).
            int cx = (int) (key >> 32);
            int cz = (int) key;
            for (int[] d : CARDINAL) {
                int nx = cx + d[0];
                int nz = cz + d[1];
                if (entry.chunkMap().isDiscovered(nx, nz)) {
                    continue;
                }
                if (!ScoutChunkFilter.isScoutable(level, nx, nz)) {
                    continue;
                }
                int dist = Math.abs(nx - wolfCx) + Math.abs(nz - wolfCz);
                // A neighbour shared by several discovered chunks is tested more than once. Strict
                // less-than keeps the first one found at a tied distance, and the surface lookup
                // runs only when a new best appears.
                if (dist < bestDist) {
                    bestDist = dist;
                    best = ScoutNavigation.chunkSurfaceTarget(level, nx, nz);
                }
            }
        }
        return best;
    }
}
