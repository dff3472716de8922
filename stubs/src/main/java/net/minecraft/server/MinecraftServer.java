// Stand-in for the host (Minecraft 1.21.1): the integrated server: the overworld, players, scoreboard, advancements.
package net.minecraft.server;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;

public class MinecraftServer {
    private final ServerScoreboard scoreboard;
    private final ServerAdvancementManager advancements;
    private final PlayerList playerList;
    private final ServerLevel overworld;
    private int tickCount;

    /** Host-side: makes the server with its (flat) overworld and an empty player list. */
    public MinecraftServer(ServerAdvancementManager advancements) {
        this.scoreboard = new ServerScoreboard();
        this.advancements = advancements;
        this.playerList = new PlayerList();
        this.overworld = new ServerLevel(this);
    }

    public PlayerList getPlayerList() {
        return playerList;
    }

    public ServerAdvancementManager getAdvancements() {
        return advancements;
    }

    public ServerScoreboard getScoreboard() {
        return scoreboard;
    }

    public ServerLevel overworld() {
        return overworld;
    }

    /** Host-side: counts one server tick (the launcher calls it once per tick, after the level ticks). */
    public void incrementTickCount() {
        tickCount++;
    }
}
