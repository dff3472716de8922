/*
 * While the debug-entities config flag is on, replaces each pack wolf's name tag with a one-line
 * status readout and forces the tag to render.
 */
package com.zenratra.neoforge121.glue.client;

import com.zenratra.common.config.ZenratraConfig;
import com.zenratra.common.entity.PackWolfEntity;

import net.minecraft.network.chat.Component;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RenderNameTagEvent;
import net.neoforged.neoforge.common.util.TriState;

@EventBusSubscriber(modid = "wolvcraft", bus = EventBusSubscriber.Bus.GAME, value = Dist.CLIENT)
public final class PackWolfDebugRender {

    private PackWolfDebugRender() {}

    @SubscribeEvent
    public static void onNameTag(RenderNameTagEvent event) {
        if (!ZenratraConfig.debugEntities()) {
            return;
        }
        if (event.getEntity() instanceof PackWolfEntity wolf) {
            String ai = wolf.getSyncedAiState();
            // A null or empty synced AI state is shown as IDLE.
            if (ai == null || ai.isEmpty()) {
                ai = "IDLE";
            }
            // %.0f rounds the health values to whole numbers, giving a line such as "Rex [ROLE]
            // HP:18/30 M:75 | IDLE".
            String line = String.format("%s [%s] HP:%.0f/%.0f M:%d | %s",
                wolf.getWolfName(),
                wolf.getRole().name(),
                wolf.getHealth(),
                wolf.getMaxHealth(),
                wolf.getMorale(),
                ai);
            event.setContent(Component.literal(line));
            // TRUE overrides the renderer's own visibility decision, so the tag is drawn.
            event.setCanRender(TriState.TRUE);
        }
    }
}
