/*
 * Carries what is needed to open a profile popup: the user's data, entry point, popup type, a
 * timestamp, two flags and a string map of extra info, and moves it between Android components as
 * a Parcelable. writeToParcel and ProfilePopupDataModelCreator.createFromParcel must agree field
 * by field on order and encoding. Nullable parts get an int presence flag, enums travel by name,
 * and the map travels as a count followed by key/value pairs. resolveUser bridges to the app-wide
 * user store by pushing this popup's names into the User that UserHelper returns for the user id.
 */
package com.draviria.joyride.profilepopup;

import android.os.Parcel;
import android.os.Parcelable;

import com.draviria.joyride.models.user.User;
import com.draviria.joyride.models.user.UserModel;

import java.util.LinkedHashMap;
import java.util.Map;

import app.profilepopup.ProfileEntryPoint;
import app.profilepopup.ProfilePopupType;
import app.alerts.UserHelper;

public final class ProfilePopupDataModel implements Parcelable {

    /**
     * Required by the Parcelable contract; Android looks up this static field to rebuild instances
     * from a Parcel.
     */
    public static final Parcelable.Creator CREATOR = new ProfilePopupDataModelCreator();

    public ProfilePopupUserDataModel userData;

    public boolean enabled;

    public ProfileEntryPoint kind;

    public ProfilePopupType mode;

    public long timestamp;

    public boolean hidden;

    /**
     * Ordered string pairs sent with the popup. The no-argument constructor starts it as an empty
     * LinkedHashMap.
     */
    public Map<String, String> extraInfo;

    public static final class ProfilePopupDataModelCreator implements Parcelable.Creator {
        @Override
        public final Object createFromParcel(Parcel parcel) {
            ProfilePopupType profilePopupType = null;
            // Reads in the exact order writeToParcel writes. A flag of 1 means the nested user
            // model follows, and 0 means null with nothing following.
            ProfilePopupUserDataModel profilePopupUserDataModel = parcel.readInt() != 0 ? (ProfilePopupUserDataModel) ProfilePopupUserDataModel.CREATOR.createFromParcel(parcel) :
                    null;
            boolean enabled = parcel.readInt() != 0;
            // Enum.valueOf throws IllegalArgumentException if the parcelled name matches no
            // constant of the enum in this process.
            ProfileEntryPoint profileEntryPoint = parcel.readInt() != 0 ? Enum.valueOf(ProfileEntryPoint.class, parcel
                    .readString()) : null;
            if (parcel.readInt() != 0) {
                profilePopupType = Enum.valueOf(ProfilePopupType.class, parcel.readString());
            }
            long readLong = parcel.readLong();
            boolean hidden = parcel.readInt() != 0;
            int readInt = parcel.readInt();
            // LinkedHashMap keeps pairs in the order they were written, so the iteration order
            // survives the round trip.
            Map<String, String> map = new LinkedHashMap<>(readInt);
            // Counts readInt down to zero, reading one key and one value per pass. A count of 2
            // reads four strings, and a count of 0 reads none.
            while (true) {
                int i = readInt - 1;
                if (readInt == 0) {
                    break;
                }
                map.put(parcel.readString(), parcel.readString());
                readInt = i;
            }
            return new ProfilePopupDataModel(profilePopupUserDataModel, enabled, profileEntryPoint, profilePopupType, readLong, hidden, map);
        }

