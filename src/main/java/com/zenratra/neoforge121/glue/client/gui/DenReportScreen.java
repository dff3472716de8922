/*
 * Shows a den report as a non-pausing screen over the dimmed world. The title comes from the
 * payload and also becomes the screen title. Its chronicle lines are stacked inside an inner
 * panel, with each line's style alternating. A Back button returns to the screen given at
 * construction.
 */
package com.zenratra.neoforge121.glue.client.gui;

import com.zenratra.common.network.DenReportPayload;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class DenReportScreen extends Screen {
    private final DenReportPayload data;
    private final Screen parent;

    public DenReportScreen(DenReportPayload data, Screen parent) {
        super(Component.literal(data.title()));
        this.data = data;
        this.parent = parent;
    }

    @Override
    protected void init() {
        addRenderableWidget(Button.builder(Component.translatable("gui.wolvcraft.common.back"),
                        b -> minecraft.setScreen(parent))
                .bounds(width / 2 - 50, height - 28, 100, 20)
                .build());
    }

    @Override
    public void renderBackground(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        ZenratraGuiDraw.dimWorld(g, width, height);
    }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        // The base render dims the world and draws the Back button, below the panel, so it runs
        // first.
        super.render(g, mouseX, mouseY, partialTick);
        // The panel is at most 340 by 260 but shrinks to keep a margin of 20 pixels across and 30
        // down each side. For example, a screen 300 wide gives panelW 260 and x 20.
        int panelW = Math.min(340, width - 40);
        int panelH = Math.min(260, height - 60);
        int x = (width - panelW) / 2;
        int y = (height - panelH) / 2;
        ZenratraGuiDraw.panel(g, x, y, panelW, panelH);
        ZenratraGuiDraw.title(font, g, Component.literal(data.title()), x + 12, y + 8);
        ZenratraGuiDraw.label(font, g, Component.translatable("gui.wolvcraft.den.chronicle_subtitle"), x + 12, y + 20);

        int innerX = x + 10;
        int innerY = y + 32;
        int innerW = panelW - 20;
        int innerH = panelH - 42;
        ZenratraGuiDraw.innerPanel(g, innerX, innerY, innerW, innerH);
        // ty is the top of the next line, and maxY stops drawing 6 pixels above the inner panel's
        // bottom.
        int ty = innerY + 6;
        int maxY = innerY + innerH - 6;
        boolean alt = false;
        if (!data.lines().isEmpty()) {
            for (String line : data.lines()) {
                // The check runs before each line is drawn, so lines that start past maxY are
                // dropped and never scrolled to.
                if (ty > maxY) {
                    break;
                }
                // chronicleLine returns the height it used, so ty advances by that and wrapped
                // lines push later ones down. alt flips each line to alternate the row style.
                ty += ZenratraGuiDraw.chronicleLine(g, font, line, innerX + 4, ty, innerW - 8, alt);
                alt = !alt;
            }
        } else {
            g.drawString(font, Component.translatable("gui.wolvcraft.den.chronicle_empty"),
                    innerX + 8, ty, 0xFF6B6358, false);
        }
    }

    @Override
    public boolean isPauseScreen() {
        // Returning false keeps the game running while the report is open.
        return false;
    }
}
