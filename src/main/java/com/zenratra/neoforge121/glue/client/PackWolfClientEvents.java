/*
 * Registers the pack wolf entity type's renderer on the client, during mod-bus setup.
 * PackWolfRenderer's constructor builds the renderer from each renderer context.
 */
package com.zenratra.neoforge121.glue.client;

import com.zenratra.common.registry.ZenratraEntities;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;

@EventBusSubscriber(modid = "wolvcraft", value = Dist.CLIENT, bus = EventBusSubscriber.Bus.MOD)
public final class PackWolfClientEvents {

    private PackWolfClientEvents() {}

    @SubscribeEvent
    public static void onRegisterRenderers(EntityRenderersEvent.RegisterRenderers event) {
        event.registerEntityRenderer(ZenratraEntities.PACK_WOLF.get(), PackWolfRenderer::new);
    }
}
