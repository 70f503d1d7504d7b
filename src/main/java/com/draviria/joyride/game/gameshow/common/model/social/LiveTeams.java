package com.draviria.joyride.game.gameshow.common.model.social;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Teams kept both by id and in insertion order, so they can be reached by id or by index.
 */
public class LiveTeams {

    public Map<String, Team> teamsMap;
    public List<Team> teams;

    public LiveTeams() {
        teamsMap = new HashMap<>();
        teams = new ArrayList<>();
    }

    public void addTeam(Team team) {
        // A duplicate id is ignored, and the team added first is kept.
        if (!teamsMap.containsKey(team.getTeamId())) {
            teamsMap.put(team.getTeamId(), team);
            teams.add(team);
        }
    }

    public void clear() {
        teamsMap.clear();
        teams.clear();
    }

    public boolean containsKey(String key) {
        return teamsMap.containsKey(key);
    }

    public Team get(int index) {
        return teams.get(index);
    }

    public Team getTeam(String teamId) {
        return teamsMap.get(teamId);
    }

    public List<Team> getTeams() {
        return teams;
    }

    public int size() {
        return teams.size();
    }

    public void updateScore(Team team, Long score) {

    }

    /**
     * Replaces the team with the same id in both the map and the list, keeping its position.
     * A team with a new id is added at the end.
     */
    public void updateTeam(Team team) {
        Team old = teamsMap.put(team.getTeamId(), team);
        int index = old == null ? -1 : teams.indexOf(old);
        if (index >= 0) {
            teams.set(index, team);
        } else {
            teams.add(team);
        }
    }
}
