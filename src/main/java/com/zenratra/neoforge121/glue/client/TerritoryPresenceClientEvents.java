/*
 * On each client tick, shows a human-unease message on the action bar while the player is within
 * the territory radius. It skips players in wolf alpha mode and players morphed as a wolf. The
 * message appears at most once every 20 seconds.
 */
package com.zenratra.neoforge121.glue.client;

import com.zenratra.common.client.ClientAlphaHudCache;
import com.zenratra.common.client.ClientTerritoryCache;
import com.zenratra.common.morph.MorphBridges;
import com.zenratra.common.network.AlphaHudDataPayload;
import com.zenratra.common.network.TerritoryDataPayload;
import com.zenratra.common.player.AlphaMode;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.LevelTickEvent;

@EventBusSubscriber(modid = "wolvcraft", bus = EventBusSubscriber.Bus.GAME, value = Dist.CLIENT)
public final class TerritoryPresenceClientEvents {

    /**
     * Wall-clock time of the last message, in milliseconds. It starts at 0, so the first
     * qualifying tick shows the message at once.
     */
    private static long lastUneaseActionBarMs;

    private TerritoryPresenceClientEvents() {}

    @SubscribeEvent
    public static void onClientTick(LevelTickEvent.Post event) {
        if (!event.getLevel().isClientSide()) {
            return;
        }

        TerritoryDataPayload cache = ClientTerritoryCache.get();
        if (cache == null) {
            return;
        }

        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null || cache.centerPos() == null) {
            return;
        }

        // Skip personal unease in wolf mode or when morphed as a wolf
        AlphaHudDataPayload hud = ClientAlphaHudCache.get();
        if (hud != null && hud.alphaMode() == AlphaMode.WOLF) {
            return;
        }
        if (MorphBridges.get().isPlayerMorphedAsWolf(mc.player)) {
            return;
        }

        double radius = cache.radius();
        // Distance is measured between block positions, and a player exactly at the radius still
        // counts as inside.
        if (Math.sqrt(mc.player.blockPosition().distSqr(cache.centerPos())) > radius) {
            return;
        }

        long now = System.currentTimeMillis();
        if (now - lastUneaseActionBarMs > 20_000) {
            lastUneaseActionBarMs = now;
            // Passing true sends the message to the action bar instead of chat.
            mc.player.displayClientMessage(
                Component.translatable("message.wolvcraft.territory.human_unease"), true);
        }
    }
}
