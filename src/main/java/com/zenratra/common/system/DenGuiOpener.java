/*
 * Gathers a den's current state into one screen payload and sends it, together with territory and
 * HUD syncs, to a single player. It walks the den's wolf list twice: once to count loaded wolves
 * by role, and once to build roster rows, in-grid map markers and scout queue summaries. All map
 * positions are chunk offsets from the encoded map's centre chunk, so client cells, markers and
 * queues share one frame.
 */
package com.zenratra.common.system;

import com.zenratra.common.block.entity.DenBlockEntity;
import com.zenratra.common.entity.PackWolfEntity;
import com.zenratra.common.entity.WolfRole;
import com.zenratra.common.network.AlphaHudSync;
import com.zenratra.common.network.DenMapWolfMarker;
import com.zenratra.common.network.DenScoutQueueEntry;
import com.zenratra.common.network.DenScreenPayload;
import com.zenratra.common.network.DenWolfRosterEntry;
import com.zenratra.common.network.TerritorySync;
import com.zenratra.common.registry.ZenratraAttachments;
import com.zenratra.common.system.ai.DeltaScoutState;
import com.zenratra.common.territory.PackTerritoryData;
import com.zenratra.common.territory.TerritoryEntry;
import com.zenratra.common.territory.ThreatLevel;
import com.zenratra.common.util.PackNameGenerator;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.PacketDistributor;

/** Builds and sends the den control screen payload. */
public final class DenGuiOpener {
    private DenGuiOpener() {}

    /**
     * Wolves whose entity is not loaded in this level are skipped in both walks; the payload
     * carries both the den's full UUID count and the loaded count.
     */
    public static void open(ServerPlayer player, DenBlockEntity den, ServerLevel level) {
        Map<WolfRole, Integer> roleCounts = new EnumMap<>(WolfRole.class);
        int loadedCount = 0;
        for (UUID uuid : den.getWolfUUIDs()) {
            if (level.getEntity(uuid) instanceof PackWolfEntity wolf) {
                roleCounts.merge(wolf.getRole(), 1, Integer::sum);
                loadedCount++;
            }
        }
        int[] counts = DenScreenPayload.emptyRoleCounts();
        for (Map.Entry<WolfRole, Integer> e : roleCounts.entrySet()) {
            // Counts are written by role ordinal into the array from emptyRoleCounts, so it needs
            // a slot per role; roles with no loaded wolf keep their initial values.
            counts[e.getKey().ordinal()] = e.getValue();
        }

        TerritoryEntry entry = null;
        // Threat stays NONE when the den has no pack id or no territory entry.
        int threat = ThreatLevel.NONE.ordinal();
        if (den.getPackId() != null) {
            entry = PackTerritoryData.get(level).getTerritory(den.getPackId());
            if (entry != null) {
                threat = entry.threatLevel().ordinal();
            }
        }
        int morale = den.getCachedAverageMorale();
        boolean morphSync = player.getData(ZenratraAttachments.PACK_PLAYER_DATA)
                .morphSyncActive();

        BlockPos pos = den.getBlockPos();
        // Without a stored territory, a temporary entry built from the den's own pack id,
        // position, radius and name is encoded, so the map still has a centre and cells.
        var map = TerritoryMapEncoder.encode(entry != null ? entry
                : new TerritoryEntry(den.getPackId(), pos, den.getTerritoryRadius(), den.getPackName()));

        List<DenMapWolfMarker> mapMarkers = new ArrayList<>();
        List<DenWolfRosterEntry> roster = new ArrayList<>();
        List<DenScoutQueueEntry> scoutQueues = new ArrayList<>();
        int mapCenterCx = map.centerChunkX();
        int mapCenterCz = map.centerChunkZ();

        for (UUID uuid : den.getWolfUUIDs()) {
            if (level.getEntity(uuid) instanceof PackWolfEntity wolf) {
                // An empty name shows as ??? in roster rows and markers; scout queue entries use
                // the raw name.
                String name = wolf.getWolfName().isEmpty() ? "???" : wolf.getWolfName();
                roster.add(new DenWolfRosterEntry(
                        wolf.getId(),
                        name,
                        wolf.getRole().name(),
                        wolf.getMorale()));

                // Shifting by 4 is floor division by 16, so negative coordinates land correctly:
                // block x -1 lies in chunk -1, not 0.
                int relDx = (wolf.blockPosition().getX() >> 4) - mapCenterCx;
                int relDz = (wolf.blockPosition().getZ() >> 4) - mapCenterCz;
                // Only wolves inside the square of GRID_RADIUS chunks around the centre get a
                // marker; roster rows include every loaded wolf.
                if (Math.abs(relDx) <= TerritoryMapEncoder.GRID_RADIUS && Math.abs(relDz) <= TerritoryMapEncoder.GRID_RADIUS) {
                    mapMarkers.add(new DenMapWolfMarker(relDx, relDz, name));
                }

                if (wolf.getRole() == WolfRole.DELTA && wolf.getRoleAi().hasScoutMission()) {
                    scoutQueues.add(buildScoutQueueEntry(wolf, mapCenterCx, mapCenterCz));
                }
            }
        }

        int territoryRadius = entry != null ? entry.radius() : den.getTerritoryRadius();
        if (entry != null) {
            // With a territory entry, the den radius is synced and the territory sent before the
            // screen payload; the HUD is synced in every case.
            TerritoryDiscoverySystem.syncDenRadius(level, den.getPackId(), entry);
            TerritorySync.sendToPlayer(player, entry);
        }
        AlphaHudSync.sendToPlayer(player);

        // The low-morale flag is set strictly below LOW_PACK_MORALE, and the no-meat flag only at
        // exactly zero stock.
        PacketDistributor.sendToPlayer(player, new DenScreenPayload(
                pos.getX(),
                pos.getY(),
                pos.getZ(),
                PackNameGenerator.displayName(player, den.getPackName()),
                territoryRadius,
                den.getWolfUUIDs().size(),
                den.getMaxPackSize(),
                loadedCount,
                den.getMeatStock(),
                morale,
                threat,
                morale < PackMoralePlaySystem.LOW_PACK_MORALE,
                den.getMeatStock() == 0,
                morphSync,
                counts,
                map.centerChunkX(),
                map.centerChunkZ(),
                map.cells(),
                mapMarkers,
                roster,
                scoutQueues));
    }

