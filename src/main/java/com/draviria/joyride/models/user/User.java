/*
 * Combines a server user model and an address-book contact into one person record used for lists,
 * search, display names and per-call metadata. Identity comes from the user id when either side
 * has a nonzero one, and otherwise from the phone text; equals, hashCode, isFriend and compareTo
 * all depend on that rule. The display helpers choose between the contact, the user model and the
 * logged-in user from UserManager. getUserInfoText serializes per-call state, together with the
 * pending or current game from GameManager, to JSON. The object moves between components as a
 * Parcelable, and its write and read orders mirror each other.
 */
package com.draviria.joyride.models.user;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import app.quest.UserManager;
import app.battle.analytics.JoyrideUtils;
import app.adjust.request.Notification.FilterOwned;
import app.valnorix.FriendManager;
import app.game.base.BaseGame;
import app.game.base.GameManager;
import app.support.AppUtils;
import app.support.GameShowManager;

import com.draviria.joyride.AppManager;
import com.draviria.joyride.GsonParser;
import com.draviria.joyride.R;
import com.draviria.joyride.contacts.model.ContactModel;
import com.draviria.joyride.models.FriendModel;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class User implements Comparable<User>, Parcelable {

	/**
	 * Several helpers (getUserId, getPhoneNo, isValidPhoneNumber, loadProfileImageIntoView)
	 * dereference this without a null check, so it must be set before they are called.
	 */
	public UserModel user;

	/**
	 * setAbContact never stores a contact whose contact id is null.
	 */
	public ContactModel abContact;

	public FriendModel friendModel;

	/**
	 * The three mutual lists are kept apart from their counts; getAuxillaryDetails reads only
	 * mutualContactsCount, not any list size.
	 */
	public List<User> mutualContacts;

	public List<User> mutualInAppContacts;

	public List<User> mutualNotInAppContacts;

	public int mutualContactsCount;

	public int mutualInAppContactsCount;

	public int mutualNotInAppContactsCount;

	/**
	 * Stored by setFilterOwned and sent as "filterId" in the info JSON.
	 */
	public String filterId;

	public String ytBroadcastUrl = "";

	public String fbBroadcastUrl = "";

	public boolean isPixelated = false;

	public boolean isActive = true;

	/**
	 * -1 means unset and keeps "joinTime" out of the info JSON until a call with
	 * shouldUpdateJoinTime stamps it.
	 */
	public long callJoinTimeStamp = -1;

	/**
	 * Forces "isActive" to false in getUserInfoText; neither this flag nor isGhost is parceled, so
	 * a parceled copy reads both as false.
	 */
	public boolean isGhostInGameShow = false;

	public boolean isGhost;

	@Override
	public boolean equals(Object o) {
		if (o == null) {
			return false;
		}
		if (o instanceof User) {

			UserModel uData1 = this.getUser();
			UserModel uData2 = ((User) o).getUser();

			// If both sides have a model and at least one id is nonzero, the ids decide and phones
			// are ignored: ids 5 and 0 give false.
			if (uData1 != null && uData2 != null) {

				long uid1 = uData1.getUserId();
				long uid2 = uData2.getUserId();

				if (uid1 != 0 || uid2 != 0) {
					return uid1 == uid2;
				}
			}

			// Reached when a model is missing or both ids are 0; phones then compare
			// case-insensitively.
			String phone1 = this.getPhoneText();
			String phone2 = ((User) o).getPhoneText();

			// Two null phone texts count as equal, but two empty strings fall through to false
			// because TextUtils.isEmpty rejects them.
			if (phone1 == null && phone2 == null) {
				return true;
			}

			if (!TextUtils.isEmpty(phone1) && !TextUtils.isEmpty(phone2)) {
				return phone1.equalsIgnoreCase(phone2);

			}
		}
		return false;
	}

	@Override
	public int hashCode() {
		// Hashes the id whenever a model exists, and the lower-cased phone text for contact-only
		// users, to line up with the case-insensitive phone comparison; with neither, it falls
		// back to identity.
		if (user != null) {
			return Long.valueOf(user.getUserId()).hashCode();
		}
		if (abContact != null) {
			String phone = getPhoneText();
			return phone != null ? phone.toLowerCase(Locale.ROOT).hashCode() : 0;
		}
		return super.hashCode();
	}

	public User() {
	}

	/**
	 * Builds the per-call map and returns it as Gson JSON; baseGame must be non-null because its
	 * max players, moderator flag and game type are read. Both live-state keys are always 0, and
	 * only the broadcast URLs vary.
	 */
	private String getUserInfoTextWithGame(BaseGame baseGame, boolean isActive, boolean shouldUpdateJoinTime) {

		Map<String, Object> model = new HashMap<>();
		model.put("filterId", this.filterId);

		model.put("sessionYTLiveState", 0);
		model.put("sessionYTBroadcastUrl", this.ytBroadcastUrl);

		model.put("sessionFbLiveState", 0);
		model.put("sessionFbBroadcastUrl", this.fbBroadcastUrl);

		model.put("playerState", baseGame.getMaxPlayers() + "");
		model.put("IS_GAME_MODERATOR", baseGame.isModerator() ? "1" : "0");
		model.put("gameType", baseGame.gameType.getGameName());
		model.put("isActive", isActive);

		model.put("SOCIAL_DISCOUNT_PROVIDER_SHOW", AppManager.getInstance().getAccountHelper().getDiscountShowId());

		// The stamp stays on the object, so later calls with false reuse this join time instead of
		// dropping it.
		if (shouldUpdateJoinTime) {
			callJoinTimeStamp = JoyrideUtils.getClockSkewMillis();
		}

		if (callJoinTimeStamp != -1) {
			model.put("joinTime", callJoinTimeStamp);
		}


		// GameShowManager adds its role entries to the map before serialization, so they end up in
		// the JSON.
		GameShowManager.getInstance().addAnalyticsRole(model);

		String str = GsonParser.getSharedInstance().gson.toJson(model);
		return str;

	}

	public boolean containsText(String filterString) {

		// A null or empty filter matches every user; otherwise the user name is checked first,
		// then the phone text.
		if (TextUtils.isEmpty(filterString)) {
			return true;
		}

		if (JoyrideUtils.textContains(this.getUserName(), filterString)) {
			return true;
		} else if (JoyrideUtils.textContains(this.getPhoneText(), filterString)) {
			return true;
		} else {
			return false;
		}
	}


	public void dePixelate() {
		this.isPixelated = false;
	}

	/**
	 * Lower-cases the filter with the default locale, then tries the contact's name or number, the
	 * user name, first name, last name and full name, returning true on the first hit. A
	 * contact-only user can match only through the contact.
	 */
	public boolean doesMatchToFilterString(String filterString) {

		filterString = filterString.toLowerCase();

		if (this.abContact != null) {
			if (this.abContact.containsNameOrNumber(filterString)) {
				return true;
			}

			if (JoyrideUtils.textContains((this.user != null) ? this.user.getUserName() : null, filterString)) {
				return true;
			}
		}

		if (this.user == null) {
			return false;
		}

		if (JoyrideUtils.textContains(this.user.getUserName(), filterString)) {
			return true;
		}

		if (JoyrideUtils.textContains(this.user.getFirstName(), filterString)) {
			return true;
		}

		if (JoyrideUtils.textContains(this.user.getLastName(), filterString)) {
			return true;
		} else if (JoyrideUtils.textContains(this.user.getFullNameText(), filterString)) {
			return true;
		}
		return false;
	}

	public ContactModel getAbContact() {
		return abContact;
	}

	/**
	 * Produces the same JSON as getUserInfoText but always reports active and never restamps the
	 * join time; a pending game takes precedence over the current one.
	 */
	public String getActiveUserInfoText() {
		if (GameManager.getInstance().pendingGame != null) {
			return getUserInfoTextWithGame(GameManager.getInstance().pendingGame, true, false);
		} else {
			return getUserInfoTextWithGame(GameManager.getInstance().currentGame, true, false);
		}
	}

	/**
	 * With no mutual contacts it shows "@" plus the user name, or the phone text when there is no
	 * user name; a count of 1 gives "1 friend in common" and 3 gives "3 friends in common".
	 */
	public String getAuxillaryDetails() {
		if (mutualContactsCount <= 0) {

			if (user != null && user.getUserName() != null) {
				return "@" + user.getUserName();
			}
			return getPhoneText();

		} else if (mutualContactsCount == 1) {
			return mutualContactsCount + " friend in common";
		} else {
			return mutualContactsCount + " friends in common";
		}
	}

	public String getFbBroadcastUrl() {
		return fbBroadcastUrl;
	}

	public String getFilterId() {
		return filterId;
	}

	public FriendModel getFriendModel() {
		return friendModel;
	}

	public boolean getIsActive() {
		return isActive;
	}

	public List<User> getMutualContacts() {
		return mutualContacts;
	}

	public int getMutualContactsCount() {
		return mutualContactsCount;
	}

	public List<User> getMutualInAppContacts() {
		return mutualInAppContacts;
	}

	public int getMutualInAppContactsCount() {
		return mutualInAppContactsCount;
	}

	public List<User> getMutualNotInAppContacts() {
		return mutualNotInAppContacts;
	}

	public int getMutualNotInAppContactsCount() {
		return mutualNotInAppContactsCount;
	}

	/**
	 * Cases in order: a contact with a display name wins, showing "YOU" for the logged-in user; a
	 * contact-only user shows the contact phone; a user without a display name shows "YOU" or the
	 * user name; a user with one shows only the first name; with neither user nor contact the
	 * result is "HOST".
	 */
	public String getNameText() {

		if (this.abContact != null && !TextUtils.isEmpty(this.abContact.getDisplayName())) {
			if (isCurrentUser()) {
				return "YOU";
			} else {
				return this.abContact.getDisplayName();
			}
		} else if (this.user == null && this.abContact != null) {
			return this.abContact.getUserABPhoneNo();
		} else if (this.user != null) {
			if (TextUtils.isEmpty(this.user.getDisplayName())) {
				if (isCurrentUser()) {
					return "YOU";
				} else {
					return this.user.getUserName();
				}

			} else {
				return this.user.getFirstName();
			}
		}

		return "HOST";
	}

	/**
	 * Follows the order of getNameText but uses the launch-pad contact name, falls back to the
	 * user id string when the user name is empty, and adds last names.
	 */
	public String getNameTextForLaunchPad() {

		if (this.abContact != null && !TextUtils.isEmpty(this.abContact.getDisplayNameForLaunchPad())) {
			if (isCurrentUser()) {
				return "YOU";
			} else {
				return this.abContact.getDisplayNameForLaunchPad();
			}
		} else if (this.user == null && this.abContact != null) {
			return this.abContact.getUserABPhoneNo();
		} else if (this.user == null) {
			return "HOST";
		} else {

			if (TextUtils.isEmpty(this.user.getDisplayName())) {

				if (isCurrentUser()) {
					return "YOU";
				} else {

					if (!TextUtils.isEmpty(this.user.getUserName())) {
						return this.user.getUserName();
					} else {
						return this.user.getUserIdAsString();
					}

				}
			} else {
				String firstName = this.user.getFirstName();
				String lastName = this.user.getLastName();

				// The full last name is shown only for friends, the logged-in user, or someone
				// whose friend request was received; anyone else gets the initial, so "First" and
				// "Last" give "First L".
				if (!TextUtils.isEmpty(lastName)) {

					if (isFriend() || isCurrentUser() || FriendManager.getInstance().isFriendRequestReceived(this.getUserId())) {
						return firstName + " " + lastName;
					}

					return firstName + " " + lastName.substring(0, 1);
				}
				return firstName;
			}
		}

	}

	public String getNoPiiUserModelText() {
		String userModelText = user.getNonPiiJSONString();
		return userModelText;
	}

	public String getPhoneNo() {
		return user.getPhone();
	}

	/**
	 * The user's own phone is returned only for the logged-in user; anyone else gets the contact's
	 * number, or "" with no contact, so another user with a phone but no contact yields "".
	 */
	public String getPhoneText() {

		if (this.user != null && !TextUtils.isEmpty(this.user.getPhone())) {

			if (isCurrentUser()) {
                return this.user.getPhone();
            }
		}

		if (this.abContact != null) {
			return this.abContact.getUserABPhoneNo();
		}

		return "";
	}

	/**
	 * Returns null when there is no user model or the model yields no profile URI.
	 */
	public String getProfileImage(boolean largeRequired) {
		if (this.user == null) {
			return null;
		}
		Uri uri = user.getProfileAsUrl(largeRequired);
		if (uri != null) {
			return uri.toString();
		}

		return null;
	}

	public UserModel getUser() {
		return this.user;
	}

	public String getUserId() {
		return this.user.getUserIdAsString();
	}

	public long getUserIdAsNumber() {
		return this.user.getUserId();
	}

	public String getUserInfoText(boolean shouldUpdateJoinTime) {

		boolean isActive = getIsActive();
		if (!isActive || isGhostInGameShow) {
			isActive = false;
		} else {
			isActive = true;
		}

		if (GameManager.getInstance().pendingGame != null) {
			return getUserInfoTextWithGame(GameManager.getInstance().pendingGame, isActive, shouldUpdateJoinTime);
		} else {
			return getUserInfoTextWithGame(GameManager.getInstance().currentGame, isActive, shouldUpdateJoinTime);
		}

	}

	public String getUserName() {
		if (getUser() != null) {
			return getUser().getUserName();
		}
		return null;
	}

	public String getUserNameForPopup() {
		if (getUser() != null) {
			return "@" + getUser().getUserName();

		}
		return null;
	}

	public String getYtBroadcastUrl() {
		return ytBroadcastUrl;
	}

	/**
	 * Compares ids against the logged-in model from UserManager; a User without a model is never
	 * current.
	 */
	public boolean isCurrentUser() {
		UserModel logged = UserManager.getInstance().getUserModel();
		return this.user != null && this.user.getUserId() == logged.getUserId();
	}

	public boolean isFriend() {
		if (this.getUser() == null) {
			return false;
		}
		// List.contains goes through equals, so a friend matches by user id, or by phone text when
		// both ids are 0.
		return FriendManager.getInstance().getValnoRixData().getFriends().contains(this);
	}

	public boolean isGhostInGameShow() {
		return isGhostInGameShow;
	}

	public boolean isPixelated() {
		return isPixelated;
	}

	/**
	 * A phone string containing the text "null" or "NULL" is invalid; the user and its phone must
	 * be non-null.
	 */
	public boolean isValidPhoneNumber() {
		String no = user.getPhone();
		boolean isValidUserPhone = true;
		if (no.contains("null") || no.contains("NULL")) {
			isValidUserPhone = false;
		}

		return isValidUserPhone;
	}

	/**
	 * False when there is no contact or no contact phone; otherwise it applies the same
	 * "null"/"NULL" text check as isValidPhoneNumber.
	 */
	public boolean isValidPhoneNumberInContact() {
		boolean isValidUserPhone = false;
		if (this.getAbContact() != null && this.getAbContact().getUserABPhoneNo() != null) {
			if (this.getAbContact().getUserABPhoneNo().contains("null") || this.getAbContact().getUserABPhoneNo().contains("NULL")) {
				isValidUserPhone = false;
			} else {
				isValidUserPhone = true;
			}
		}
		return isValidUserPhone;
	}

	public boolean isValidUser() {
		return (this.abContact != null && this.user != null);
	}

	public void loadProfileImageIntoView(ImageView imageView, boolean isFullRequired, boolean isCircled) {

		// Needs a user model. An empty URL falls back to a bundled resource that
		// AppUtils.pickRawResource chooses from the user id and the size flag. Circled requests
		// add a circle crop and use the circle placeholder.
		String imageUrl = getUser().getProfileImage(isFullRequired);
		if (TextUtils.isEmpty(imageUrl)) {

			// No remote image: fall back to a generated default avatar resource
			if (isCircled) {
				JoyrideUtils.requestsFor(imageView.getContext()).load(Integer.valueOf(AppUtils.pickRawResource(getUser().getUserId(), isFullRequired)))
						.apply(com.bumptech.glide.request.RequestOptions.circleCropTransform())
						.apply(com.bumptech.glide.request.RequestOptions.placeholderOf(R.drawable.ic_dp_gn_circle))
						.into(imageView);

			} else {
				JoyrideUtils.requestsFor(imageView.getContext()).load(Integer.valueOf(AppUtils.pickRawResource(getUser().getUserId(), isFullRequired)))
						.apply(com.bumptech.glide.request.RequestOptions.placeholderOf(R.drawable.ic_dp_gn))
						.into(imageView);

			}

		} else {
			if (isCircled) {
				JoyrideUtils.requestsFor(imageView.getContext()).load(imageUrl).apply(com.bumptech.glide.request.RequestOptions.circleCropTransform())
						.apply(com.bumptech.glide.request.RequestOptions.placeholderOf(R.drawable.ic_dp_gn_circle))
						.into(imageView);
			} else {
				JoyrideUtils.requestsFor(imageView.getContext()).load(imageUrl).apply(com.bumptech.glide.request.RequestOptions.placeholderOf(R.drawable.ic_dp_gn))
						.into(imageView);

			}
		}
	}

	public void pixelate() {
		this.isPixelated = true;
	}

	public void setAbContact(ContactModel abContact) {
		// A null argument leaves the current contact untouched, while a contact without a contact
		// id clears the field.
		if (abContact != null) {
			if (abContact.getUserABContactId() == null) {
				this.abContact = null;
			} else {
				this.abContact = abContact;
			}

		}
	}

	public void setFbBroadcastUrl(String fbBroadcastUrl) {
		this.fbBroadcastUrl = fbBroadcastUrl;
	}

	/**
	 * The id is stored before FilterOwned is posted on the default EventBus, so subscribers that
	 * read it see the new value.
	 */
	public void setFilterOwned(String filterId) {
		this.filterId = filterId;
		EventBus.getDefault().post(new FilterOwned());
	}

	public void setFriendModel(FriendModel friendModel) {
		this.friendModel = friendModel;
	}

	public void setGhostInGameShow(boolean ghostInGameShow) {
		isGhostInGameShow = ghostInGameShow;
	}

	public void setIsActive(boolean isActive) {
		this.isActive = isActive;
	}

	public void setMutualContacts(List<User> mutualContacts) {
		this.mutualContacts = mutualContacts;
	}

	public void setMutualContactsCount(int mutualContactsCount) {
		this.mutualContactsCount = mutualContactsCount;
	}

	public void setMutualInAppContacts(List<User> mutualInAppContacts) {
		this.mutualInAppContacts = mutualInAppContacts;
	}

	public void setMutualInAppContactsCount(int mutualInAppContactsCount) {
		this.mutualInAppContactsCount = mutualInAppContactsCount;
	}

	public void setMutualNotInAppContacts(List<User> mutualNotInAppContacts) {
		this.mutualNotInAppContacts = mutualNotInAppContacts;
	}

	public void setMutualNotInAppContactsCount(int mutualNotInAppContactsCount) {
		this.mutualNotInAppContactsCount = mutualNotInAppContactsCount;
	}

	public void setUser(UserModel user) {
		// Stores the cloneViaJson result of the model, keeping null as null; setUserForced does
		// the same.
		this.user = user != null ? user.cloneViaJson() : null;
	}

	public void setUserForced(UserModel mUser) {
		this.user = mUser != null ? mUser.cloneViaJson() : null;
	}

	public void setYtBroadcastUrl(String ytBroadcastUrl) {
		this.ytBroadcastUrl = ytBroadcastUrl;
	}

	@Override
	public String toString() {
		return "User{user=" + user + '}';
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// This order is the parcel format, and User(Parcel) must read the same types in the same
		// order; booleans travel as one byte each.
		dest.writeParcelable(this.user, flags);
		dest.writeParcelable(this.abContact, flags);
		dest.writeParcelable(this.friendModel, flags);
		dest.writeTypedList(this.mutualContacts);
		dest.writeTypedList(this.mutualInAppContacts);
		dest.writeTypedList(this.mutualNotInAppContacts);
		dest.writeInt(this.mutualContactsCount);
		dest.writeInt(this.mutualInAppContactsCount);
		dest.writeInt(this.mutualNotInAppContactsCount);
		dest.writeString(this.filterId);
		dest.writeString(this.ytBroadcastUrl);
		dest.writeString(this.fbBroadcastUrl);
		dest.writeByte((byte) (this.isPixelated ? 1 : 0));
		dest.writeByte((byte) (this.isActive ? 1 : 0));
		dest.writeLong(this.callJoinTimeStamp);
	}

	/**
	 * Both methods delegate to the Parcel constructor, which also reuses this creator for the
	 * nested mutual lists.
	 */
	public static final Parcelable.Creator<User> CREATOR = new Parcelable.Creator<User>() {
		public User createFromParcel(Parcel source) {
			return new User(source);
		}

		public User[] newArray(int size) {
			return new User[size];
		}
	};

	/**
	 * Reads fields in the order writeToParcel wrote them; the ghost flags are not in the parcel
	 * and keep their declared defaults.
	 */
	public User(Parcel in) {
		this.user = (UserModel) in.readParcelable(UserModel.class.getClassLoader());
		this.abContact = in.readParcelable(ContactModel.class.getClassLoader());
		this.friendModel = in.readParcelable(FriendModel.class.getClassLoader());
		this.mutualContacts = in.createTypedArrayList(User.CREATOR);
		this.mutualInAppContacts = in.createTypedArrayList(User.CREATOR);
		this.mutualNotInAppContacts = in.createTypedArrayList(User.CREATOR);
		this.mutualContactsCount = in.readInt();
		this.mutualInAppContactsCount = in.readInt();
		this.mutualNotInAppContactsCount = in.readInt();
		this.filterId = in.readString();
		this.ytBroadcastUrl = in.readString();
		this.fbBroadcastUrl = in.readString();
		this.isPixelated = in.readByte() != 0;
		this.isActive = in.readByte() != 0;
		this.callJoinTimeStamp = in.readLong();
	}

	@Override
	public int compareTo(@NonNull User b) {
		// Users with a contact sort after those without. When both have one, both need user models
		// and the sign of the id difference decides, so ids 7 and 3 give 1. Two contactless users
		// compare equal.
		if (this.abContact != null && b.abContact != null) {
			long first = this.getUser().getUserId();
			long second = b.getUser().getUserId();
			return (int) Math.signum(first - second);
		} else if (this.abContact != null) {
			return 1;
		} else if (b.abContact != null) {
			return -1;
		} else {
			return 0;
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}
}
