/*
 * Holds one suggested user for an onboarding friend list: id, image, user name and display name,
 * plus a selection flag the list can toggle. It is Parcelable so it can travel in an Intent or
 * Bundle, but only the four profile fields cross the parcel, so a copy rebuilt from a Parcel
 * always starts with isSelected false.
 */
package com.draviria.joyride.models;

import android.os.Parcel;
import android.os.Parcelable;

public class SuggestedFriendOnBoardingData implements Parcelable {
    public long userId;
    public String profileImage;
    public String userName;
    public String displayName;
    /**
     * Changed through setSelected; writeToParcel never writes it, so it does not survive
     * parceling.
     */
    public boolean isSelected;

    public SuggestedFriendOnBoardingData(){

    }
    /**
     * Reads the fields in exactly the order writeToParcel writes them; changing one side without
     * the other shifts every later value.
     */
    public SuggestedFriendOnBoardingData(Parcel in) {
        userId = in.readLong();
        profileImage = in.readString();
        userName = in.readString();
        displayName = in.readString();
    }

    /**
     * Android looks up this static field by name to rebuild instances from a Parcel.
     */
    public static final Creator<SuggestedFriendOnBoardingData> CREATOR = new Creator<SuggestedFriendOnBoardingData>() {
        @Override
        public SuggestedFriendOnBoardingData createFromParcel(Parcel in) {
            return new SuggestedFriendOnBoardingData(in);
        }

        @Override
        public SuggestedFriendOnBoardingData[] newArray(int size) {
            return new SuggestedFriendOnBoardingData[size];
        }
    };

    public String getDisplayName() {
        return displayName;
    }

    public String getProfileImage() {
        return profileImage;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setProfileImage(String profileImage) {
        this.profileImage = profileImage;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public long getUserId() {
        return this.userId;
    }

    public String getUserName() {
        return userName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(userId);
        dest.writeString(profileImage);
        dest.writeString(userName);
        dest.writeString(displayName);
    }

    /**
     * Fills the same four fields the parcel carries; isSelected keeps its default false.
     */
    public SuggestedFriendOnBoardingData(long id, String image, String userName, String displayName){
        this.userId = id;
        this.profileImage = image;
        this.userName = userName;
        this.displayName = displayName;
    }
}
