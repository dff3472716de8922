/*
 * Wires the mod's custom packets into NeoForge: register hooks a listener on the mod event bus,
 * and when the payload registration event fires, each payload type is bound to its codec and a
 * handler. Server-to-client payloads refresh client-side caches for pack data, territory and the
 * alpha HUD, or open den and wolf screens. Client-to-server payloads pass GUI actions to the
 * common action handlers for the sending player. Each handler hands its work to enqueueWork, so it
 * runs on the game thread rather than the network thread.
 */
package com.zenratra.neoforge121.network;

import com.zenratra.common.client.ClientAlphaHudCache;
import com.zenratra.common.client.ClientTerritoryCache;
import com.zenratra.common.client.TerritoryOverlayState;
import com.zenratra.common.network.AlphaHudDataPayload;
import com.zenratra.common.network.DenGuiActionPayload;
import com.zenratra.common.network.DenReportPayload;
import com.zenratra.common.network.DenScoutChunksPayload;
import com.zenratra.common.network.DenScreenPayload;
import com.zenratra.common.network.SyncPackPlayerDataPayload;
import com.zenratra.common.network.TerritoryClearPayload;
import com.zenratra.common.network.TerritoryDataPayload;
import com.zenratra.common.network.WolfGuiActionPayload;
import com.zenratra.common.network.WolfInspectPayload;
import com.zenratra.common.registry.ZenratraAttachments;
import com.zenratra.common.system.DenGuiActions;
import com.zenratra.common.system.WolfGuiActions;
import com.zenratra.neoforge121.glue.client.TerritoryOverlayRenderer;
import com.zenratra.neoforge121.glue.client.gui.DenManagementScreen;
import com.zenratra.neoforge121.glue.client.gui.DenReportScreen;
import com.zenratra.neoforge121.glue.client.gui.WolfInspectScreen;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public final class ZenratraNetwork {

    private ZenratraNetwork() {
    }

    public static void register(IEventBus modEventBus) {
        modEventBus.addListener(ZenratraNetwork::registerPayloads);
    }

    private static void registerPayloads(RegisterPayloadHandlersEvent event) {
        // All payloads below share the registrar for this namespace, so their types are identified
        // under it on both sides.
        PayloadRegistrar registrar = event.registrar("wolvcraft");

        registrar.playToClient(
                SyncPackPlayerDataPayload.TYPE,
                SyncPackPlayerDataPayload.STREAM_CODEC,
                (payload, ctx) -> ctx.enqueueWork(() -> {
                    // No local player exists outside a world, so sync data that arrives then is
                    // dropped, not queued.
                    if (Minecraft.getInstance().player != null) {
                        payload.applyTo(Minecraft.getInstance().player.getData(ZenratraAttachments.PACK_PLAYER_DATA));
                    }
                })
        );

        registrar.playToClient(
                TerritoryDataPayload.TYPE,
                TerritoryDataPayload.STREAM_CODEC,
                (payload, ctx) -> ctx.enqueueWork(() -> {
                    ClientTerritoryCache.apply(payload);
                    // The cache is filled before the overlay starts, so the first rendered frame
                    // already sees the new territory.
                    TerritoryOverlayRenderer.startActiveOverlay();
                })
        );

        registrar.playToClient(
                TerritoryClearPayload.TYPE,
                TerritoryClearPayload.STREAM_CODEC,
                (payload, ctx) -> ctx.enqueueWork(() -> {
                    // Clearing the cache and deactivating the overlay together stops the renderer
                    // from drawing territory that was removed.
                    ClientTerritoryCache.clear();
                    TerritoryOverlayState.deactivate();
                })
        );

        registrar.playToClient(
                AlphaHudDataPayload.TYPE,
                AlphaHudDataPayload.STREAM_CODEC,
                (payload, ctx) -> ctx.enqueueWork(() -> ClientAlphaHudCache.apply(payload))
        );

        registrar.playToClient(
                DenScreenPayload.TYPE,
                DenScreenPayload.STREAM_CODEC,
                (payload, ctx) -> ctx.enqueueWork(() ->
                        Minecraft.getInstance().setScreen(new DenManagementScreen(payload)))
        );

        registrar.playToClient(
                WolfInspectPayload.TYPE,
                WolfInspectPayload.STREAM_CODEC,
                (payload, ctx) -> ctx.enqueueWork(() ->
                        Minecraft.getInstance().setScreen(new WolfInspectScreen(payload)))
        );

        registrar.playToClient(
                DenReportPayload.TYPE,
                DenReportPayload.STREAM_CODEC,
                (payload, ctx) -> ctx.enqueueWork(() -> {
                    Minecraft mc = Minecraft.getInstance();
                    // Only an open management screen is kept as the report's parent; from any
                    // other screen, or with none open, the parent is null.
                    Screen parent =
                            mc.screen instanceof DenManagementScreen ? mc.screen : null;
                    mc.setScreen(new DenReportScreen(payload, parent));
                })
        );

        registrar.playToServer(
                DenGuiActionPayload.TYPE,
                DenGuiActionPayload.STREAM_CODEC,
                (payload, ctx) -> ctx.enqueueWork(() -> {
                    // Actions from a context whose player is not a server player are ignored.
                    if (ctx.player() instanceof ServerPlayer sp) {
                        DenGuiActions.handle(sp, payload);
                    }
                })
        );

        registrar.playToServer(
                DenScoutChunksPayload.TYPE,
                DenScoutChunksPayload.STREAM_CODEC,
                (payload, ctx) -> ctx.enqueueWork(() -> {
                    if (ctx.player() instanceof ServerPlayer sp) {
                        // Scout-chunk requests go to their own handler because they use a separate
                        // payload type from the general den actions.
                        DenGuiActions.handleScoutChunks(sp, payload);
                    }
                })
        );

        registrar.playToServer(
                WolfGuiActionPayload.TYPE,
                WolfGuiActionPayload.STREAM_CODEC,
                (payload, ctx) -> ctx.enqueueWork(() -> {
                    if (ctx.player() instanceof ServerPlayer sp) {
                        // Wolf GUI actions use the same player check as den actions before
                        // dispatch.
                        WolfGuiActions.handle(sp, payload);
                    }
                })
        );
    }
}
