/*
 * Snapshot of a user's profile stats (friends, wins, tier, rating, following, hosted shows,
 * audition likes) that can be passed between Android components as a Parcel. It is filled by
 * setters, from a Parcel, or from the signed-in user held by UserManager through initWithUser. The
 * Parcel constructor and writeToParcel share one fixed field order, with the subscriber flag as a
 * single byte and the rating as a nested Parcelable. getWinCount hides the win count from
 * non-subscribers by returning -1.
 */
package com.draviria.joyride.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.draviria.joyride.models.user.UserModel;
import com.draviria.joyride.models.user.UserRating;

import app.quest.UserManager;

public class UserProfileData implements Parcelable {
    public int actualWinCount;
    public int friendsCount;
    public boolean isSubscriber;
    public int winCount;
    public int profileType;

    public long userId;
    public String displayName, userName;
    public String profileImage;
    public int tierValue;
    public String tncStatus;

    public UserRating userRating;

    public int followingCount;
    public int hostedShowsCount;
    public int auditionLikesCount;

    /**
     * Order must mirror writeToParcel field for field; the flag byte reads back as true for any
     * non-zero value.
     */
    public UserProfileData(Parcel in) {
        friendsCount = in.readInt();
        isSubscriber = in.readByte() != 0;
        winCount = in.readInt();
        profileType = in.readInt();
        userId = in.readLong();
        displayName = in.readString();
        userName = in.readString();
        profileImage = in.readString();
        tierValue = in.readInt();
        tncStatus = in.readString();
        // Uses UserRating's class loader so the nested object can be rebuilt; a null rating
        // written by writeParcelable comes back as null.
        userRating = in.readParcelable(UserRating.class.getClassLoader());
        followingCount = in.readInt();
        hostedShowsCount = in.readInt();
        auditionLikesCount = in.readInt();
    }

    public static final Creator<UserProfileData> CREATOR = new Creator<UserProfileData>() {
        @Override
        public UserProfileData createFromParcel(Parcel in) {
            return new UserProfileData(in);
        }

        @Override
        public UserProfileData[] newArray(int size) {
            return new UserProfileData[size];
        }
    };

    /**
     * Returns winCount unconditionally, unlike getWinCount, which masks it for non-subscribers.
     */
    public int getActualWinCount() {
        return winCount;
    }

    public int getAuditionLikesCount() {
        return auditionLikesCount;
    }

    public String getDisplayName() {
        return displayName;
    }

    public int getFollowingCount() {
        return followingCount;
    }

    public int getFriendsCount() {
        return friendsCount;
    }

    public int getHostedShowsCount() {
        return hostedShowsCount;
    }

    public String getProfileImage() {
        return profileImage;
    }

    public int getProfileType() {
        return profileType;
    }

    public int getTierValue(){
        return tierValue;
    }

    public String getTncStatus(){
        return tncStatus;
    }

    public UserRating getUserRating(){
        return userRating;
    }

    /**
     * Overwrites every parceled field from the current user model, so UserManager must already
     * hold one; a null model throws NullPointerException at the first getter.
     */
    public void initWithUser(){
        UserModel userModel = UserManager.getInstance().getUserModel();
        this.userId = userModel.getUserId();
        this.friendsCount = userModel.getFriendCount();
        this.winCount = userModel.getActualWinCount();
        // True only when the two counts are equal, e.g. 5 and 5 give true while 5 and 3 give
        // false.
        this.isSubscriber = userModel.getActualWinCount() == userModel.getWinCountForSubscriber();
        this.profileType = userModel.getProfileType();
        this.profileImage = userModel.getProfileImage(true);
        this.displayName = userModel.getDisplayName();
        this.userName = userModel.getUserName();
        this.tierValue = userModel.getTierValue();
        this.tncStatus = userModel.getTncStatus();
        this.userRating = userModel.getUserRating();

        // These three counts are not copied from the user model; they reset to 0 and must be set
        // afterwards through their setters when needed.
        this.followingCount = 0;
        this.auditionLikesCount = 0;
        this.hostedShowsCount = 0;
    }

    public boolean isSubscriber() {
        return isSubscriber;
    }

    public void setAuditionLikesCount(int auditionLikesCount) {
        this.auditionLikesCount = auditionLikesCount;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setFollowingCount(int followingCount) {
        this.followingCount = followingCount;
    }

    public void setFriendsCount(int friendsCount) {
        this.friendsCount = friendsCount;
    }

    public void setHostedShowsCount(int hostedShowsCount) {
        this.hostedShowsCount = hostedShowsCount;
    }

    public void setProfileImage(String profileImage) {
        this.profileImage = profileImage;
    }

    public void setProfileType(int profileType) {
        this.profileType = profileType;
    }

    public void setSubscriber(boolean subscriber) {
        isSubscriber = subscriber;
    }

    public void setTierValue(int tierValue){
        this.tierValue = tierValue;
    }

    public void setTncStatus(String tncStatus){
        this.tncStatus = tncStatus;
    }

    public void setUserId(long userId){
        this.userId = userId;
    }

    public void setUserName(String userName){
        this.userName = userName;
    }

    public long getUserId(){
        return userId;
    }

    public String getUserName(){
        return userName;
    }

    public void setUserRating(UserRating userRating){
        this.userRating = userRating;
    }

    public void setWinCount(int winCount) {
        this.winCount = winCount;
    }

    /**
     * Example: winCount 12 returns -1 when isSubscriber is false and 12 when it is true.
     */
    public int getWinCount() {
        return isSubscriber ? winCount : -1;
    }

    /**
     * Leaves every field at its default (0, false, null) for filling by setters or initWithUser.
     */
    public UserProfileData() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(friendsCount);
        // Encoded as 1 or 0, matching the non-zero check in the Parcel constructor.
        dest.writeByte((byte) (isSubscriber ? 1 : 0));
        dest.writeInt(winCount);
        dest.writeInt(profileType);
        dest.writeLong(userId);
        dest.writeString(displayName);
        dest.writeString(userName);
        dest.writeString(profileImage);
        dest.writeInt(tierValue);
        dest.writeString(tncStatus);
        // Passes flags through so the nested rating is written under the same rules as this
        // object.
        dest.writeParcelable(userRating, flags);
        dest.writeInt(followingCount);
        dest.writeInt(hostedShowsCount);
        dest.writeInt(auditionLikesCount);
    }
}
