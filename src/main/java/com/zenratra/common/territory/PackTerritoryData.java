/*
 * Keeps every pack's territory in one level-wide saved-data record keyed by pack id, loaded or
 * created through the level's data storage. load and save round-trip each entry as a compound with
 * id, center, radius and owner name, and delegate any further fields to the entry itself. Mutating
 * calls mark the record dirty so the storage rewrites it. Spatial and conflict queries scan all
 * entries linearly, comparing positions against each entry's center or its own containment test.
 */
package com.zenratra.common.territory;

import com.zenratra.common.util.debug.ZenratraDebug;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.nbt.Tag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.datafix.DataFixTypes;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.saveddata.SavedData;

public class PackTerritoryData extends SavedData {

    /**
     * Storage key for the record; a different name would find no existing save and start from an
     * empty map.
     */
    private static final String DATA_NAME = "zenratra_pack_territories";

    /**
     * One entry per pack id, so registering an id twice replaces the earlier entry; HashMap order
     * decides iteration order in every scan below.
     */
    private final Map<UUID, TerritoryEntry> territories = new HashMap<>();

    // -------------------------------------------------------------------------
    // Persistance
    // -------------------------------------------------------------------------

    public static PackTerritoryData get(ServerLevel level) {
        // Returns the cached instance, otherwise reads it from disk through load, otherwise builds
        // an empty one with the no-argument constructor.
        return level.getDataStorage().computeIfAbsent(
            new SavedData.Factory<>(PackTerritoryData::new, PackTerritoryData::load, DataFixTypes.LEVEL),
            DATA_NAME
        );
    }

    public static PackTerritoryData load(CompoundTag tag, HolderLookup.Provider provider) {
        PackTerritoryData data = new PackTerritoryData();
        ListTag list = tag.getList("territories", Tag.TAG_COMPOUND);
        for (int i = 0; i < list.size(); i++) {
            CompoundTag entryTag = list.getCompound(i);
            // A missing packId throws here and aborts the whole load rather than skipping that
            // entry.
            UUID packId = NbtUtils.loadUUID(Objects.requireNonNull(entryTag.get("packId")));
            Optional<BlockPos> centerOpt = NbtUtils.readBlockPos(entryTag, "center");
            // Entries without a readable center are dropped, and since save writes only what is in
            // memory, they vanish from disk on the next save.
            if (centerOpt.isEmpty()) {
                continue;
            }
            TerritoryEntry entry = new TerritoryEntry(
                packId,
                centerOpt.get(),
                entryTag.getInt("radius"),
                entryTag.getString("ownerName")
            );
            // Fields beyond the four core keys are restored after construction; this must stay the
            // mirror of writeExtraNbt in save.
            entry.applyExtraNbt(entryTag);
            data.territories.put(packId, entry);
        }
        return data;
    }

