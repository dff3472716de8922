/*
 * Handles server-side placing and breaking of boundary stones for a pack's territory. tryPlace
 * runs a chain of checks (player has a pack, its territory exists, the ground is in the border
 * band, the marker cap is not reached, the spot above is replaceable) before it sets the block,
 * records the marker in the TerritoryEntry, marks PackTerritoryData dirty, syncs the player and
 * logs to the den. onStoneBroken removes the marker and, unless a member of the owning pack broke
 * it, records an intrusion, passes a minimum threat level, warns the den owner if online and logs
 * the event. Den lookups scan DenBlockEntity.TRACKED_DENS and use the first den whose pack id
 * matches.
 */
package com.zenratra.common.util;

import com.zenratra.common.block.entity.BoundaryStoneBlockEntity;
import com.zenratra.common.block.entity.DenBlockEntity;
import com.zenratra.common.data.TerritoryLogEventType;
import com.zenratra.common.network.TerritorySync;
import com.zenratra.common.player.PackPlayerData;
import com.zenratra.common.registry.ZenratraAttachments;
import com.zenratra.common.registry.ZenratraBlocks;
import com.zenratra.common.registry.ZenratraTriggers;
import com.zenratra.common.territory.PackTerritoryData;
import com.zenratra.common.territory.TerritoryEntry;
import com.zenratra.common.territory.ThreatLevel;
import com.zenratra.common.util.debug.ZenratraDebug;

