// Stand-in for the host (Minecraft 1.21.1): a widget pressed by a click.
package net.minecraft.client.gui.components;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public abstract class AbstractButton extends AbstractWidget {
    public AbstractButton(int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
    }

    public abstract void onPress();

    @Override
    public void onClick(double mouseX, double mouseY) {
        onPress();
    }

    /** A grey box with a black border and the message centred; lighter when hovered, dim when inactive. */
    @Override
    protected void renderWidget(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        int x = getX();
        int y = getY();
        guiGraphics.fill(x, y, x + width, y + height, 0xFF000000);
        guiGraphics.fill(x + 1, y + 1, x + width - 1, y + height - 1,
            !active ? 0xFF3C3C3C : isHovered() ? 0xFF8A8AA8 : 0xFF6E6E6E);
        Minecraft mc = Minecraft.getInstance();
        guiGraphics.drawString(mc.font, getMessage(), x + (width - mc.font.width(getMessage())) / 2,
            y + (height - 8) / 2, active ? 0xFFFFFFFF : 0xFFA0A0A0, true);
    }
}