    @Override
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider provider) {
        ListTag list = new ListTag();
        for (TerritoryEntry entry : territories.values()) {
            CompoundTag entryTag = new CompoundTag();
            entryTag.put("packId", NbtUtils.createUUID(entry.packId()));
            entryTag.put("center", NbtUtils.writeBlockPos(entry.centerPos()));
            entryTag.putInt("radius", entry.radius());
            entryTag.putString("ownerName", entry.ownerName());
            entry.writeExtraNbt(entryTag);
            list.add(entryTag);
        }
        tag.put("territories", list);
        return tag;
    }

    // -------------------------------------------------------------------------
    // CRUD territoires
    // -------------------------------------------------------------------------

    public void registerTerritory(TerritoryEntry entry) {
        // Always marks dirty and overwrites any territory already held for that pack id.
        territories.put(entry.packId(), entry);
        setDirty();
        ZenratraDebug.log("territory", "Territory registered packId={} center={} radius={}",
            entry.packId(), entry.centerPos(), entry.radius());
    }

    public void removeTerritory(UUID packId) {
        // Marks dirty only when an entry was actually removed; an unknown id is a silent no-op.
        if (territories.remove(packId) != null) {
            setDirty();
            ZenratraDebug.log("territory", "Territory removed packId={}", packId);
        }
    }

    // -------------------------------------------------------------------------
    // Requêtes spatiales
    // -------------------------------------------------------------------------

    public boolean isInTerritory(BlockPos pos, UUID packId) {
        TerritoryEntry entry = territories.get(packId);
        // False for an unknown pack id, without consulting any other territory.
        return entry != null && entry.contains(pos);
    }

    @Nullable
    public UUID getPackAtPos(BlockPos pos) {
        UUID closest = null;
        double closestDist = Double.MAX_VALUE;
        int matchCount = 0;

        for (TerritoryEntry entry : territories.values()) {
            if (!entry.contains(pos)) {
                continue;
            }
            matchCount++;
            double dist = entry.distanceSqToCenter(pos);
            if (dist < closestDist) {
                closestDist = dist;
                closest = entry.packId();
            }
        }

        if (matchCount > 1) {
            ZenratraDebug.log("territory", "Overlap at {} — {} territories contain this position (using closest center)",
                pos, matchCount);
        }

        return closest;
    }

    public boolean isConflictZone(BlockPos pos) {
        // Stops at the second containing territory, so it answers true as soon as two overlap at
        // pos.
        int count = 0;
        for (TerritoryEntry entry : territories.values()) {
            if (entry.contains(pos)) {
                count++;
            }
            if (count > 1) {
                ZenratraDebug.log("territory", "Conflict zone at {} between multiple packs", pos);
                return true;
            }
        }
        return false;
    }

    public boolean isTooCloseToAnyTerritory(BlockPos pos, double minDistance) {
        // Compares centers only, ignoring each territory's radius, and squares the threshold to
        // avoid a root: minDistance 64 tests distSqr <= 4096, inclusive.
        double minDistSq = minDistance * minDistance;
        for (TerritoryEntry entry : territories.values()) {
            if (entry.centerPos().distSqr(pos) <= minDistSq) {
                return true;
            }
        }
        return false;
    }

    // -------------------------------------------------------------------------
    // Accesseurs
    // -------------------------------------------------------------------------

    public Collection<TerritoryEntry> getAllTerritories() {
        // A read-only view over the live map, so later registrations and removals show through it.
        return Collections.unmodifiableCollection(territories.values());
    }

    @Nullable
    public TerritoryEntry getTerritory(UUID packId) {
        return territories.get(packId);
    }

    public int getTerritoryCount() {
        return territories.size();
    }

    /**
     * Selects by center distance from the given point, inclusive, regardless of each territory's
     * own radius.
     */
    public List<TerritoryEntry> getTerritoriesNear(BlockPos center, int radius) {
        List<TerritoryEntry> result = new ArrayList<>();
        int radiusSq = radius * radius;
        for (TerritoryEntry entry : territories.values()) {
            if (entry.centerPos().distSqr(center) <= radiusSq) {
                result.add(entry);
            }
        }
        return result;
    }

    // -------------------------------------------------------------------------
    // Niveau de menace
    // -------------------------------------------------------------------------

    public ThreatLevel getThreatLevel(UUID packId) {
        TerritoryEntry entry = territories.get(packId);
        if (entry == null) {
            // Unknown packs report NONE rather than failing.
            return ThreatLevel.NONE;
        }
        return entry.threatLevel();
    }

    /**
     * Enregistre une intrusion et renvoie le niveau de menace mis à jour.
     */
    public ThreatLevel recordIntruder(UUID packId, Entity intruder, BlockPos pos, long gameTime) {
        // An unknown pack returns NONE without touching state; otherwise the entry updates its own
        // level and the record is always marked dirty, even when the level is unchanged.
        TerritoryEntry entry = territories.get(packId);
        if (entry == null) {
            return ThreatLevel.NONE;
        }

        ThreatLevel old = entry.threatLevel();
        entry.recordIntrusion(gameTime);
        ThreatLevel neu = entry.threatLevel();
        setDirty();

        // The intruder is used only for this message, which is built only while territory
        // debugging is on.
        if (ZenratraDebug.isTerritoryDebug()) {
            ZenratraDebug.log("territory", "Intrusion détectée dans territoire {} par {} à {}. Menace : {}",
                entry.ownerName(), intruder.getType().getDescription().getString(), pos, neu);
        }

        if (neu != old) {
            if (ZenratraDebug.isTerritoryDebug()) {
                ZenratraDebug.log("territory", "Menace {} → {} (intrusions récentes dans fenêtre 10 min)", old, neu);
            }
        }

        return neu;
    }

    /** Force le niveau de menace minimal. */
    public void forceThreatLevelMinimum(UUID packId, ThreatLevel minimum, long gameTime) {
        // Unknown packs are ignored; dirty is set only when the entry's level actually changes.
        TerritoryEntry entry = territories.get(packId);
        if (entry == null) {
            return;
        }
        ThreatLevel old = entry.threatLevel();
        entry.forceThreatLevelMinimum(minimum, gameTime);
        if (entry.threatLevel() != old) {
            setDirty();
        }
    }


    // -------------------------------------------------------------------------
    // Conflits
    // -------------------------------------------------------------------------

    public List<ConflictPair> findOverlappingTerritories() {
        // Checks each unordered pair once and never an entry against itself: three territories
        // give three checks.
        List<ConflictPair> conflicts = new ArrayList<>();
        List<TerritoryEntry> entries = new ArrayList<>(territories.values());
        for (int i = 0; i < entries.size(); i++) {
            for (int j = i + 1; j < entries.size(); j++) {
                TerritoryEntry a = entries.get(i);
                TerritoryEntry b = entries.get(j);
                if (territoriesOverlap(a, b)) {
                    conflicts.add(new ConflictPair(a, b));
                }
            }
        }
        return conflicts;
    }

    private static boolean territoriesOverlap(TerritoryEntry a, TerritoryEntry b) {
        // Overlap is strict and uses BlockPos distance, which includes height: centers 40 apart
        // with radii 20 and 20 give 40 < 40, false, so touching circles do not count.
        double dist = Math.sqrt(a.centerPos().distSqr(b.centerPos()));
        return dist < a.radius() + b.radius();
    }

    /**
     * first always comes from the earlier position in the snapshot list used by
     * findOverlappingTerritories.
     */
    public record ConflictPair(TerritoryEntry first, TerritoryEntry second) {
    }
}
