/*
 * Works on a 13 by 13 chunk window centered on the chunk that holds a territory's center position,
 * with offsets from -6 to 6 on each axis. It can pack the biomes of discovered chunks into a byte
 * grid and list undiscovered scoutable chunks in the window. It can also find the undiscovered
 * scoutable chunks connected to known chunks of one biome, and turn a window offset back into a
 * block target.
 */
package com.zenratra.common.system;

import com.zenratra.common.block.entity.DenBlockEntity;
import com.zenratra.common.territory.TerritoryBiomeType;
import com.zenratra.common.territory.TerritoryEntry;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;

/**
 * Builds a radius-6 chunk grid around a territory center.
 */
public final class TerritoryMapEncoder {

    /**
     * The window reaches this many chunks from the center in each direction, giving 2 * 6 + 1 = 13
     * cells per side.
     */
    public static final int GRID_RADIUS = 6;

    private TerritoryMapEncoder() {}

    /**
     * cells is row-major by Z then X and holds 169 entries for radius 6.
     */
    public record EncodedMap(int centerChunkX, int centerChunkZ, byte[] cells) {}

    public static EncodedMap encode(TerritoryEntry entry) {
        final int size = GRID_RADIUS * 2 + 1;
        byte[] cells = new byte[size * size];
        int ccx = entry.centerPos().getX() >> 4;
        int ccz = entry.centerPos().getZ() >> 4;
        for (int dz = -GRID_RADIUS; dz <= GRID_RADIUS; dz++) {
            for (int dx = -GRID_RADIUS; dx <= GRID_RADIUS; dx++) {
                // Offset (-6, -6) maps to index 0, (0, 0) maps to 6 * 13 + 6 = 84, and (6, 6) maps
                // to 168.
                int idx = (dz + GRID_RADIUS) * size + (dx + GRID_RADIUS);
                if (entry.chunkMap().isDiscovered(ccx + dx, ccz + dz)) {
                    TerritoryBiomeType biome = entry.chunkMap().biomeAt(ccx + dx, ccz + dz);
                    // Zero is left for undiscovered chunks, so each biome is stored as its ordinal
                    // plus one; the first biome constant becomes 1.
                    cells[idx] = (byte) (biome.ordinal() + 1);
                }
            }
        }
        return new EncodedMap(ccx, ccz, cells);
    }

    /** Undiscovered scoutable chunk offsets (relative to the center chunk) within map radius. */
    public static List<int[]> undiscoveredOffsets(TerritoryEntry entry, ServerLevel level) {
        List<int[]> out = new ArrayList<>();
        int ccx = entry.centerPos().getX() >> 4;
        int ccz = entry.centerPos().getZ() >> 4;
        for (int dz = -GRID_RADIUS; dz <= GRID_RADIUS; dz++) {
            for (int dx = -GRID_RADIUS; dx <= GRID_RADIUS; dx++) {
                if (entry.chunkMap().isDiscovered(ccx + dx, ccz + dz)) {
                    continue;
                }
                // Discovered chunks are skipped before the scoutable check, which reads the
                // level's heightmap and biome.
                if (ScoutChunkFilter.isScoutable(level, ccx + dx, ccz + dz)) {
                    out.add(new int[] {dx, dz});
                }
            }
        }
        return out;
    }

    /** Undiscovered chunks reachable from a known chunk of the same biome. */
    public static List<int[]> undiscoveredReachableFromBiome(
            TerritoryEntry entry, TerritoryBiomeType biome, ServerLevel level) {
        int ccx = entry.centerPos().getX() >> 4;
        int ccz = entry.centerPos().getZ() >> 4;
        int size = GRID_RADIUS * 2 + 1;
        boolean[][] visited = new boolean[size][size];
        ArrayDeque<int[]> queue = new ArrayDeque<>();
        // Seeds a breadth-first search with every discovered chunk of the requested biome. If
        // there are none, the queue starts empty and an empty list is returned.
        for (int dz = -GRID_RADIUS; dz <= GRID_RADIUS; dz++) {
            for (int dx = -GRID_RADIUS; dx <= GRID_RADIUS; dx++) {
                if (entry.chunkMap().isDiscovered(ccx + dx, ccz + dz)
                        && entry.chunkMap().biomeAt(ccx + dx, ccz + dz) == biome) {
                    int ix = dx + GRID_RADIUS;
                    int iz = dz + GRID_RADIUS;
                    // visited is indexed [x][z], unlike the Z-then-X order of the encoded cells.
                    visited[ix][iz] = true;
                    queue.add(new int[] {dx, dz});
                }
            }
        }
        List<int[]> targets = new ArrayList<>();
        int[][] dirs = {{1, 0}, {-1, 0}, {0, 1}, {0, -1}};
        while (!queue.isEmpty()) {
            int[] cur = queue.poll();
            for (int[] d : dirs) {
                int ndx = cur[0] + d[0];
                int ndz = cur[1] + d[1];
                // The search stays inside the map window, so neighbours beyond radius 6 are
                // ignored.
                if (Math.abs(ndx) > GRID_RADIUS || Math.abs(ndz) > GRID_RADIUS) {
                    continue;
                }
                int ix = ndx + GRID_RADIUS;
                int iz = ndz + GRID_RADIUS;
                if (visited[ix][iz]) {
                    continue;
                }
                // A cell is marked visited on first sight even when it is rejected, so each cell
                // is checked at most once.
                visited[ix][iz] = true;
                if (!entry.chunkMap().isDiscovered(ccx + ndx, ccz + ndz)
                        && ScoutChunkFilter.isScoutable(level, ccx + ndx, ccz + ndz)) {
                    // Only undiscovered scoutable cells are expanded, so the search spreads across
                    // connected runs of such cells. Discovered chunks, including those of other
                    // biomes, stop it. Results come in order of step count from the nearest seed.
                    targets.add(new int[] {ndx, ndz});
                    queue.add(new int[] {ndx, ndz});
                }
            }
        }
        return targets;
    }

    public static BlockPos chunkCenterFromOffset(DenBlockEntity den, EncodedMap map, int dx, int dz) {
        // Passing no level makes the target use the den's block Y instead of a surface height.
        return chunkCenterFromOffset(null, den, map, dx, dz);
    }

    /** Walkable surface target; falls back to den Y if no level is given. */
    public static BlockPos chunkCenterFromOffset(
            @Nullable ServerLevel level, DenBlockEntity den, EncodedMap map, int dx, int dz) {
        int targetCx = map.centerChunkX() + dx;
        int targetCz = map.centerChunkZ() + dz;
        if (level != null) {
            return ScoutNavigation.chunkSurfaceTarget(level, targetCx, targetCz);
        }
        // With center chunk 10 and dx = -2, chunk 8 gives block x = 8 * 16 + 8 = 136.
        return new BlockPos((targetCx << 4) + 8, den.getBlockPos().getY(), (targetCz << 4) + 8);
    }
}
