/*
 * Builds a territory with two discovered chunks in different biomes, registers it in
 * PackTerritoryData, writes the save to a compressed NBT file in a temporary directory, and loads
 * it back. The chunk maps' snapshots before and after must be equal. The extra argument of
 * discoverChunk, save and load is passed as null throughout.
 */
package com.zenratra.common.territory;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.IOException;
import java.nio.file.Path;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** A territory's discovered chunks and their biomes come back through PackTerritoryData's NBT save and load (job 57's test reads back the rest). */
class TerritoryNbtTest {

    @Test
    void discoveredChunksComeBackThroughSaveAndLoad(@TempDir Path dir) throws IOException {
        UUID id = UUID.randomUUID();
        TerritoryEntry entry = new TerritoryEntry(id, new BlockPos(-100, 64, 250), 40, "Lune Grise");
        // The chunk coordinates include negative values and differ in biome, so the round trip
        // must keep both sign and biome per chunk.
        entry.discoverChunk(null, -7, 15, TerritoryBiomeType.FOREST);
        entry.discoverChunk(null, -6, 16, TerritoryBiomeType.TAIGA);
        PackTerritoryData data = new PackTerritoryData();
        data.registerTerritory(entry);
        Path file = dir.resolve("world/data/territories.dat");
        NbtIo.writeCompressed(data.save(new CompoundTag(), null), file);
        // The territory is found again by its UUID in the loaded data.
        TerritoryEntry back = PackTerritoryData.load(NbtIo.readCompressed(file), null).getTerritory(id);

        assertEquals(entry.chunkMap().snapshot(), back.chunkMap().snapshot());
    }
}
