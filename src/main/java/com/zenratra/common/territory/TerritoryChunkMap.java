/*
 * Records which chunks a pack has discovered, each tagged with the first biome category seen
 * there, keyed by chunk coordinates packed into one long. seedHomeCircle fills a circle of chunks
 * around a home point, discover adds single chunks, and effectiveBlockRadius turns the farthest
 * discovered chunk into a block radius. writeNbt and readNbt round-trip the map as a list of key
 * and biome-name pairs.
 */
package com.zenratra.common.territory;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.level.ServerLevel;

/**
 * Carte des chunks découverts par une meute, avec leur biome.
 */
public final class TerritoryChunkMap {

    private final Map<Long, TerritoryBiomeType> discovered = new HashMap<>();

    public boolean isDiscovered(int chunkX, int chunkZ) {
        return discovered.containsKey(key(chunkX, chunkZ));
    }

    public TerritoryBiomeType biomeAt(int chunkX, int chunkZ) {
        // Undiscovered chunks report OTHER, indistinguishable from a discovered OTHER chunk; use
        // isDiscovered to tell them apart.
        return discovered.getOrDefault(key(chunkX, chunkZ), TerritoryBiomeType.OTHER);
    }

    public int discoveredCount() {
        return discovered.size();
    }

    public Map<Long, TerritoryBiomeType> snapshot() {
        // An immutable copy, unaffected by later discoveries.
        return Map.copyOf(discovered);
    }

    /**
     * Marque les chunks dont le centre est dans le rayon donné (en blocs) autour du foyer.
     */
    public void seedHomeCircle(BlockPos center, int blockRadius, @Nullable ServerLevel level) {
        // Rounds up to whole chunks, e.g. 20 blocks gives (20 + 15) / 16 = 2; the shifts floor
        // negatives, so x = -1 lands in chunk -1.
        int chunkRadius = (blockRadius + 15) / 16;
        int ccx = center.getX() >> 4;
        int ccz = center.getZ() >> 4;
        for (int dx = -chunkRadius; dx <= chunkRadius; dx++) {
            for (int dz = -chunkRadius; dz <= chunkRadius; dz++) {
                // Addition binds before the shift, so this is the chunk's central block: chunk 2
                // gives 2 << 4 + 8 = 40.
                int wx = (ccx + dx << 4) + 8;
                int wz = (ccz + dz << 4) + 8;
                // Uses the center's own height so only horizontal offset counts; the long product
                // keeps large radii from overflowing, and the boundary is inclusive.
                if (center.distSqr(new BlockPos(wx, center.getY(), wz)) <= (long) blockRadius * blockRadius) {
                    TerritoryBiomeType biome = level != null
                        ? TerritoryBiomeType.fromLevel(level, new BlockPos(wx, center.getY(), wz))
                        : TerritoryBiomeType.OTHER;
                    // Keeps any biome already recorded for that chunk.
                    discover(ccx + dx, ccz + dz, biome);
                }
            }
        }
    }

    public boolean discover(int chunkX, int chunkZ, TerritoryBiomeType biome) {
        // True only when the chunk was newly added.
        return discovered.putIfAbsent(key(chunkX, chunkZ), biome) == null;
    }

    /**
     * Rayon effectif en blocs selon les chunks découverts (min 16).
     */
    public int effectiveBlockRadius(BlockPos center) {
        if (discovered.isEmpty()) {
            return 16;
        }
        int max = 0;
        int ccx = center.getX() >> 4;
        int ccz = center.getZ() >> 4;
        for (Map.Entry<Long, TerritoryBiomeType> e : discovered.entrySet()) {
            // High 32 bits hold the chunk x; intValue takes the low 32 bits back as a signed z.
            int cx = (int) (e.getKey() >> 32);
            int cz = e.getKey().intValue();
            int wx = (cx << 4) + 8;
            int wz = (cz << 4) + 8;
            int d = (int) Math.sqrt(center.distSqr(new BlockPos(wx, center.getY(), wz)));
            // Adds half a chunk to the truncated center distance: home at (8, y, 8) and chunk (2,
            // 0) at (40, y, 8) give 32 + 8 = 40.
            max = Math.max(max, d + 8);
        }
        // Never below 16, matching the empty-map result.
        return Math.max(16, max);
    }

    public void writeNbt(CompoundTag tag) {
        ListTag list = new ListTag();
        for (Map.Entry<Long, TerritoryBiomeType> e : discovered.entrySet()) {
            CompoundTag c = new CompoundTag();
            c.putLong("key", e.getKey());
            c.putString("biome", e.getValue().name());
            list.add(c);
        }
        tag.put("discoveredChunks", list);
    }

    public void readNbt(CompoundTag tag) {
        // Clears first, so a tag without the list leaves an empty map.
        discovered.clear();
        if (!tag.contains("discoveredChunks", Tag.TAG_LIST)) {
            return;
        }
        ListTag list = tag.getList("discoveredChunks", Tag.TAG_COMPOUND);
        for (int i = 0; i < list.size(); i++) {
            CompoundTag c = list.getCompound(i);
            long key = c.getLong("key");
            try {
                discovered.put(key, TerritoryBiomeType.valueOf(c.getString("biome")));
            } catch (IllegalArgumentException ignored) {
                discovered.put(key, TerritoryBiomeType.OTHER);
            }
        }
    }

    public static long key(int chunkX, int chunkZ) {
        // Masking z stops a negative value from sign-extending over x: key(1, -1) keeps 1 in the
        // high half and all ones in the low half.
        return ((long) chunkX << 32) | (chunkZ & 0xFFFFFFFFL);
    }
}
