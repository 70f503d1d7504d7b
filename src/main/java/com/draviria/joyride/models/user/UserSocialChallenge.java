/*
 * Carries a game challenge from another user as a Parcelable: the challenger's public profile, the
 * game id, the score and a creation time. The Parcel constructor reads the fields in the same
 * order writeToParcel writes them, and the nested profile is itself parcelled.
 */
package com.draviria.joyride.models.user;

import android.os.Parcel;
import android.os.Parcelable;

import com.draviria.joyride.models.UserPublicProfile;

public class UserSocialChallenge implements Parcelable {

	public UserPublicProfile fromUser;
	public String gameId;
	public long score;
	public long createdAt;


	public UserSocialChallenge(UserPublicProfile fromUser, String gameId, long score, long createdAt) {
		this.fromUser = fromUser;
		this.gameId = gameId;
		this.score = score;
		this.createdAt = createdAt;
	}


	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int i) {
		// The flags are handed on to the nested profile's own writeToParcel.
		parcel.writeParcelable(fromUser, i);
		parcel.writeString(gameId);
		parcel.writeLong(score);
		parcel.writeLong(createdAt);
	}

	public static final Creator<UserSocialChallenge> CREATOR = new Creator<UserSocialChallenge>() {
		@Override
		public UserSocialChallenge createFromParcel(Parcel parcel) {
			return new UserSocialChallenge(parcel);
		}

		@Override
		public UserSocialChallenge[] newArray(int size) {
			return new UserSocialChallenge[size];
		}
	};

	public UserSocialChallenge(Parcel parcel) {
		// The profile class's loader lets the nested object's class be found when unmarshalling.
		this.fromUser = parcel.readParcelable(UserPublicProfile.class.getClassLoader());
		this.gameId = parcel.readString();
		this.score = parcel.readLong();
		this.createdAt = parcel.readLong();
	}
}