    /**
     * Summarises one scouting Delta as offsets from the map centre. An observe chunk takes
     * priority over the active target for the highlighted cell and turns the state into OBSERVING;
     * with neither, both offsets are NO_CELL. Pending targets keep queue-snapshot order.
     */
    private static DenScoutQueueEntry buildScoutQueueEntry(PackWolfEntity wolf, int centerCx, int centerCz) {
        int activeDx = DenScoutQueueEntry.NO_CELL;
        int activeDz = DenScoutQueueEntry.NO_CELL;
        BlockPos observe = wolf.getRoleAi().getScoutObserveChunkCenter();
        BlockPos active = observe != null ? observe : wolf.getRoleAi().getActiveScoutTarget();
        if (active != null) {
            activeDx = (active.getX() >> 4) - centerCx;
            activeDz = (active.getZ() >> 4) - centerCz;
        }
        List<BlockPos> pending = wolf.getRoleAi().getScoutQueueSnapshot();
        int[] qdx = new int[pending.size()];
        int[] qdz = new int[pending.size()];
        for (int i = 0; i < pending.size(); i++) {
            qdx[i] = (pending.get(i).getX() >> 4) - centerCx;
            qdz[i] = (pending.get(i).getZ() >> 4) - centerCz;
        }
        DeltaScoutState state = wolf.getRoleAi().getScoutState();
        String stateKey = observe != null ? "OBSERVING" : state.name();
        return new DenScoutQueueEntry(wolf.getWolfName(), wolf.getId(), stateKey, activeDx, activeDz, qdx, qdz);
    }
}
