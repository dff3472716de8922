package com.zenratra.common.territory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.server.level.ServerLevel;

/**
 * Represents a single wolf pack's territory.
 * Stores a chunk discovery map, owner name, border markers, and intrusion data.
 */
public class TerritoryEntry {

    /** Maximum number of BoundaryStones that can frame a single territory. */
    public static final int MAX_BORDER_MARKERS = 8;

    /**
     * An intrusion stays counted while its age is at most this many ticks. An intrusion exactly
     * this old still counts.
     */
    private static final long THREAT_WINDOW_TICKS = 12000L; // 10 min @ 20 TPS

    private final UUID          packId;
    private final BlockPos      centerPos;
    /** Effective radius derived from the discovered chunk map (updated on discovery and seeding). */
    private       int           radius;
    private       String        ownerName;
    private final TerritoryChunkMap chunkMap = new TerritoryChunkMap();

    private final List<BlockPos> borderMarkers = new ArrayList<>();

    /**
     * These two are lifetime totals and are never pruned. Only recentIntrusionTimes drives the
     * threat level.
     */
    private long        lastIntruderTime;
    private int         intruderCount;
    private ThreatLevel threatLevel = ThreatLevel.NONE;
    private TerritoryBiomeType biomeType = TerritoryBiomeType.OTHER;

    /**
     * Game times of intrusions still inside the threat window. This list is not written to NBT, so
     * after a load it starts empty and the next recalculation sees only new intrusions.
     */
    private final List<Long> recentIntrusionTimes = new ArrayList<>();

    public TerritoryEntry(UUID packId, BlockPos centerPos, int radius, String ownerName) {
        this.packId     = packId;
        this.centerPos  = centerPos;
        this.radius     = radius;
        this.ownerName  = ownerName;
    }

    // ── Getters ───────────────────────────────────────────────────────────────

    public UUID               packId()          { return packId; }
    public BlockPos           centerPos()       { return centerPos; }
    public int                radius()          { return radius; }
    public String             ownerName()       { return ownerName; }
    public TerritoryChunkMap  chunkMap()        { return chunkMap; }
    public List<BlockPos>     borderMarkers()   { return Collections.unmodifiableList(borderMarkers); }
    public long               lastIntruderTime(){ return lastIntruderTime; }
    public int                intruderCount()   { return intruderCount; }
    public ThreatLevel        threatLevel()     { return threatLevel; }
    public TerritoryBiomeType biomeType()      { return biomeType; }

    public void setBiomeType(TerritoryBiomeType biomeType) {
        this.biomeType = biomeType;
    }

    // ── Containment ───────────────────────────────────────────────────────────

    /**
     * Returns true if the given position is inside an explored/discovered chunk.
     * Uses the chunk map when populated; falls back to a circular check
     * when nothing has been discovered yet.
     */
    public boolean contains(BlockPos pos) {
        // Once any chunk is discovered, the radius circle is ignored. The chunk map alone decides.
        // A shift of 4 floors negatives too, so x = -1 maps to chunk -1, not 0.
        if (chunkMap.discoveredCount() > 0) {
            return chunkMap.isDiscovered(pos.getX() >> 4, pos.getZ() >> 4);
        }
        // No discovered chunks: circular check around the center
        double dx = pos.getX() - centerPos.getX();
        double dz = pos.getZ() - centerPos.getZ();
        // The horizontal-only check includes the edge. The double cast keeps radius * radius from
        // overflowing int. Example: radius 32, offset (20, 24) gives 400 + 576 = 976 <= 1024, so
        // the position is inside.
        return (dx * dx + dz * dz) <= ((double) radius * radius);
    }

    // ── Discovery ─────────────────────────────────────────────────────────────

    /**
     * Add a discovered chunk to this territory. Returns true on new discovery.
     */
    public boolean discoverChunk(ServerLevel level, int chunkX, int chunkZ, TerritoryBiomeType biome) {
        // A chunk that is already discovered returns false and leaves radius unchanged.
        boolean added = chunkMap.discover(chunkX, chunkZ, biome);
        if (!added) return false;
        // Recompute effective radius from the new footprint.
        this.radius = chunkMap.effectiveBlockRadius(centerPos);
        return true;
    }

    /**
     * Pre-populate the chunk map for a newly placed-Den territory with the standard
     * 32-block discovered circle.
     */
    public void seedHomeTerritory(ServerLevel level) {
        // The resulting radius comes from the seeded chunks, so it need not be exactly 32.
        chunkMap.seedHomeCircle(centerPos, 32, level);
        this.radius = chunkMap.effectiveBlockRadius(centerPos);
        this.setBiomeType(TerritoryBiomeType.fromLevel(level, centerPos));
    }

    // ── Geometry helpers ──────────────────────────────────────────────────────

    public double distanceSqToCenter(BlockPos pos) {
        return centerPos.distSqr(pos);
    }

