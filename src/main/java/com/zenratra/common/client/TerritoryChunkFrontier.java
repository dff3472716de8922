/*
 * Turns a list of discovered chunk keys into the outline of their union. Each chunk contributes a
 * block-space edge on every side whose neighbouring chunk is not discovered. Edges are placed at
 * the given height y and pushed to the consumer one by one instead of being collected.
 */
package com.zenratra.common.client;

import com.zenratra.common.network.TerritoryDataPayload;
import com.zenratra.common.territory.TerritoryChunkMap;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Consumer;

/** Computes boundary edges of discovered chunk clusters (frontier walls). */
public final class TerritoryChunkFrontier {

    public record Edge(double x0, double y, double z0, double x1, double z1) {
    }

    private TerritoryChunkFrontier() {
    }

    public static void forEachEdge(List<Long> chunkKeys, double y, Consumer<Edge> consumer) {
        if (chunkKeys.isEmpty()) {
            return;
        }
        // Copying into a set drops duplicate keys, so a repeated chunk does not emit its edges
        // twice, and it makes the neighbour lookups constant time.
        Set<Long> discovered = new HashSet<>(chunkKeys);
        for (long key : discovered) {
            int cx = TerritoryDataPayload.chunkX(key);
            int cz = TerritoryDataPayload.chunkZ(key);
            // Chunk coordinates become block coordinates here: chunk (2, -1) spans x 32 to 48 and
            // z -16 to 0.
            double x0 = cx << 4;
            double x1 = x0 + 16;
            double z0 = cz << 4;
            double z1 = z0 + 16;

            if (!discovered.contains(TerritoryChunkMap.key(cx - 1, cz))) {
                consumer.accept(new Edge(x0, y, z0, x0, z1));
            }
            if (!discovered.contains(TerritoryChunkMap.key(cx + 1, cz))) {
                consumer.accept(new Edge(x1, y, z0, x1, z1));
            }
            if (!discovered.contains(TerritoryChunkMap.key(cx, cz - 1))) {
                consumer.accept(new Edge(x0, y, z0, x1, z0));
            }
            if (!discovered.contains(TerritoryChunkMap.key(cx, cz + 1))) {
                consumer.accept(new Edge(x0, y, z1, x1, z1));
            }
        }
    }
}
