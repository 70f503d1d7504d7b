/*
 * Carries a GarreVo match result: the room's GarreVoInfo, a target server address, a command
 * string and two session ids, each read through a plain getter.
 */
package com.draviria.joyride.garreVo.model;

public final class GarreVoMatchResponse {
	public GarreVoInfo gameInfo;
	public String tgtServerAddress;
	public String COMMAND;
	public String galtavikSessionId;
	public String gameSessionId;

	public final String getCOMMAND() {
		return COMMAND;
	}

	public final GarreVoInfo getGameInfo() {
		return this.gameInfo;
	}

	public final String getGameSessionId() {
		return gameSessionId;
	}

	public final String getTgtServerAddress() {
		return tgtServerAddress;
	}

	public final String getGaltavikSessionId() {
		return galtavikSessionId;
	}
}
