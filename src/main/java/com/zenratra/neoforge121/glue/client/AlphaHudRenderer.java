/*
 * Draws the pack HUD after the vanilla GUI on each frame, using the payload held in the client
 * alpha HUD cache. The handler returns early when the config switch is off, the payload is missing
 * or inactive, or there is no local player. Otherwise it picks a layout by alpha mode. Human mode
 * gets a stacked text block near the bottom-left. Wolf mode gets a title at the top-left and a
 * status row near the bottom. Both layouts use moraleBar.
 */
package com.zenratra.neoforge121.glue.client;

import com.zenratra.common.client.ClientAlphaHudCache;
import com.zenratra.common.config.ZenratraConfig;
import com.zenratra.common.entity.WolfRole;
import com.zenratra.common.network.AlphaHudDataPayload;
import com.zenratra.common.player.AlphaMode;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RenderGuiEvent;

@EventBusSubscriber(modid = "wolvcraft", bus = EventBusSubscriber.Bus.GAME, value = Dist.CLIENT)
public final class AlphaHudRenderer {

    private AlphaHudRenderer() {}

    @SubscribeEvent
    public static void onRenderGui(RenderGuiEvent.Post event) {
        if (!ZenratraConfig.hudEnabled()) {
            return;
        }
        AlphaHudDataPayload data = ClientAlphaHudCache.get();
        if (data == null || !data.active()) {
            return;
        }

        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null) {
            return;
        }

        GuiGraphics g = event.getGuiGraphics();
        int x = 8;
        // The human block starts 60 scaled pixels above the bottom, which leaves room for its five
        // rows of 10 pixels each.
        int y = mc.getWindow().getGuiScaledHeight() - 60;

        if (data.alphaMode() == AlphaMode.WOLF) {
            renderWolfMode(g, mc, data, x, 8);
        } else {
            renderHumanMode(g, mc, data, x, y);
        }
    }

    private static void renderHumanMode(GuiGraphics g, Minecraft mc, AlphaHudDataPayload data, int x, int y) {
        g.drawString(mc.font, Component.translatable("hud.wolvcraft.pack_header",
            data.packName(), data.memberCount()), x, y, 0xFFFFFF, true);
        y += 10;

        g.drawString(mc.font, buildRoleLine(data), x, y, 0xAAAAAA, true);
        y += 10;

        g.drawString(mc.font, Component.translatable("hud.wolvcraft.morale",
            moraleBar(data.avgMorale()), data.avgMorale()), x, y, 0xFFFFFF, true);
        y += 10;

        // y moves on only when this row is drawn, so without an active order the threat row takes
        // this row's place.
        if (!data.activeOrderTypes().isEmpty()) {
            // Only the first active order type is shown. Its lowercased name completes the
            // translation key for the order label.
            g.drawString(mc.font, Component.translatable("hud.wolvcraft.order_active",
                Component.translatable("message.wolvcraft.order.type." + data.activeOrderTypes().get(0).toLowerCase())),
                x, y, 0xFFFFFF, true);
            y += 10;
        }

        // The threat row appears only from the third ThreatLevel constant onward, in declaration
        // order, and it shows the raw constant name rather than a translation.
        if (data.threatLevel().ordinal() >= 2) {
            g.drawString(mc.font, Component.translatable("hud.wolvcraft.threat", data.threatLevel().name()),
                x, y, 0xFFFFFF, true);
        }
    }

    private static void renderWolfMode(GuiGraphics g, Minecraft mc, AlphaHudDataPayload data, int x, int y) {
        g.drawString(mc.font, Component.translatable("hud.wolvcraft.wolf_title", data.packName()), x, y, 0xFFFFFF, true);
        g.drawString(mc.font, Component.translatable("hud.wolvcraft.wolf_subtitle", data.memberCount()),
            x, y + 12, 0xAAAAAA, true);

        // Morale and howl status share one row 50 pixels above the bottom. Morale starts 40 pixels
        // left of the screen center, and the howl text starts 120 pixels in from the right edge.
        int barY = mc.getWindow().getGuiScaledHeight() - 50;
        int cx = mc.getWindow().getGuiScaledWidth() / 2 - 40;
        g.drawString(mc.font, Component.translatable("hud.wolvcraft.morale",
            moraleBar(data.avgMorale()), data.avgMorale()), cx, barY, 0xFFFFFF, true);

        int howlX = mc.getWindow().getGuiScaledWidth() - 120;
        if (data.howlCooldownSec() > 0) {
            g.drawString(mc.font, Component.translatable("hud.wolvcraft.howl_cooldown", data.howlCooldownSec()),
                howlX, barY, 0xFFFFFF, true);
        } else {
            g.drawString(mc.font, Component.translatable("hud.wolvcraft.howl_ready"), howlX, barY, 0xFFFFFF, true);
        }
    }

    /**
     * pct / 10 cells are filled, clamped to 0..10, so 47 gives 4 filled and 6 empty cells, 150
     * gives 10, and negative values give 0. The filled cells take one of three colour codes: one
     * for above 60, one for above 30, and one for the rest.
     */
    private static String moraleBar(int pct) {
        int filled = Math.clamp(pct / 10, 0, 10);
        String color = pct > 60 ? "§a" : pct > 30 ? "§e" : "§c";
        return color + "█".repeat(filled) + "§8" + "░".repeat(10 - filled);
    }

    /**
     * Lists each role with a positive count, pairing roleCounts index i with the i-th WolfRole
     * constant and stopping at the shorter of the two arrays. A space goes before every entry
     * after the first. With no entries, a lone dash is returned instead of an empty line.
     */
    private static MutableComponent buildRoleLine(AlphaHudDataPayload data) {
        MutableComponent line = Component.empty();
        WolfRole[] roles = WolfRole.values();
        for (int i = 0; i < data.roleCounts().length && i < roles.length; i++) {
            if (data.roleCounts()[i] > 0) {
                if (!line.getSiblings().isEmpty()) {
                    line.append(" ");
                }
                line.append(Component.translatable("hud.wolvcraft.role_line",
                    String.valueOf(roles[i].hudLetter()), data.roleCounts()[i]));
            }
        }
        return line.getSiblings().isEmpty() ? Component.literal("§8—") : line;
    }
}
