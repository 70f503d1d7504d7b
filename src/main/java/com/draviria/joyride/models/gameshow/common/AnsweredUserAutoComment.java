/*
 * Holds a user's automatic comment, made of the user id, name, profile URL and payload text, and
 * parcels these four values. Its only constructor reads from a Parcel, and the setters can change
 * each field after that.
 */
package com.draviria.joyride.models.gameshow.common;

import android.os.Parcel;
import android.os.Parcelable;

public class AnsweredUserAutoComment implements Parcelable {
    public long userId;
    public String userName;
    public String profileUrl;
    public String payload;

    public String getPayload() {
        return this.payload;
    }

    public String getProfileUrl() {
        return this.profileUrl;
    }

    public long getUserId() {
        return this.userId;
    }

    public String getUserName() {
        return this.userName;
    }

    public void setPayload(String payload) {
        this.payload = payload;
    }

    public void setProfileUrl(String profileUrl) {
        this.profileUrl = profileUrl;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The fields are written in the order userId, userName, profileUrl, payload. The Parcel
        // constructor reads them back in the same order, so both must change together.
        dest.writeLong(this.userId);
        dest.writeString(this.userName);
        dest.writeString(this.profileUrl);
        dest.writeString(this.payload);
    }

    /**
     * Android uses this CREATOR to rebuild instances. newArray gives an array of null slots.
     */
    public static final Parcelable.Creator<AnsweredUserAutoComment> CREATOR = new Parcelable.Creator<AnsweredUserAutoComment>() {
        public AnsweredUserAutoComment createFromParcel(Parcel source) {
            return new AnsweredUserAutoComment(source);
        }

        public AnsweredUserAutoComment[] newArray(int size) {
            return new AnsweredUserAutoComment[size];
        }
    };

    /**
     * Reads the four values in the same order writeToParcel writes them. Any null string written
     * comes back as null.
     */
    public AnsweredUserAutoComment(Parcel in) {
        this.userId = in.readLong();
        this.userName = in.readString();
        this.profileUrl = in.readString();
        this.payload = in.readString();
    }
}
