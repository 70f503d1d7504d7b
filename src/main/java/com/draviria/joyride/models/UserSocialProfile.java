/*
 * Link to one of a user's external social profiles, shown as a popup action item: the platform
 * type doubles as the action button text and the profile URL as the action URL. Only these two
 * strings are written to and read from a Parcel.
 */
package com.draviria.joyride.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.draviria.joyride.views.dialog.jrpopup.JRPopupActionItem;

public class UserSocialProfile extends JRPopupActionItem {
    public String platformProfileType;
    public String platformProfileUrl;

    public UserSocialProfile(){

    }

    /**
     * Reads the two strings in the order writeToParcel writes them.
     */
    public UserSocialProfile(Parcel in) {
        platformProfileType = in.readString();
        platformProfileUrl = in.readString();
    }

    /**
     * Rebuilds this subclass through the Parcel constructor.
     */
    public static final Parcelable.Creator<UserSocialProfile> CREATOR = new Parcelable.Creator<UserSocialProfile>() {
        @Override
        public UserSocialProfile createFromParcel(Parcel in) {
            return new UserSocialProfile(in);
        }

        @Override
        public UserSocialProfile[] newArray(int size) {
            return new UserSocialProfile[size];
        }
    };

    @Override
    public String getActionButtonText() {
        return platformProfileType;
    }

    @Override
    public String getActionUrl() {
        return platformProfileUrl;
    }

    public String getPlatformProfileType() {
        return platformProfileType;
    }

    public String getPlatformProfileUrl() {
        return platformProfileUrl;
    }

    /**
     * Writes the same field as setPlatformProfileType, so the two setters overwrite each other;
     * setActionUrl and setPlatformProfileUrl share a field in the same way.
     */
    @Override
    public void setActionButtonText(String actionButtonText) {
        this.platformProfileType = actionButtonText;
    }

    @Override
    public void setActionUrl(String actionUrl) {
        this.platformProfileUrl = actionUrl;
    }

    public void setPlatformProfileType(String platformProfileType) {
        this.platformProfileType = platformProfileType;
    }

    public void setPlatformProfileUrl(String platformProfileUrl) {
        this.platformProfileUrl = platformProfileUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(platformProfileType);
        dest.writeString(platformProfileUrl);
    }
}
