/*
 * Adds two pack lines to the left column of the debug screen. This happens when either the config
 * debug flag or the runtime debug flag is on and the cached alpha HUD payload is active.
 */
package com.zenratra.neoforge121.glue.client;

import com.zenratra.common.client.ClientAlphaHudCache;
import com.zenratra.common.config.ZenratraConfig;
import com.zenratra.common.network.AlphaHudDataPayload;
import com.zenratra.common.player.AlphaMode;
import com.zenratra.common.territory.ThreatLevel;
import com.zenratra.common.util.debug.ZenratraDebug;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.CustomizeGuiOverlayEvent;

@EventBusSubscriber(modid = "wolvcraft", bus = EventBusSubscriber.Bus.GAME, value = Dist.CLIENT)
public final class WolfcraftF3Debug {

    private WolfcraftF3Debug() {}

    @SubscribeEvent
    public static void onDebugText(CustomizeGuiOverlayEvent.DebugText event) {
        if (!ZenratraConfig.debugMode() && !ZenratraDebug.isDebugMode()) {
            return;
        }
        AlphaHudDataPayload data = ClientAlphaHudCache.get();
        if (data == null || !data.active()) {
            return;
        }

        int orders = data.activeOrderTypes().size();
        // Ordinals above the last constant are clamped to it, so a larger value shows the last
        // name instead of indexing past the array.
        String threat = ThreatLevel.values()[Math.min(data.threatOrdinal(), ThreatLevel.values().length - 1)].name();
        String alphaMode = AlphaMode.values()[Math.min(data.alphaModeOrdinal(), AlphaMode.values().length - 1)].name();
        // Morph is reported as on exactly when the decoded mode name is WOLF.
        boolean morphOn = alphaMode.equals("WOLF");

        event.getLeft().add(String.format(
            "Wolvcraft Pack: %s | Members: %d | Avg Morale: %d | ThreatLevel: %s",
            data.packName().isEmpty() ? "—" : data.packName(),
            data.memberCount(),
            data.avgMorale(),
            threat));
        event.getLeft().add(String.format(
            "Wolvcraft Alpha: %s | Orders: %d | Morph: %s",
            alphaMode,
            orders,
            morphOn ? "on" : "off"));
    }
}
