/*
 * Groups a UserSocialChallenge with its PlaygroundGame and an isFriend flag. All three are set
 * together in the constructor and can be changed afterwards through plain setters or the public
 * fields.
 */
package com.draviria.joyride.playground.models;

import com.draviria.joyride.models.user.UserSocialChallenge;

public class LPChallengeData {

	public boolean isFriend;
	public UserSocialChallenge challenge;
	public PlaygroundGame game;



	public LPChallengeData(UserSocialChallenge challenge, PlaygroundGame game, boolean isfriend){
		this.challenge = challenge;
		this.game = game;
		this.isFriend = isfriend;
	}
	public UserSocialChallenge getChallenge() {
		return challenge;
	}

	public PlaygroundGame getGame() {
		return game;
	}

	public boolean isFriend() {
		return isFriend;
	}

	public void setChallenge(UserSocialChallenge challenge) {
		this.challenge = challenge;
	}

	public void setFriend(boolean friend) {
		isFriend = friend;
	}

	public void setGame(PlaygroundGame game) {
		this.game = game;
	}
}
