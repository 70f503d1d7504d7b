/*
 * Mutable team record with an id, a score and a list of players; the constructor starts the player
 * list empty.
 */
package com.draviria.joyride.game.gameshow.common.model.social;

import java.util.ArrayList;
import java.util.List;

public class Team {

    public String teamId;
    public List<TeamPlayer> teamPlayers;
    public Long score;
    public int socialCallSize;

    public Team(String teamId, Long score) {
        this.teamId = teamId;
        this.score = score;
        this.teamPlayers = new ArrayList<>();
    }

    public void addTeamPlayer(TeamPlayer teamPlayer) {
        // setTeamPlayers can store null, so the list is recreated here before adding.
        if (teamPlayers == null) {
            teamPlayers = new ArrayList<>();
        }
        teamPlayers.add(teamPlayer);
    }

    public Long getScore() {
        return score;
    }

    public int getSocialCallSize() {
        return socialCallSize;
    }

    public String getTeamId() {
        return teamId;
    }

    public List<TeamPlayer> getTeamPlayers() {
        return teamPlayers;
    }

    public void removeTeamPlayer(TeamPlayer teamPlayer) {
        // Removal uses TeamPlayer.equals, which compares userId only, so the first entry with the
        // same userId is removed even if it is a different object; nothing happens when none
        // matches.
        teamPlayers.remove(teamPlayer);
    }

    public void setScore(Long score) {
        this.score = score;
    }

    public void setSocialCallSize(int socialCallSize) {
        this.socialCallSize = socialCallSize;
    }

    public void setTeamId(String teamId) {
        this.teamId = teamId;
    }

    public void setTeamPlayers(List<TeamPlayer> teamPlayers) {
        this.teamPlayers = teamPlayers;
    }
}
