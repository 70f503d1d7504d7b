/*
 * Holds a friend's social status string and a notification-mute flag, and implements Parcelable so
 * instances can be passed between Android components. writeToParcel and the Parcel constructor
 * must keep the same field order: the mute byte first, then the status string.
 */
package com.draviria.joyride.models;

import android.os.Parcel;
import android.os.Parcelable;

import app.battle.analytics.JoyrideUtils;

public class FriendModel implements Parcelable {

    public String socialStatus;

    public boolean notificationsMuted;

    public String getSocialStatus() {
        return socialStatus;
    }

    public boolean isNotificationsMutedBOOL() {
        return notificationsMuted;
    }

    public void setNotificationsMutedBOOL(boolean notificationsMutedBOOL) {
        this.notificationsMuted = notificationsMutedBOOL;
    }

    public void setSocialStatus(String status) {
        this.socialStatus = status;
    }


    public FriendModel() {
    }

    public void toggleMuted() {
        // Flips the mute flag in memory only; nothing here saves it.
        notificationsMuted = !notificationsMuted;
    }

    public void updateSocialStatusLocal(String status, String friendId)
    {
        // A NONE status, compared ignoring case, leaves socialStatus unchanged. Any other status
        // is stored as friendId, status and local clock millis joined by @@@, for example
        // u42@@@SENT@@@5000.
        if(!"NONE".equalsIgnoreCase(status))
            this.socialStatus = friendId+"@@@"+status+"@@@"+JoyrideUtils.getLocalClockMillis();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written as one byte, 1 or 0. The reading constructor treats any non-zero byte as true.
        dest.writeByte(this.notificationsMuted ? (byte) 1 : (byte) 0);
        dest.writeString(this.socialStatus);
    }

    public FriendModel(Parcel in) {
        this.notificationsMuted = in.readByte() != 0;
        this.socialStatus = in.readString();
    }

    /**
     * Android looks up CREATOR by this name to rebuild instances from a Parcel. newArray returns
     * an array of nulls of the requested size.
     */
    public static final Parcelable.Creator<FriendModel> CREATOR = new Parcelable.Creator<FriendModel>() {
        @Override
        public FriendModel createFromParcel(Parcel source) {
            return new FriendModel(source);
        }

        @Override
        public FriendModel[] newArray(int size) {
            return new FriendModel[size];
        }
    };
}
