// Stand-in for the host (Minecraft 1.21.1): a scoreboard team with its members and colour.
package net.minecraft.world.scores;

import java.util.LinkedHashSet;
import java.util.Set;

import net.minecraft.ChatFormatting;

public class PlayerTeam {
    private final String name;
    final Set<String> players = new LinkedHashSet<>();
    private ChatFormatting color = ChatFormatting.RESET;

    public PlayerTeam(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * Only stores the colour; Minecraft also reports the change to its scoreboard.
     */
    public void setColor(ChatFormatting color) {
        this.color = color;
    }

    @Override
    public String toString() {
        return "PlayerTeam{" + name + ", " + color + ", " + players + "}";
    }
}
