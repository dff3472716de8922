/*
 * Server-side world hooks for pack territory and dens. Loading a level forces the territory data
 * to load. Breaking a den that still lists wolves is cancelled for non-creative players. Each
 * chunk sent to a pack player also resends that pack's territory, and every level tick runs
 * intrusion detection and territory debugging.
 */
package com.zenratra.neoforge121.glue;

import com.zenratra.common.block.DenBlock;
import com.zenratra.common.block.entity.DenBlockEntity;
import com.zenratra.common.network.TerritorySync;
import com.zenratra.common.player.PackPlayerData;
import com.zenratra.common.registry.ZenratraAttachments;
import com.zenratra.common.system.IntrusionDetectionSystem;
import com.zenratra.common.territory.PackTerritoryData;
import com.zenratra.common.territory.TerritoryEntry;
import com.zenratra.common.util.TerritoryDebugHelper;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.level.BlockEvent;
import net.neoforged.neoforge.event.level.ChunkWatchEvent;
import net.neoforged.neoforge.event.level.LevelEvent;
import net.neoforged.neoforge.event.tick.LevelTickEvent;

@EventBusSubscriber(modid = "wolvcraft")
public final class ZenratraWorldEvents {

    private ZenratraWorldEvents() {}

    @SubscribeEvent
    public static void onLevelLoad(LevelEvent.Load event) {
        if (event.getLevel() instanceof ServerLevel serverLevel) {
            PackTerritoryData.get(serverLevel); // force le chargement eager
        }
    }

    @SubscribeEvent
    public static void onBlockBreak(BlockEvent.BreakEvent event) {
        // Filtre rapide : ignorer tout sauf les blocs de den
        if (!(event.getState().getBlock() instanceof DenBlock)) return;

        Player player = event.getPlayer();
        // Creative players are never blocked here. The check comes before the client-side test.
        if (player.isCreative()) return;

        Level level = (Level) event.getLevel();
        if (level.isClientSide) return;

        if (!(level.getBlockEntity(event.getPos()) instanceof DenBlockEntity den)) return;
        // A den with no wolves left breaks normally. Otherwise the break is cancelled and the
        // player gets a chat refusal.
        if (den.getWolfUUIDs().isEmpty()) return;

        event.setCanceled(true);
        player.sendSystemMessage(Component.literal(
            "§8[§6Wolvcraft§8] §r§cTu ne peux pas abandonner les tiens."));
    }

    @SubscribeEvent
    public static void onChunkWatch(ChunkWatchEvent.Sent event) {
        if (!(event.getLevel() instanceof ServerLevel serverLevel)) return;
        if (!(event.getPlayer() instanceof ServerPlayer player)) return;

        PackPlayerData data = player.getData(ZenratraAttachments.PACK_PLAYER_DATA);
        if (!data.hasPackId()) return;

        // Runs for every chunk sent, so a player receives the territory many times while chunks
        // load. A pack with no territory entry gets nothing.
        TerritoryEntry entry = PackTerritoryData.get(serverLevel).getTerritory(data.getPackId());
        if (entry != null) {
            TerritorySync.sendToPlayer(player, entry);
        }
    }

    @SubscribeEvent
    public static void onLevelTick(LevelTickEvent.Post event) {
        if (!(event.getLevel() instanceof ServerLevel serverLevel)) return;
        // Runs once per server level after each level tick.
        IntrusionDetectionSystem.tick(serverLevel);
        TerritoryDebugHelper.tick(serverLevel);
    }
}
