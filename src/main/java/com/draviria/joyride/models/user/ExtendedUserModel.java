/*
 * Holds a user's profile data for a popup dialog: names, rating, social profiles, win and friend
 * counts, broadcaster tier and loot eligibility. It is filled either from a UserModel through
 * initWithUserModel or from an Android Parcel, and writes itself back to a Parcel in the same
 * field order. Its social profiles double as the dialog's action list, and its profile URL serves
 * as the dialog image. Loot eligibility is computed separately from a stored timestamp and a
 * cooldown taken from app parameters.
 */
package com.draviria.joyride.models.user;

import android.content.ContentResolver;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.draviria.joyride.JoyrideApplication;
import com.draviria.joyride.models.AppParamModel;
import com.draviria.joyride.models.UserSocialProfile;
import com.draviria.joyride.models.gameshow.common.LootDropUserConfiguration;
import com.draviria.joyride.views.dialog.jrpopup.JRDialogDataModel;
import com.draviria.joyride.views.dialog.jrpopup.JRPopupActionItem;

import java.util.ArrayList;
import java.util.List;

import app.support.AppUtils;
import app.support.PreferenceStore;

public class ExtendedUserModel extends JRDialogDataModel {

    public long userId;
    public String userName;
    public String teamId;
    public String userFirstName;
    public String userLastName;
    public String userDescription;

    public String profileUrl;

    public List<UserSocialProfile> socialProfileList;
    public int profileType;

    public UserRating userRating;

    public int winCount;
    public int actualWinCount;
    public int friendCount;
    public int broadcasterTier;
    public String tncStatus;
    public int tierValue;
    /**
     * Defaults to 0 and is not among the Parcel fields below, so a recreated instance holds 0
     * until setGameLevel is called.
     */
    public int gameLevel = 0;

    /**
     * Set by checkAndSetLootWinEligiblity or setLootEligible, and carried through the Parcel as
     * one byte.
     */
    public boolean lootEligible;

    /**
     * Acts only when userId equals AppUtils.getCurrentMillis(); otherwise lootEligible keeps its
     * prior value. With no stored win timestamp the user is eligible; otherwise the user is
     * ineligible unless a loot configuration exists and the cooldown has passed.
     */
    public void checkAndSetLootWinEligiblity() {
        if (this.userId == AppUtils.getCurrentMillis()) {
            String eligibleTS = PreferenceStore.getString("lastLootDropWinTS", null);
            LootDropUserConfiguration configuration = AppParamModel.getInstance().getLootConfiguration();
            if (eligibleTS == null) {
                this.lootEligible = true;
                return;
            }
            this.lootEligible = false;
            if (configuration != null) {
                // Cooldown hours become seconds because the stored timestamp and the current time
                // are both compared in seconds; for example, 24 hours gives 86400.
                long diff = configuration.getWinnerCoolDownTimeHours() * 60 * 60;
                // Long.valueOf throws NumberFormatException if the stored preference is not a
                // decimal number.
                long lastUpdateTime = Long.valueOf(eligibleTS);
                long currentTime = System.currentTimeMillis() / 1000;
                // Equality counts as expired: a stored value of 1000 with a 24-hour cooldown makes
                // the user eligible from 87400 seconds onward.
                if (lastUpdateTime + diff <= currentTime)  this.lootEligible = true;
            }
        }
    }


    /**
     * Reads fields in exactly the order writeToParcel writes them, after the superclass has read
     * its own part; changing one side without the other misaligns every later field.
     */
    public ExtendedUserModel(Parcel in) {
        super(in);
        userId = in.readLong();
        userName = in.readString();
        teamId = in.readString();
        userFirstName = in.readString();
        userLastName = in.readString();
        userDescription = in.readString();
        userRating = in.readParcelable(UserRating.class.getClassLoader());
        socialProfileList = in.createTypedArrayList(UserSocialProfile.CREATOR);
        winCount = in.readInt();
        actualWinCount = in.readInt();
        friendCount = in.readInt();
        broadcasterTier = in.readInt();
        tncStatus = in.readString();
        tierValue = in.readInt();
        profileType = in.readInt();
        lootEligible = in.readByte() != 0;
    }

