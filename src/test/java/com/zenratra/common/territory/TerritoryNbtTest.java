package com.zenratra.common.territory;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.IOException;
import java.nio.file.Path;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** A territory entry comes back equal through PackTerritoryData's NBT save and load (via a save file). */
class TerritoryNbtTest {

    @Test
    void entryComesBackThroughSaveAndLoad(@TempDir Path dir) throws IOException {
        UUID id = UUID.randomUUID();
        TerritoryEntry entry = new TerritoryEntry(id, new BlockPos(-100, 64, 250), 40, "Lune Grise");
        entry.discoverChunk(null, -7, 15, TerritoryBiomeType.FOREST);
        entry.discoverChunk(null, -6, 16, TerritoryBiomeType.TAIGA);
        entry.addBorderMarker(new BlockPos(-90, 64, 260));
        entry.addBorderMarker(new BlockPos(-120, 63, 230));
        entry.recordIntrusion(1000L);
        entry.recordIntrusion(1200L);
        entry.recordIntrusion(1300L);
        entry.setBiomeType(TerritoryBiomeType.FOREST);

        PackTerritoryData data = new PackTerritoryData();
        data.registerTerritory(entry);
        Path file = dir.resolve("world/data/territories.dat");
        NbtIo.writeCompressed(data.save(new CompoundTag(), null), file);
        TerritoryEntry back = PackTerritoryData.load(NbtIo.readCompressed(file), null).getTerritory(id);

        assertEquals(List.of(entry.packId(), entry.centerPos(), entry.radius(), entry.ownerName(), entry.borderMarkers(),
                        entry.lastIntruderTime(), entry.intruderCount(), entry.threatLevel(), entry.biomeType(),
                        entry.chunkMap().snapshot()),
                List.of(back.packId(), back.centerPos(), back.radius(), back.ownerName(), back.borderMarkers(),
                        back.lastIntruderTime(), back.intruderCount(), back.threatLevel(), back.biomeType(),
                        back.chunkMap().snapshot()));
        assertEquals(ThreatLevel.MEDIUM, back.threatLevel());
    }
}
