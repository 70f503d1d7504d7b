/*
 * Holds one GarreVo room: its game, room, leader and creator ids, its current state, the joined
 * players keyed by string, and the player counts the room accepts. doesRoomHasEnoughPlayers reads
 * the size of the player map and checks it against the preference list.
 */
package com.draviria.joyride.garreVo.model;

import com.draviria.joyride.models.user.ExtendedUserModel;

import java.util.ArrayList;
import java.util.HashMap;

public final class GarreVoInfo {

	public ArrayList<Integer> playerCountPreferences;

	/**
	 * Final only fixes the reference; getGamePlayers hands out this same map, so a caller that
	 * changes it changes this room's players.
	 */
	public final HashMap<String, ExtendedUserModel> gamePlayers = new HashMap<>();

	public String gameId;

	public String roomId;

	public String leaderId;

	public GarreVoState gameState;

	/**
	 * Only an exact match counts, not a minimum: with preferences [2, 4], three players gives
	 * false and four gives true. A null preference list always gives false.
	 */
	public final boolean doesRoomHasEnoughPlayers() {
		ArrayList<Integer> playerCountPreferences = this.playerCountPreferences;
		if (playerCountPreferences != null) {
			return playerCountPreferences.contains(this.gamePlayers.size());
		} else return false;
	}

	public String creatorId;

	public final String getCreatorId() {
		return this.creatorId;
	}

	public final String getGameId() {
		return this.gameId;
	}

	public final HashMap<String, ExtendedUserModel> getGamePlayers() {
		return this.gamePlayers;
	}

	public final GarreVoState getGameState() {
		return this.gameState;
	}

	public final String getLeaderId() {
		return leaderId;
	}

	public final ArrayList<Integer> getPlayerCountPreferences() {
		return this.playerCountPreferences;
	}

	public final String getRoomId() {
		return this.roomId;
	}
}
