// Stand-in for the host (Minecraft 1.21.1): the game window, in GUI units (and pixels per unit).
package com.mojang.blaze3d.platform;

public final class Window {
    private final int guiWidth;
    private final int guiHeight;
    private final int guiScale;

    /** Host-side constructor. */
    public Window(int guiWidth, int guiHeight, int guiScale) {
        this.guiWidth = guiWidth;
        this.guiHeight = guiHeight;
        this.guiScale = guiScale;
    }

    public int getGuiScaledWidth() {
        return guiWidth;
    }

    public int getGuiScaledHeight() {
        return guiHeight;
    }

    public double getGuiScale() {
        return guiScale;
    }
}
