/*
 * Records a newly discovered chunk in a pack's territory and spreads the news. A Delta wolf can
 * discover the chunk it stands in, or a caller can discover a given chunk on behalf of a wolf; a
 * chunk counts only the first time. On a fresh discovery the territory data is flagged changed,
 * the den's radius is matched to the territory, and a scout report is added to the den's log. Then
 * every pack player in the level receives the territory, and the first of them gets a chat
 * message.
 */
package com.zenratra.common.system;

import com.zenratra.common.block.entity.DenBlockEntity;
import com.zenratra.common.data.TerritoryLogEventType;
import com.zenratra.common.entity.PackWolfEntity;
import com.zenratra.common.entity.WolfRole;
import com.zenratra.common.lang.ZenratraI18n;
import com.zenratra.common.network.TerritorySync;
import com.zenratra.common.registry.ZenratraAttachments;
import com.zenratra.common.system.ai.RoleAiHelper;
import com.zenratra.common.territory.PackTerritoryData;
import com.zenratra.common.territory.TerritoryBiomeType;
import com.zenratra.common.territory.TerritoryEntry;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

/**
 * Applies chunks discovered by pack wolves to {@link TerritoryEntry}.
 */
public final class TerritoryDiscoverySystem {

    private TerritoryDiscoverySystem() {}

    public static boolean tryScoutDiscover(ServerLevel level, PackWolfEntity wolf) {
        if (wolf.getRole() != WolfRole.DELTA || wolf.getPackId() == null) {
            return false;
        }
        // Shifting right by 4 floors toward negative infinity, so block x = -1 falls in chunk -1,
        // not chunk 0.
        int cx = wolf.blockPosition().getX() >> 4;
        int cz = wolf.blockPosition().getZ() >> 4;
        return discoverChunkAt(level, wolf, cx, cz);
    }

    public static boolean discoverChunkAt(ServerLevel level, PackWolfEntity wolf, int chunkX, int chunkZ) {
        if (wolf.getPackId() == null) {
            return false;
        }
        UUID packId = wolf.getPackId();
        TerritoryEntry entry = PackTerritoryData.get(level).getTerritory(packId);
        if (entry == null) {
            return false;
        }
        if (entry.chunkMap().isDiscovered(chunkX, chunkZ)) {
            return false;
        }
        // The biome is sampled at the chunk center, at the height of the territory center rather
        // than the local surface.
        BlockPos sample = new BlockPos((chunkX << 4) + 8, entry.centerPos().getY(), (chunkZ << 4) + 8);
        TerritoryBiomeType biome = TerritoryBiomeType.fromLevel(level, sample);
        // discoverChunk reports whether the chunk was newly added. A false result returns here
        // with no dirty flag, log entry or messages.
        boolean fresh = entry.discoverChunk(level, chunkX, chunkZ, biome);
        if (!fresh) {
            return false;
        }
        PackTerritoryData.get(level).setDirty();
        // A new chunk may change the territory radius, so the den's stored radius is brought in
        // line here.
        syncDenRadius(level, packId, entry);

        DenBlockEntity den = RoleAiHelper.findDen(level, packId);
        if (den != null) {
            den.getTerritoryLog().add(
                    level.getGameTime(),
                    TerritoryLogEventType.SCOUT_REPORT,
                    ZenratraI18n.chat(
                            "message.wolvcraft.chronicle.discovered",
                            Component.literal(wolf.getWolfName()),
                            Component.translatable("biome.wolvcraft." + biome.name().toLowerCase())
                    ).getString()
            );
        }

        notifyPackDiscovery(level, packId, entry, wolf.getWolfName(), biome);
        return true;
    }

    public static void syncDenRadius(ServerLevel level, UUID packId, TerritoryEntry entry) {
        DenBlockEntity den = RoleAiHelper.findDen(level, packId);
        // The den is written only when the radius differs, so an unchanged radius leaves it
        // untouched.
        if (den != null && den.getTerritoryRadius() != entry.radius()) {
            den.setTerritoryRadius(entry.radius());
        }
    }

    private static void notifyPackDiscovery(
            ServerLevel level, UUID packId, TerritoryEntry entry, String wolfName, TerritoryBiomeType biome) {
        // Every pack player in the level gets the territory sync. Only the first pack player in
        // the level's player order also gets the chat message.
        ServerPlayer alpha = null;
        for (ServerPlayer player : level.players()) {
            if (!packId.equals(player.getData(ZenratraAttachments.PACK_PLAYER_DATA).getPackId())) {
                continue;
            }
            TerritorySync.sendToPlayer(player, entry);
            if (alpha == null) {
                alpha = player;
            }
        }
        if (alpha != null) {
            alpha.sendSystemMessage(ZenratraI18n.chat(
                    "message.wolvcraft.territory.discovered",
                    Component.literal(wolfName),
                    Component.translatable("biome.wolvcraft." + biome.name().toLowerCase()),
                    entry.radius()
            ));
        }
    }
}