    public ExtendedUserModel() {
    }

    /**
     * Lets Android rebuild instances from a Parcel through the Parcel constructor.
     */
    public static final Parcelable.Creator<ExtendedUserModel> CREATOR = new Parcelable.Creator<ExtendedUserModel>() {
        @Override
        public ExtendedUserModel createFromParcel(Parcel in) {
            return new ExtendedUserModel(in);
        }

        @Override
        public ExtendedUserModel[] newArray(int size) {
            return new ExtendedUserModel[size];
        }
    };

    @Override
    public List<JRPopupActionItem> getActionList() {
        // Returns a new copy of the social profiles typed as popup actions, so callers cannot
        // change socialProfileList through it; a null list makes the ArrayList constructor throw
        // NullPointerException.
        return new ArrayList<>(socialProfileList);
    }

    public int getActualWinCount() {
        return actualWinCount;
    }

    public int getBroadcasterTier() {
        return broadcasterTier;
    }

    public int getFriendCount() {
        return friendCount;
    }
    public int getGameLevel() {
        return gameLevel;
    }

    @Override
    public String getImageUrl() {
        return profileUrl;
    }

    public Uri getProfileAsUrl(boolean shouldGetThumbNail) {
        // An empty profileUrl or the literal text null yields an android.resource URI built from
        // the package name and a raw resource id from AppUtils.getRandomRawId for this userId; any
        // other value is parsed as given.
        Uri uriForProfileImage = TextUtils.isEmpty(profileUrl) ?
                Uri.parse(new StringBuilder(ContentResolver.SCHEME_ANDROID_RESOURCE).append("://").append(JoyrideApplication.instance.getPackageName()).append("/").append(AppUtils.getRandomRawId(userId)).toString()) :
                profileUrl.equalsIgnoreCase("null") ? Uri.parse(new StringBuilder(ContentResolver.SCHEME_ANDROID_RESOURCE).append("://").append(JoyrideApplication.instance.getPackageName()).append("/").append(AppUtils.getRandomRawId(userId)).toString()) : Uri.parse(profileUrl);
        // The thumbnail path replaces every .gif in the URL with _thumbnail.gif, so a/pic.gif
        // becomes a/pic_thumbnail.gif; an empty profileUrl keeps the fallback URI.
        if (shouldGetThumbNail && !TextUtils.isEmpty(profileUrl)) {
            uriForProfileImage = Uri.parse(profileUrl.replaceAll("\\.gif", "_thumbnail.gif"));
        }
        return uriForProfileImage;
    }

    public int getProfileType() {
        return profileType;
    }

    public String getProfileUrl() {
        return profileUrl;
    }

    public List<UserSocialProfile> getSocialProfileList() {
        return socialProfileList;
    }

    public String getTeamId() {
        return teamId;
    }

    public int getTierValue() {
        return tierValue;
    }

    public String getTncStatus() {
        return tncStatus;
    }

    public String getUserDescription() {
        return userDescription;
    }

    public String getUserDisplayName() {
        // A null last name is replaced by an empty string in the field itself, so Ann with no last
        // name gives Ann followed by a trailing space.
        if (userLastName == null) {
            userLastName = "";
        }
        return userFirstName + " " + userLastName;
    }

    public String getUserFirstname() {
        return userFirstName;
    }

    public long getUserId() {
        return userId;
    }

    public String getUserLastName() {
        return userLastName;
    }

    public String getUserName() {
        return userName;
    }

    public UserRating getUserRating() {
        return userRating;
    }

    public int getWinCount() {
        return winCount;
    }

