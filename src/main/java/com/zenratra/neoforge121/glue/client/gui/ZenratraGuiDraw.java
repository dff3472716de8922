/*
 * Static drawing helpers shared by the mod's screens: filled rectangles for panels, tabs and
 * buttons, fixed text colours, labelled progress bars, and threshold-based colour pickers. Each
 * shape is built from GuiGraphics.fill calls, and later fills paint over earlier ones. Text is
 * drawn without a shadow. Colours are ARGB ints; tab and actionButton OR in 0xFF000000 so their
 * fills are opaque whatever alpha the chosen colour carries.
 */
package com.zenratra.neoforge121.glue.client.gui;

import com.zenratra.common.territory.TerritoryBiomeType;

import java.util.List;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

/**
 * Shared rendering helpers for Zenratra GUIs.
 */
public final class ZenratraGuiDraw {

    private ZenratraGuiDraw() {
    }

    public static void dimWorld(GuiGraphics g, int width, int height) {
        g.fill(0, 0, width, height, 0x55000000);
    }

    public static void panel(GuiGraphics g, int x, int y, int w, int h) {
        // inset fill, then border lines and top highlight
        g.fill(x + 2, y + 2, x + w - 2, y + h - 2, 0xF5E8D4B8);
        g.fill(x, y, x + w, y + 1, 0xFF8B7355);
        g.fill(x, y + h - 1, x + w, y + h, 0xFF6B5344);
        g.fill(x, y, x + 1, y + h, 0xFF9A8268);
        g.fill(x + w - 1, y, x + w, y + h, 0xFF6B5344);
        g.fill(x + 1, y + 1, x + w - 1, y + 2, 0xFFFDF8F0);
    }

    public static void title(Font font, GuiGraphics g, Component text, int x, int y) {
        g.drawString(font, text, x, y, 0xFF3D2E1F, false);
    }

    public static void label(Font font, GuiGraphics g, Component text, int x, int y) {
        g.drawString(font, text, x, y, 0xFF5A4A38, false);
    }

    public static void value(Font font, GuiGraphics g, String text, int x, int y) {
        g.drawString(font, text, x, y, 0xFF2A2018, false);
    }

    public static void statBar(GuiGraphics g, Font font, int x, int y, int w, Component label, int value, int max, int fillColor) {
        label(font, g, label, x, y);
        int barY = y + 10;
        // Scales the value to pixels and clamps it to the bar width; w = 260, value = 50, max =
        // 100 gives 130, and a value above max still fills only 260.
        int filled = Math.clamp((int) (w * (value / (float) max)), 0, w);
        g.fill(x, barY, x + w, barY + 7, 0xFF4A4038);
        if (filled > 0) {
            // The coloured fill is inset 1 pixel from the dark track on each side, so the track
            // shows as an outline.
            g.fill(x + 1, barY + 1, x + filled - 1, barY + 6, fillColor);
        }
        String val = value + "/" + max;
        // The "value/max" text is right-aligned on the label row, ending at the bar's right edge.
        value(font, g, val, x + w - font.width(val), y);
    }

    /**
     * Strict thresholds: 61 picks the first colour, 60 or 31 the second, and 30 or below the
     * third.
     */
    public static int moraleFill(int pct) {
        if (pct > 60) {
            return 0xFF7A9A5C;
        }
        if (pct > 30) {
            return 0xFFB8A060;
        }
        return 0xFFA07058;
    }

    /**
     * Same three-step scheme as moraleFill with lower cut points: above 50, above 20, otherwise
     * the third colour.
     */
    public static int hungerFill(int pct) {
        if (pct > 50) {
            return 0xFF8A9A62;
        }
        if (pct > 20) {
            return 0xFFB8A060;
        }
        return 0xFFA07058;
    }

    public static int forceFill() {
        return 0xFF9A6B58;
    }

    public static int speedFill() {
        return 0xFF6A7A8A;
    }

    public static int biomeColor(TerritoryBiomeType biome) {
        // Biome types without a case here fall to the neutral default colour.
        return switch (biome) {
            case FOREST -> 0xFF5A8A48;
            case PLAINS -> 0xFFB8B060;
            case SAVANNA -> 0xFFC4A858;
            case TAIGA -> 0xFF4A6A7A;
            case SNOWY -> 0xFFD8E8F0;
            case DESERT -> 0xFFD4B878;
            case JUNGLE -> 0xFF3A7A40;
            default -> 0xFF8A8580;
        };
    }

    public static int fogColor() {
        return 0xFF5A5550;
    }

    public static void innerPanel(GuiGraphics g, int x, int y, int w, int h) {
        g.fill(x, y, x + w, y + h, 0xE8F0E4D0);
        g.fill(x, y, x + w, y + 1, 0xFF9A8268);
        g.fill(x, y + h - 1, x + w, y + h, 0xFF7A6A58);
    }

    public static void tab(GuiGraphics g, Font font, Component label, int x, int y, int w, int h, boolean selected) {
        int fill = selected ? 0xFFE8D4B0 : 0xFFD8C8A0;
        int border = selected ? 0xFF6B5344 : 0xFF9A8268;
        g.fill(x, y, x + w, y + h, 0xFF000000 | fill);
        g.fill(x, y, x + w, y + 1, 0xFF000000 | border);
        g.fill(x, y + h - 1, x + w, y + h, 0xFF000000 | border);
        int tw = font.width(label);
        // Centres the label horizontally by its measured width, and vertically by treating text as
        // 8 pixels tall.
        g.drawString(font, label, x + (w - tw) / 2, y + (h - 8) / 2, selected ? 0xFF2A2018 : 0xFF5A4A38, false);
    }

    public static void actionButton(GuiGraphics g, Font font, Component label, int x, int y, int w, int h, boolean hover) {
        int fill = hover ? 0xFFD4C4A4 : 0xFFC8B898;
        g.fill(x, y, x + w, y + h, 0xFF000000 | fill);
        g.fill(x, y, x + w, y + 1, 0xFF7A6A58);
        int tw = font.width(label);
        g.drawString(font, label, x + (w - tw) / 2, y + (h - 8) / 2, 0xFF2A2018, false);
    }

    public static int chronicleLine(GuiGraphics g, Font font, String line, int x, int y, int maxW, boolean alt) {
        int startY = y;
        int bg = alt ? 0x40C8B898 : 0x30D8C8A8;
        
        // Wrap the entry onto as many rows as it needs
        List<FormattedCharSequence> rows = font.split(Component.literal(line), maxW - 8);
        // Each wrapped row is 10 pixels plus 2 of padding, with 12 as the minimum background
        // height.
        int blockH = Math.max(12, rows.size() * 10 + 2);
        
        g.fill(x, y - 1, x + maxW, y + blockH - 1, bg);
        
        for (FormattedCharSequence row : rows) {
            g.drawString(font, row, x + 4, y, 0xFF3A2E22, false);
            y += 10;
        }
        
        // Returns the height used so the caller can advance its y cursor; 3 wrapped rows give 3 *
        // 10 + 2 = 32.
        return y - startY + 2;
    }

}
