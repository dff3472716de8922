// Stand-in for the host (NeoForge 21.1): CustomizeGuiOverlayEvent, lets mods change parts of the HUD.
package net.neoforged.neoforge.client.event;

import java.util.List;

import com.mojang.blaze3d.platform.Window;

import net.minecraft.client.gui.GuiGraphics;
import net.neoforged.bus.api.Event;

public abstract class CustomizeGuiOverlayEvent extends Event {

    /** The F3 text: listeners add lines to the (mutable) left and right columns, drawn after the event. */
    public static class DebugText extends CustomizeGuiOverlayEvent {
        private final List<String> left;

        public DebugText(Window window, GuiGraphics guiGraphics, List<String> left, List<String> right) {
            this.left = left;
        }

        public List<String> getLeft() {
            return left;
        }
    }
}