    public boolean isInBorderZone(BlockPos pos) {
        // distSqr includes Y, so height counts here, unlike contains(). Example: radius 40 accepts
        // distances 35 to 45 inclusive.
        double dist = Math.sqrt(centerPos.distSqr(pos));
        return dist >= radius - 5 && dist <= radius + 5;
    }

    // ── Border markers ────────────────────────────────────────────────────────

    /** Tries to add a stone; returns false if already at {@link #MAX_BORDER_MARKERS}. */
    public boolean addBorderMarker(BlockPos pos) {
        // At the cap this refuses even a position that is already stored.
        if (borderMarkers.size() >= MAX_BORDER_MARKERS) return false;
        // Stores an immutable copy, so a mutable position reused by the caller cannot change the
        // stored marker.
        BlockPos immutable = pos.immutable();
        // A duplicate still returns true, so callers cannot tell it apart from a new marker.
        if (!borderMarkers.contains(immutable)) borderMarkers.add(immutable);
        return true;
    }

    public boolean removeBorderMarker(BlockPos pos) {
        // Matches by coordinates. Returns false when no marker is at pos.
        return borderMarkers.removeIf(p -> p.equals(pos));
    }

    // ── Intrusion / Threat ────────────────────────────────────────────────────

    public ThreatLevel recordIntrusion(long gameTime) {
        // Returns the level from before this intrusion, so callers can detect an escalation by
        // comparing it with threatLevel().
        ThreatLevel old = threatLevel;
        intruderCount++;
        lastIntruderTime = gameTime;
        recentIntrusionTimes.add(gameTime);
        recalculateThreatLevel(gameTime);
        return old;
    }

    public void recalculateThreatLevel(long gameTime) {
        recentIntrusionTimes.removeIf(t -> gameTime - t > THREAT_WINDOW_TICKS);
        threatLevel = ThreatLevel.fromIntrusionCount(recentIntrusionTimes.size());
    }

    /** Force a minimum threat level (e.g., when a stone is destroyed). */
    public void forceThreatLevelMinimum(ThreatLevel minimum, long gameTime) {
        // Recalculate first so the floor applies to the current level. The floor is not sticky:
        // the next recalculation can lower it again.
        recalculateThreatLevel(gameTime);
        if (threatLevel.ordinal() < minimum.ordinal()) threatLevel = minimum;
    }

    // ── NBT ───────────────────────────────────────────────────────────────────

    public void applyExtraNbt(CompoundTag tag) {
        // Missing keys keep the current values, which are the constructor defaults on a fresh
        // entry.
        if (tag.contains("lastIntruderTime"))  lastIntruderTime = tag.getLong("lastIntruderTime");
        if (tag.contains("intruderCount"))     intruderCount     = tag.getInt("intruderCount");
        if (tag.contains("threatLevel"))       {
            // An unknown enum name resets the field to its default instead of failing the load.
            try { threatLevel   = ThreatLevel.valueOf(tag.getString("threatLevel")); }
            catch (IllegalArgumentException ignored) { threatLevel = ThreatLevel.NONE; }
        }
        if (tag.contains("biomeType")) {
            try { biomeType = TerritoryBiomeType.valueOf(tag.getString("biomeType")); }
            catch (IllegalArgumentException ignored) { biomeType = TerritoryBiomeType.OTHER; }
        }

        // A key of the wrong tag type is treated as absent.
        if (tag.contains("discoveredChunks", ListTag.TAG_LIST)) {
            chunkMap.readNbt(tag);
        } else {
            // Save without a discovery map — seed a circle from the persisted block radius (at least 32).
            chunkMap.seedHomeCircle(centerPos, Math.max(radius, 32), null);
        }

        if (tag.contains("borderMarkers", ListTag.TAG_LIST)) {
            // Existing markers are cleared only when a list is present. Loaded markers are not
            // checked against MAX_BORDER_MARKERS or for duplicates.
            borderMarkers.clear();
            ListTag markers = tag.getList("borderMarkers", net.minecraft.nbt.Tag.TAG_COMPOUND);
            for (int i = 0; i < markers.size(); i++) {
                // An entry without a readable "pos" is skipped.
                NbtUtils.readBlockPos(markers.getCompound(i), "pos").ifPresent(borderMarkers::add);
            }
        }
    }

    /**
     * Writes the state that applyExtraNbt reads back. recentIntrusionTimes is not saved.
     */
    public void writeExtraNbt(CompoundTag tag) {
        tag.putLong("lastIntruderTime",   lastIntruderTime);
        tag.putInt("intruderCount",       intruderCount);
        tag.putString("threatLevel",      threatLevel.name());
        tag.putString("biomeType",        biomeType.name());

        ListTag markers = new ListTag();
        for (BlockPos pos : borderMarkers) {
            CompoundTag markerTag = new CompoundTag();
            markerTag.put("pos", NbtUtils.writeBlockPos(pos));
            markers.add(markerTag);
        }
        tag.put("borderMarkers", markers);

        chunkMap.writeNbt(tag);
    }
}
