// Stand-in for the host (Minecraft 1.21.1): DisplayInfo, how an advancement is shown (title, frame, chat announcement).
package net.minecraft.advancements;

import net.minecraft.network.chat.Component;

public record DisplayInfo(Component title, AdvancementType type, boolean announceChat) {
}
