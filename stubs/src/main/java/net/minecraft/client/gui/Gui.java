// Stand-in for the host (Minecraft 1.21.1): the in-game HUD — chat, action bar and the F3 text.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

public class Gui {
    /** Chat lines stay on the HUD this many client ticks (10 s). */
    private static final int CHAT_TICKS = 200;
    private static final int OVERLAY_TICKS = 60;
    private static final int CHAT_WIDTH = 320;
    private static final int CHAT_LINES = 10;

    private record ChatLine(Component message, int addedAt) {
    }

    private final Minecraft minecraft;
    private final List<ChatLine> chat = new ArrayList<>();
    private Component overlayMessage;
    private int overlayMessageTime;
    private int tickCount;

    public Gui(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    /** The action bar text, shown for 3 seconds. */
    public void setOverlayMessage(Component message, boolean animateColor) {
        this.overlayMessage = message;
        this.overlayMessageTime = OVERLAY_TICKS;
    }

    /** Host-side: a message the player sees, in chat or (actionBar) on the action bar. */
    public void addMessage(Component message, boolean actionBar) {
        if (actionBar) {
            setOverlayMessage(message, false);
        } else {
            chat.add(new ChatLine(message, tickCount));
        }
    }

    /** Host-side: the action bar text while it shows, else null. */
    public Component getOverlayMessage() {
        return overlayMessageTime > 0 ? overlayMessage : null;
    }

    public void tick() {
        tickCount++;
        if (overlayMessageTime > 0) {
            overlayMessageTime--;
        }
    }

    /** Host-side: recent chat bottom-left (newest lowest), then the action bar above the hotbar. */
    public void render(GuiGraphics g) {
        Font font = minecraft.font;
        int height = g.guiHeight();
        List<FormattedCharSequence> rows = new ArrayList<>();
        for (ChatLine line : chat) {
            if (tickCount - line.addedAt() < CHAT_TICKS) {
                rows.addAll(font.split(line.message(), CHAT_WIDTH));
            }
        }
        int first = Math.max(0, rows.size() - CHAT_LINES);
        int y = height - 40 - (rows.size() - first) * font.lineHeight;
        for (int i = first; i < rows.size(); i++) {
            g.fill(0, y - 1, CHAT_WIDTH + 4, y + font.lineHeight - 1, 0x80000000);
            g.drawString(font, rows.get(i), 2, y, 0xFFFFFFFF, true);
            y += font.lineHeight;
        }
        Component overlay = getOverlayMessage();
        if (overlay != null) {
            g.drawCenteredString(font, overlay, g.guiWidth() / 2, height - 68, 0xFFFFFFFF);
        }
    }

    /** Host-side: the F3 lines, left and right aligned, each on a grey band. */
    public void renderDebugText(GuiGraphics g, List<String> left, List<String> right) {
        Font font = minecraft.font;
        for (int i = 0; i < left.size(); i++) {
            String line = left.get(i);
            if (line == null || line.isEmpty()) {
                continue;
            }
            int y = 2 + i * font.lineHeight;
            g.fill(1, y - 1, 2 + font.width(line) + 1, y + font.lineHeight - 1, 0x90505050);
            g.drawString(font, line, 2, y, 0xFFE0E0E0, false);
        }
        for (int i = 0; i < right.size(); i++) {
            String line = right.get(i);
            if (line == null || line.isEmpty()) {
                continue;
            }
            int w = font.width(line);
            int x = g.guiWidth() - 2 - w;
            int y = 2 + i * font.lineHeight;
            g.fill(x - 1, y - 1, x + w + 1, y + font.lineHeight - 1, 0x90505050);
            g.drawString(font, line, x, y, 0xFFE0E0E0, false);
        }
    }
}
