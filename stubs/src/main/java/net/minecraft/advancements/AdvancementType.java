// Stand-in for the host (Minecraft 1.21.1): AdvancementType, the frame of an advancement (task, goal, challenge).
package net.minecraft.advancements;

import net.minecraft.ChatFormatting;

public enum AdvancementType {
    TASK("has made the advancement", ChatFormatting.GREEN),
    CHALLENGE("has completed the challenge", ChatFormatting.DARK_PURPLE),
    GOAL("has reached the goal", ChatFormatting.GREEN);

    private final String chatVerb;
    private final ChatFormatting chatColor;

    AdvancementType(String chatVerb, ChatFormatting chatColor) {
        this.chatVerb = chatVerb;
        this.chatColor = chatColor;
    }

    /** Host-side: the words of the chat announcement ("has made the advancement"). */
    public String chatVerb() {
        return chatVerb;
    }

    public ChatFormatting getChatColor() {
        return chatColor;
    }
}
