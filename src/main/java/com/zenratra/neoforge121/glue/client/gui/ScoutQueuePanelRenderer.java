package com.zenratra.neoforge121.glue.client.gui;

import com.zenratra.common.entity.WolfRole;
import com.zenratra.common.network.DenScoutQueueEntry;

import java.util.List;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public final class ScoutQueuePanelRenderer {
    private static final int ROW_H = 11;
    private static final int WOLF_BLOCK_H = 23;

    private ScoutQueuePanelRenderer() {}

    /**
     * An empty list reserves 24 pixels for the placeholder text. Each entry takes, as render draws
     * it, a 23-pixel header (name line and count row), one 11-pixel row per queued chunk and an
     * 11-pixel gap with its divider. For example, three queued chunks give 23 + 33 + 11 = 67.
     */
    public static int contentHeight(List<DenScoutQueueEntry> queues) {
        if (queues.isEmpty()) {
            return 24;
        }
        int h = 0;
        for (DenScoutQueueEntry q : queues) {
            h += entryHeight(q);
        }
        return h;
    }

    /** One entry's height as render draws it: header, one row per queued chunk, gap and divider. */
    private static int entryHeight(DenScoutQueueEntry q) {
        return WOLF_BLOCK_H + q.queueRelDx().length * ROW_H + 11;
    }

    public static void render(
            GuiGraphics g,
            Font font,
            int x,
            int y,
            int width,
            int height,
            List<DenScoutQueueEntry> queues,
            int scroll) {
        // The scissor clips rows that are only partly visible, and every return path disables it
        // again.
        g.enableScissor(x, y, x + width, y + height);
        int rowY = y + 4 - scroll;
        if (queues.isEmpty()) {
            g.drawString(font, Component.translatable("gui.wolvcraft.den.scout_queue_empty"),
                    x + 6, y + 8, 0xFF6A6358, false);
            g.disableScissor();
            return;
        }

        for (DenScoutQueueEntry q : queues) {
            // Entries are laid out top to bottom, so once one starts below the panel none of the
            // rest can show.
            if (rowY > y + height) {
                break;
            }
            // An entry that lies wholly above the top edge is skipped by advancing rowY past it
            // by the height it takes when drawn (header 12, count row, chunk rows, gap 6 + 5).
            int entryH = entryHeight(q);
            if (rowY + entryH <= y) {
                rowY += entryH;
                continue;
            }

            // The role colour has no alpha, so full opacity is ORed in.
            int nameColor = WolfRole.DELTA.getColor().getColor() | 0xFF000000;
            g.drawString(font, String.valueOf(WolfRole.DELTA.greekSymbol()), x + 4, rowY + 1, nameColor, false);
            g.drawString(font, Component.literal(q.wolfName()), x + 16, rowY + 1, 0xFF2A2018, false);
            String state = q.scoutState();
            // OBSERVING is shown in gold, and every other state in blue.
            int stateColor = "OBSERVING".equals(state) ? 0xFFE8C878 : 0xFF6BA3D6;
            g.drawString(font, state, x + 16 + font.width(q.wolfName()) + 6, rowY + 1, stateColor, false);
            rowY += 12;

            g.drawString(font,
                    Component.translatable("gui.wolvcraft.den.scout_queue_count", q.queueRelDx().length),
                    x + 16, rowY, 0xFF6A6358, false);
            rowY += ROW_H;

            // The loop also stops as soon as a row would start below the panel.
            for (int i = 0; i < q.queueRelDx().length && rowY <= y + height; i++) {
                if (rowY < y - ROW_H) {
                    rowY += ROW_H;
                    continue;
                }
                int dx = q.queueRelDx()[i];
                // queueRelDz is indexed with queueRelDx's length, so the two arrays must be the
                // same length.
                int dz = q.queueRelDz()[i];
                // The active item is matched by coordinates. Every queue item at the active chunk
                // is highlighted.
                boolean active = dx == q.activeRelDx() && dz == q.activeRelDz();
                Component line = active
                        ? Component.translatable("gui.wolvcraft.den.scout_queue_item_active", i + 1, dx, dz)
                        : Component.translatable("gui.wolvcraft.den.scout_queue_item", i + 1, dx, dz);
                g.drawString(font, line, x + 12, rowY, active ? 0xFFE8C878 : 0xFF5A4A38, false);
                rowY += ROW_H;
            }

            rowY += 6;
            g.fill(x + 4, rowY, x + width - 4, rowY + 1, 0xFF4A4038);
            rowY += 5;
        }

        g.disableScissor();
    }
}
