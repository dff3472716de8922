// Stand-in for the host (Minecraft 1.21.1): a screen element the narrator can read (no narrator here).
package net.minecraft.client.gui.narration;

public interface NarratableEntry {
}
