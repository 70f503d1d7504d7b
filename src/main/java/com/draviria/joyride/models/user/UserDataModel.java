/*
 * Plain mutable record of a referral code and four notification toggles, each with a getter and
 * setter. The challenger-show toggle starts true while the other three start false. An instance
 * from the no-argument constructor therefore has only that toggle enabled until a setter changes
 * it.
 */
package com.draviria.joyride.models.user;

public class UserDataModel {

	public String referralCode;

	public boolean groupsNotificationEnabled;

	public boolean friendsNotificationEnabled;

	public boolean showsNotificationEnabled;

	public boolean challengerShowNotificationEnabled = true;

	/**
	 * Leaves referralCode null and applies the field defaults, including the true challenger-show
	 * toggle.
	 */
	public UserDataModel() {
	}

	public String getReferralCode() {
		return referralCode;
	}

	public boolean isChallengerShowNotificationEnabled() {
		return challengerShowNotificationEnabled;
	}

	public boolean isFriendsNotificationEnabled() {
		return friendsNotificationEnabled;
	}

	public boolean isGroupsNotificationEnabled() {
		return groupsNotificationEnabled;
	}

	public boolean isShowsNotificationEnabled() {
		return showsNotificationEnabled;
	}

	public void setChallengerShowNotificationEnabled(boolean challengerShowNotificationEnabled) {
		this.challengerShowNotificationEnabled = challengerShowNotificationEnabled;
	}

	public void setFriendsNotificationEnabled(boolean friendsNotificationEnabled) {
		this.friendsNotificationEnabled = friendsNotificationEnabled;
	}

	public void setGroupsNotificationEnabled(boolean groupsNotificationEnabled) {
		this.groupsNotificationEnabled = groupsNotificationEnabled;
	}

	public void setReferralCode(String referralCode) {
		this.referralCode = referralCode;
	}

	public void setShowsNotificationEnabled(boolean showsNotificationEnabled) {
		this.showsNotificationEnabled = showsNotificationEnabled;
	}

}