        @Override
        public final Object[] newArray(int i) {
            return new ProfilePopupDataModel[i];
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public final Map<String, String> getExtraInfo() {
        return this.extraInfo;
    }

    public final ProfileEntryPoint getKind() {
        return this.kind;
    }

    public final ProfilePopupType getMode() {
        return this.mode;
    }

    public final long getTimestamp() {
        return this.timestamp;
    }

    public final ProfilePopupUserDataModel getUserData() {
        return this.userData;
    }

    public final boolean isEnabled() {
        return this.enabled;
    }

    public final boolean isHidden() {
        return this.hidden;
    }

    public final void setEnabled(boolean z) {
        this.enabled = z;
    }

    public final void setExtraInfo(Map<String, String> map) {
        this.extraInfo = map;
    }

    public final void setHidden(boolean z) {
        this.hidden = z;
    }

    public final void setKind(ProfileEntryPoint profileEntryPoint) {
        this.kind = profileEntryPoint;
    }

    public final void setMode(ProfilePopupType profilePopupType) {
        this.mode = profilePopupType;
    }

    public final void setTimestamp(long j) {
        this.timestamp = j;
    }

    public final void setUserData(ProfilePopupUserDataModel profilePopupUserDataModel) {
        this.userData = profilePopupUserDataModel;
    }

    public ProfilePopupDataModel(ProfilePopupUserDataModel profilePopupUserDataModel, boolean z, ProfileEntryPoint profileEntryPoint, ProfilePopupType profilePopupType,
                                 long j, boolean z2, Map<String, String> map) {
        this.userData = profilePopupUserDataModel;
        this.enabled = z;
        this.kind = profileEntryPoint;
        this.mode = profilePopupType;
        this.timestamp = j;
        this.hidden = z2;
        this.extraInfo = map;
    }

    // Each set bit of dataModel replaces the matching argument with its default value.
    public ProfilePopupDataModel(ProfilePopupUserDataModel profilePopupUserDataModel, boolean z, ProfileEntryPoint profileEntryPoint, ProfilePopupType profilePopupType,
                                 long j, boolean z2, Map map, int dataModel) {
        this((dataModel & 1) != 0 ? (ProfilePopupUserDataModel)  null : profilePopupUserDataModel, (dataModel & 2) != 0 ?  false : z, (dataModel & 4) != 0 ? null : profileEntryPoint,
                (dataModel & 8) != 0 ? null : profilePopupType, (dataModel & 16) != 0 ?  0 : j,
                (dataModel & 32) != 0 ? false : z2, (dataModel & 64) != 0 ? new LinkedHashMap() : map);
    }

    /**
     * Gets or creates the app-wide User for this popup's user id, passing null when userData is
     * null. It then overwrites that User's model userName and displayName with this popup's
     * values, writing null when userData or the name is null. The overwrite is skipped only when
     * the User has no model.
     */
    public final User resolveUser() {
        Object userId;
        String str = null;
        UserHelper instance = UserHelper.getInstance();
        ProfilePopupUserDataModel profilePopupUserDataModel = this.userData;
        if (profilePopupUserDataModel != null) {
            userId = profilePopupUserDataModel.getUserId();
        } else {
            userId = null;
        }
        User orCreateUser = instance.getOrCreateUser((Long) userId);
        ProfilePopupUserDataModel profilePopupUserDataModel2 = this.userData;
        UserModel user = orCreateUser.getUser();
        if (user != null) {
            user.setUserName(profilePopupUserDataModel2 != null ? profilePopupUserDataModel2.getUserName() : null);
        }
        UserModel user2 = orCreateUser.getUser();
        if (user2 != null) {
            if (profilePopupUserDataModel2 != null) {
                str = profilePopupUserDataModel2.getDisplayName();
            }
            user2.setDisplayName(str);
        }
        return orCreateUser;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        ProfilePopupUserDataModel profilePopupUserDataModel = this.userData;
        if (profilePopupUserDataModel != null) {
            parcel.writeInt(1);
            profilePopupUserDataModel.writeToParcel(parcel, 0);
        } else {
            parcel.writeInt(0);
        }
        parcel.writeInt(this.enabled ? 1 : 0);
        ProfileEntryPoint profileEntryPoint = this.kind;
        if (profileEntryPoint != null) {
            parcel.writeInt(1);
            parcel.writeString(profileEntryPoint.name());
        } else {
            parcel.writeInt(0);
        }
        ProfilePopupType profilePopupType = this.mode;
        if (profilePopupType != null) {
            parcel.writeInt(1);
            parcel.writeString(profilePopupType.name());
        } else {
            parcel.writeInt(0);
        }
        parcel.writeLong(this.timestamp);
        parcel.writeInt(this.hidden ? 1 : 0);
        Map<String, String> map2 = this.extraInfo;
        // extraInfo is dereferenced here, so parcelling needs a non-null map.
        parcel.writeInt(map2.size());
        for (Map.Entry<String, String> entry : map2.entrySet()) {
            parcel.writeString(entry.getKey());
            parcel.writeString(entry.getValue());
        }
    }

    public ProfilePopupDataModel() {
        // Mask 127 sets all seven bits, 1 through 64, so every argument takes its default: null,
        // false or 0. extraInfo gets an empty LinkedHashMap rather than null.
        this(null, false, null, null, 0, false, null, 127);
    }
}