    /**
     * Copies display fields from a UserModel; teamId, userDescription, socialProfileList,
     * gameLevel and lootEligible keep their current values.
     */
    public void initWithUserModel(UserModel userModel){
        this.userId = userModel.getUserId();
        this.userName = userModel.getUserName();
        this.userFirstName = userModel.getFirstName();
        this.userLastName = userModel.getLastName();
        String profileImageString = userModel.getProfileImageWithDefault(false);
        // A null or empty image string is stored as an empty string, which getProfileAsUrl treats
        // as no image.
        this.profileUrl = TextUtils.isEmpty(profileImageString) ? "" : profileImageString;
        this.winCount = userModel.getWinCountForSubscriber();
        Integer actualWinCnt = userModel.getActualWinCount();
        // A missing actual win count from UserModel becomes 0.
        this.actualWinCount = actualWinCnt != null ? actualWinCnt : 0;
        this.friendCount = userModel.getFriendAndFollowerCount();
        this.userRating = userModel.getUserRating();
        this.broadcasterTier = userModel.getBroadcastTier();
        this.tncStatus = userModel.getTncStatus();
        this.tierValue = userModel.getTierValue();
        this.profileType = userModel.getProfileType();
    }

    public boolean isLootEligible() {
        return lootEligible;
    }

    @Override
    public void setActionList(List<JRPopupActionItem> list) {
        // Rebuilds socialProfileList as a new list; each item is cast to UserSocialProfile, so any
        // other JRPopupActionItem subtype throws ClassCastException.
        this.socialProfileList = new ArrayList<>();
        for(JRPopupActionItem actionItem : list) {
            this.socialProfileList.add((UserSocialProfile) actionItem);
        }
    }

    public void setBroadcasterTier(int broadcasterTier) {
       this.broadcasterTier = broadcasterTier;
    }

    public void setGameLevel(int gameLevel) {
        this.gameLevel = gameLevel;
    }

    @Override
    public void setImageUrl(String value) {
        this.profileUrl = value;
    }

    public void setLootEligible(boolean lootEligible) {
        this.lootEligible = lootEligible;
    }

    public void setProfileType(int profileType) {
        this.profileType = profileType;
    }

    public void setProfileUrl(String profileUrl) {
        this.profileUrl = profileUrl;
    }

    public void setSocialProfileList(List<UserSocialProfile> socialProfileList) {
        this.socialProfileList = socialProfileList;
    }

    public void setTeamId(String teamId) {
        this.teamId = teamId;
    }

    public void setTierValue(int tierValue) {
        this.tierValue = tierValue;
    }

    public void setTncStatus(String tncStatus) {
        this.tncStatus = tncStatus;
    }

    public void setUserDescription(String userDescription) {
        this.userDescription = userDescription;
    }

    public void setUserFirstname(String firstName) {
        this.userFirstName = firstName;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setUserLastName(String lastName) {
        this.userLastName = lastName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserRating(UserRating userRating) {
        this.userRating = userRating;
    }

    public void setWinCount(int winCount) {
        this.winCount = winCount;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The superclass writes first, matching the read order in the Parcel constructor.
        super.writeToParcel(parcel, i);
        parcel.writeLong(userId);
        parcel.writeString(userName);
        parcel.writeString(teamId);
        parcel.writeString(userFirstName);
        parcel.writeString(userLastName);
        parcel.writeString(userDescription);
        parcel.writeParcelable(userRating, i);
        parcel.writeTypedList(socialProfileList);
        parcel.writeInt(winCount);
        parcel.writeInt(actualWinCount);
        parcel.writeInt(friendCount);
        parcel.writeInt(broadcasterTier);
        parcel.writeString(tncStatus);
        parcel.writeInt(tierValue);
        parcel.writeInt(profileType);
        // The boolean is written as one byte, 1 or 0, and read back as true when the byte is
        // nonzero.
        parcel.writeByte((byte) (lootEligible ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