import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public final class BoundaryStoneHelper {

    private BoundaryStoneHelper() {}

    // ── Place ─────────────────────────────────────────────────────────────────

    /**
     * Attempt to place a boundary stone on top of the given ground block.
     * Returns true if the stone was placed and the caller should consume the item.
     */
    public static boolean tryPlace(ServerPlayer player, ServerLevel level, BlockPos groundPos) {
        PackPlayerData data = player.getData(ZenratraAttachments.PACK_PLAYER_DATA);
        UUID packId = data.getPackId();
        // A false return at any check tells the caller not to consume the item.
        if (packId == null) {
            player.sendSystemMessage(Component.literal(
                "§8[§6Wolvcraft§8] §r§7Tu n'as pas encore de territoire."));
            return false;
        }

        PackTerritoryData territoryData = PackTerritoryData.get(level);
        TerritoryEntry entry = territoryData.getTerritory(packId);
        if (entry == null) {
            player.sendSystemMessage(Component.literal(
                "§8[§6Wolvcraft§8] §r§7Territoire introuvable."));
            return false;
        }

        // The band uses straight-line distance from the center, height included, between radius -
        // 5 and radius + 5; with radius 32, a ground block 30 blocks away on the same level passes
        // (27 <= 30 <= 37) and one 40 away fails.
        if (!entry.isInBorderZone(groundPos)) {
            player.sendSystemMessage(Component.literal(
                "§8[§6Wolvcraft§8] §r§7Pose la pierre en bordure du territoire (entre R-5 et R+5 du centre)."));
            return false;
        }

        // The cap is checked here, before any block is set, because addBorderMarker refuses an
        // extra marker only after the stone would already be in the world.
        if (entry.borderMarkers().size() >= TerritoryEntry.MAX_BORDER_MARKERS) {
            player.sendSystemMessage(Component.literal(
                "§8[§6Wolvcraft§8] §r§7Ces terres sont déjà bien marquées."));
            return false;
        }

        // The stored marker is this upper position, not the clicked ground, so onStoneBroken,
        // which receives the stone's own position, can find and remove it.
        BlockPos stonePos = groundPos.above();
        // A non-replaceable spot fails without any message to the player.
        if (!level.getBlockState(stonePos).canBeReplaced()) return false;

        BlockState stoneState = ZenratraBlocks.BOUNDARY_STONE.get().defaultBlockState();
        level.setBlock(stonePos, stoneState, Block.UPDATE_ALL);

        // The pack id written here is what onStoneBroken later reads back to find the territory.
        if (level.getBlockEntity(stonePos) instanceof BoundaryStoneBlockEntity be) {
            be.initialize(packId, level.getGameTime());
        }

        entry.addBorderMarker(stonePos);
        territoryData.setDirty();

        player.sendSystemMessage(Component.literal(
            "§8[§6Wolvcraft§8] §r§fTu as marqué la frontière de ton territoire."));

        ZenratraTriggers.BOUNDARY_STONE_PLACED.get().trigger(player);
        TerritorySync.sendToPlayer(player, entry);

        logStonePlaced(level, packId, stonePos);
        if (ZenratraDebug.isTerritoryDebug()) {
            ZenratraDebug.log("territory", "BoundaryStone placed packId={} at {} by {}", packId, stonePos, player.getName().getString());
        }

        return true;
    }

    // ── Destroy ───────────────────────────────────────────────────────────────

    public static void onStoneBroken(Level level, BlockPos pos, BoundaryStoneBlockEntity be, @Nullable Player breaker) {
        // Territory data is read only on the server; client-side calls return at once, as do
        // stones with no pack id or whose territory is gone.
        if (!(level instanceof ServerLevel serverLevel)) return;

        UUID packId = be.getPackId();
        if (packId == null) return;

        PackTerritoryData data = PackTerritoryData.get(serverLevel);
        TerritoryEntry entry = data.getTerritory(packId);
        if (entry == null) return;

        // The marker is removed and the data marked dirty on every break, including breaks by the
        // pack's own members.
        entry.removeBorderMarker(pos);
        data.setDirty();

        // Only a server player whose pack id matches the stone's counts as the owner; a null
        // breaker or any other entity takes the intrusion path.
        boolean ownerBreak = breaker instanceof ServerPlayer sp
            && packId.equals(sp.getData(ZenratraAttachments.PACK_PLAYER_DATA).getPackId());

        if (!ownerBreak) {
            // Without a breaker, a temporary zombie stands in as the recorded intruder
            Entity intruder = breaker != null
                ? breaker
                : EntityType.ZOMBIE.create(serverLevel);
            if (intruder != null) {
                data.recordIntruder(packId, intruder, pos, serverLevel.getGameTime());
                // Only an entity created here is discarded; a real breaker is left in the world.
                if (intruder != breaker) intruder.discard();
            }
            // MEDIUM is passed as the minimum, one step above the LOW that
            // ThreatLevel.fromIntrusionCount gives for one or two recent intrusions.
            data.forceThreatLevelMinimum(packId, ThreatLevel.MEDIUM, serverLevel.getGameTime());

            // The warning targets the owner of the pack's den; when no online player matches,
            // alpha is null and neither the message nor the sync is sent.
            ServerPlayer alpha = serverLevel.getServer().getPlayerList()
                .getPlayer(findOwnerUuid(serverLevel, packId));
            if (alpha != null) {
                alpha.sendSystemMessage(Component.literal(
                    "§8[§6Wolvcraft§8] §r§cUne de nos pierres de marque a été détruite. "
                         + "Quelqu'un défie notre territoire."));
                TerritorySync.sendToPlayer(alpha, entry);
            }

            logStoneDestroyed(serverLevel, packId);
        }

        if (ZenratraDebug.isTerritoryDebug()) {
            ZenratraDebug.log("territory", "BoundaryStone broken at {} packId={} breaker={}", pos, packId, breaker != null ? breaker.getName().getString() : "unknown");
        }
    }

    // ── Helpers ───────────────────────────────────────────────────────────────

    @Nullable
    private static UUID findOwnerUuid(ServerLevel level, UUID packId) {
        // Positions whose block entity is not a den are skipped; the first den with a matching
        // pack id supplies the owner, and null is returned when none matches.
        for (BlockPos denPos : DenBlockEntity.TRACKED_DENS) {
            if (!(level.getBlockEntity(denPos) instanceof DenBlockEntity den)) continue;
            if (packId.equals(den.getPackId())) return den.getOwnerUUID();
        }
        return null;
    }

    private static void logStonePlaced(ServerLevel level, UUID packId, BlockPos pos) {
        // Same scan as findOwnerUuid; only the first matching den gets the log entry, and
        // setChanged marks that den's block entity so the new entry is saved.
        for (BlockPos denPos : DenBlockEntity.TRACKED_DENS) {
            if (!(level.getBlockEntity(denPos) instanceof DenBlockEntity den)) continue;
            if (packId.equals(den.getPackId())) {
                den.getTerritoryLog().add(level.getGameTime(), TerritoryLogEventType.STONE_PLACED,
                    "Une pierre de marque a été posée en " + pos.getX() + "," + pos.getZ() + ".");
                den.setChanged();
                break;
            }
        }
    }

    private static void logStoneDestroyed(ServerLevel level, UUID packId) {
        for (BlockPos denPos : DenBlockEntity.TRACKED_DENS) {
            if (!(level.getBlockEntity(denPos) instanceof DenBlockEntity den)) continue;
            if (packId.equals(den.getPackId())) {
                den.getTerritoryLog().add(level.getGameTime(), TerritoryLogEventType.STONE_DESTROYED,
                    "Une pierre de marque a été brisée. Quelqu'un nous défie.");
                den.setChanged();
                break;
            }
        }
    }

}
