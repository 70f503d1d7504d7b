/*
 * Chat-facing user profile that adds a display name to the public-profile fields of its parent,
 * and can be built from either user model type or from a Parcel. Parceling writes the parent's
 * fields first and the name last, and the Parcel constructor reads them back in that same order.
 */
package com.draviria.joyride.chat.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.draviria.joyride.models.UserPublicProfile;
import com.draviria.joyride.models.user.ExtendedUserModel;
import com.draviria.joyride.models.user.UserModel;

public class UserChatProfile extends UserPublicProfile implements Parcelable {

    public String name;

    public UserChatProfile(UserModel userModel) {
        super(userModel);
        this.name = userModel.getFullNameText();
    }

    /**
     * Must read in the same order that writeToParcel writes: the parent's fields through super
     * first, then name. Changing either side alone misaligns every later read.
     */
    public UserChatProfile(Parcel in) {
        super(in);
        name = in.readString();
    }

    /**
     * Builds the parent from the id, user name and profile URL, and takes the name from the
     * display name rather than from the full-name text that the UserModel constructor uses.
     */
    public UserChatProfile(ExtendedUserModel user) {
        super(user.getUserId(), user.getUserName(), user.getProfileUrl());
        this.name = user.getUserDisplayName();
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public static final Parcelable.Creator<UserChatProfile> CREATOR = new Creator<UserChatProfile>() {
        @Override
        public UserChatProfile createFromParcel(Parcel source) {
            return new UserChatProfile(source);
        }

        @Override
        public UserChatProfile[] newArray(int size) {
            return new UserChatProfile[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(name);
    }
}
