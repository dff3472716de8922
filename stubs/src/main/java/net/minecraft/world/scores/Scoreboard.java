// Stand-in for the host (Minecraft 1.21.1): the scoreboard's teams and who is in which.
package net.minecraft.world.scores;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class Scoreboard {
    private final Map<String, PlayerTeam> teamsByName = new LinkedHashMap<>();
    private final Map<String, PlayerTeam> teamsByPlayer = new HashMap<>();

    public PlayerTeam getPlayerTeam(String name) {
        return teamsByName.get(name);
    }

    public PlayerTeam addPlayerTeam(String name) {
        if (teamsByName.containsKey(name)) {
            throw new IllegalArgumentException("A team with the name '" + name + "' already exists!");
        }
        PlayerTeam team = new PlayerTeam(name);
        teamsByName.put(name, team);
        return team;
    }

    /** Puts the member into the team, taking it out of any team it was in. */
    public boolean addPlayerToTeam(String member, PlayerTeam team) {
        PlayerTeam previous = getPlayersTeam(member);
        if (previous != null) {
            removePlayerFromTeam(member, previous);
        }
        teamsByPlayer.put(member, team);
        team.players.add(member);
        return true;
    }

    /** Takes the member out of its team; false when it was in none. */
    public boolean removePlayerFromTeam(String member) {
        PlayerTeam team = getPlayersTeam(member);
        if (team == null) {
            return false;
        }
        removePlayerFromTeam(member, team);
        return true;
    }

    public void removePlayerFromTeam(String member, PlayerTeam team) {
        if (getPlayersTeam(member) != team) {
            throw new IllegalStateException("Player is either on another team or not on any team. Cannot remove from team '"
                    + team.getName() + "'.");
        }
        teamsByPlayer.remove(member);
        team.players.remove(member);
    }

    public PlayerTeam getPlayersTeam(String member) {
        return teamsByPlayer.get(member);
    }
}
