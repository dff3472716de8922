/*
 * Keeps one static territory snapshot on the client. apply replaces it, clear drops it, and the
 * accessors read fields from whatever snapshot is held at the moment of the call. When nothing is
 * held, each field accessor falls back to a neutral value: null, a zero radius, ThreatLevel.NONE
 * or an empty list. Callers need hasTerritory only when they must tell "no territory" apart from a
 * real zero or empty value.
 */
package com.zenratra.common.client;

import com.zenratra.common.network.TerritoryDataPayload;
import com.zenratra.common.territory.ThreatLevel;
import com.zenratra.common.util.PackNameGenerator;

import java.util.Collections;
import java.util.List;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;

/**
 * Stores the latest territory snapshot received from the server.
 */
public final class ClientTerritoryCache {

    @Nullable
    private static TerritoryDataPayload cached;

    private ClientTerritoryCache() {}

    /** Replaces the current snapshot. */
    public static void apply(TerritoryDataPayload payload) {
        cached = payload;
    }

    /** Clears the snapshot. */
    public static void clear() {
        cached = null;
    }

    @Nullable
    public static TerritoryDataPayload get() {
        return cached;
    }

    /** {@code true} if a snapshot is currently held. */
    public static boolean hasTerritory() {
        return cached != null;
    }

    @Nullable
    public static UUID packId() {
        return cached != null ? cached.packId() : null;
    }

    @Nullable
    public static String packName() {
        return cached != null ? cached.packName() : null;
    }

    /** Display name for the territory, derived from the raw pack name. */
    @Nullable
    public static String displayPackName() {
        String raw = packName();
        // Returns null instead of passing null to the name generator when no snapshot is held.
        return raw != null ? PackNameGenerator.displayName(raw) : null;
    }

    @Nullable
    public static BlockPos centerPos() {
        return cached != null ? cached.centerPos() : null;
    }

    public static int radius() {
        // A zero radius doubles as the no-territory value.
        return cached != null ? cached.radius() : 0;
    }

    public static ThreatLevel threatLevel() {
        return cached != null ? cached.threatLevel() : ThreatLevel.NONE;
    }

    public static List<BlockPos> borderMarkers() {
        // The empty fallback list cannot be modified, so callers must not add to it.
        return cached != null ? cached.borderMarkers() : Collections.emptyList();
    }

    public static List<Long> discoveredChunkKeys() {
        return cached != null ? cached.discoveredChunkKeys() : Collections.emptyList();
    }
}
