/*
 * Extends UserModel with a user name, profile URL and first and last names, all required to be
 * non-null when the object is built. The constructor checks every string argument and then the id,
 * so a null throws before any field is assigned. Equality depends on the user id alone, and
 * toString prints only the id, name and URL.
 */
package com.draviria.joyride.garreVo.model;

import com.draviria.joyride.models.user.UserModel;

import app.util.Utils;

import kotlin.jvm.internal.Intrinsics;

public final class LeanUserModel extends UserModel {

	// Making it non null.
	public String userName;

	public String profileUrl;

	public String userFirstName;

	public String userLastName;

	@Override
	public boolean equals(Object obj) {
		// Only the inherited user id is compared, so two instances with the same id but different
		// names or URLs count as equal.
		return obj instanceof LeanUserModel && this.getUserId() == ((LeanUserModel)obj).getUserId();
	}

	public final String getProfileUrl() {
		return this.profileUrl;
	}

	public final String getUserFirstName() {
		return this.userFirstName;
	}

	public final String getUserLastName() {
		return this.userLastName;
	}

	@Override
	public String getUserName() {
		return this.userName;
	}

	public final void setProfileUrl(String profileUrl) {
		this.profileUrl = profileUrl;
	}

	public final void setUserFirstName(String userFirstName) {
		this.userFirstName = userFirstName;
	}

	public final void setUserLastName(String userLastName) {
		this.userLastName = userLastName;
	}


	/**
	 * Rejects null so that userName stays non-null after construction, matching the constructor's
	 * check.
	 */
	@Override
	public void setUserName(String userName) {
		if (userName != null) {
			this.userName = userName;
		} else {
			Intrinsics.checkParameterIsNotNull(null, "userName");
			throw null;
		}
	}

	@Override
	public String toString() {
		// Appends the id, the name and the URL in that order and closes with a brace; first and
		// last names are left out.
		StringBuilder sb = Utils.newBuilderString("LeanUserModel=>{userId=").append(this.getUserId());
		sb.append(", userName=").append(this.userName).append(", profileUrl=");
		return Utils.appendTwoStrings(sb, this.profileUrl, "}");
	}

	/**
	 * teamId must be non-null but is only checked, never stored.
	 */
	public LeanUserModel(Long userId, String userName, String profileUrl, String teamId, String fname, String lname) {
		super();
		if (userName == null) {
			Intrinsics.checkParameterIsNotNull(null, "userName");
			throw null;
		} else if (profileUrl == null) {
			Intrinsics.checkParameterIsNotNull(null, "profileUrl");
			throw null;
		} else if (teamId == null) {
			Intrinsics.checkParameterIsNotNull(null, "teamId");
			throw null;
		} else if (fname == null) {
			Intrinsics.checkParameterIsNotNull(null, "userFirstName");
			throw null;
		} else if (lname == null) {
			Intrinsics.checkParameterIsNotNull(null, "userLastName");
			throw null;
		} else {
			// Explicitly throwing exception if user ID is null
			if (userId == null) {
				Intrinsics.throwNpe();
				throw null;
			} else {
				// The id goes through the inherited setter, and only after every argument check
				// has passed.
				this.setUserId(userId);
				this.userName = userName;
				this.profileUrl = profileUrl;
				this.userFirstName = fname;
				this.userLastName = lname;
			}
		}
	}

}
