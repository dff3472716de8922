// Stand-in for the host (Minecraft 1.21.1): the players on the server.
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

public class PlayerList {
    private final List<ServerPlayer> players = new ArrayList<>();

    public List<ServerPlayer> getPlayers() {
        return Collections.unmodifiableList(players);
    }

    public ServerPlayer getPlayer(UUID uuid) {
        for (ServerPlayer player : players) {
            if (player.getUUID().equals(uuid)) {
                return player;
            }
        }
        return null;
    }

    /** Host-side: the player joins: listed here and added to its level. Login events are the caller's. */
    public void addPlayer(ServerPlayer player) {
        if (players.contains(player)) {
            return;
        }
        players.add(player);
        ((ServerLevel) player.level()).addNewPlayer(player);
    }

    /** Host-side: the player leaves: unlisted and taken out of its level. */
    public void removePlayer(ServerPlayer player) {
        if (players.remove(player)) {
            ((ServerLevel) player.level()).removePlayer(player);
        }
    }
}
