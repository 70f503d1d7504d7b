/*
 * Minimal public view of a user (id, profile image URL, user name), built from a UserModel or from
 * given values, and passed as a Parcel in the order id, url, uname.
 */
package com.draviria.joyride.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.draviria.joyride.models.user.UserModel;

public class UserPublicProfile implements Parcelable {
    public long id;
    public String url;
    public String uname;

    /**
     * Takes the image from getProfileImage(true), the same call UserProfileData.initWithUser
     * makes.
     */
    public UserPublicProfile(UserModel model) {
        this.id = model.getUserId();
        this.url =  model.getProfileImage(true);
        this.uname = model.getUserName();
    }

    public long getId() {
        return id;
    }

    public String getUname() {
        return uname;
    }

    public String getUrl() {
        return url;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Must read in the same order that writeToParcel writes.
     */
    public UserPublicProfile(Parcel in){
        id = in.readLong();
        url = in.readString();
        uname = in.readString();
    }

    /**
     * Arguments come as uname then url, unlike the field and parcel order, so swapping them at a
     * call site still compiles.
     */
    public UserPublicProfile(long id, String uname, String url){
        this.id = id;
        this.url = url;
        this.uname = uname;
    }

    public static final Creator<UserPublicProfile> CREATOR = new Creator<UserPublicProfile>() {
        @Override
        public UserPublicProfile createFromParcel(Parcel in) {
            return new UserPublicProfile(in);
        }

        @Override
        public UserPublicProfile[] newArray(int size) {
            return new UserPublicProfile[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(url);
        dest.writeString(uname);
    }
}
