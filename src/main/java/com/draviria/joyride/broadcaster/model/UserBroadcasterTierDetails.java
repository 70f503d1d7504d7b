/*
 * Wraps a user's tier details and a broadcaster configuration; Gson reads them through the detail
 * and config keys, and they can be written to and rebuilt from an Android Parcel. writeToParcel
 * and Creator.createFromParcel must agree on the parcel layout. For each of the two parts, tier
 * details first and then configuration, an int flag of 1 or 0 records presence. When the flag is
 * 1, that part's own parcel data follows.
 */
package com.draviria.joyride.broadcaster.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class UserBroadcasterTierDetails implements Parcelable {
    public static final Parcelable.Creator CREATOR = new Creator();
    /**
     * Gson reads the JSON key config into this field, so the Java name can differ from the key.
     */
    @SerializedName("config")
    public BroadcasterConfigModel broadcastConfigModel;
    @SerializedName("detail")
    public UserTierDetails userTierDetails;

    public static final class Creator implements Parcelable.Creator {
        @Override
        public final Object createFromParcel(Parcel parcel) {
            if (parcel != null) {
                // Reads in the same order writeToParcel writes: a flag and then the tier details,
                // then a flag and then the configuration. A 0 flag leaves that part null. The
                // arguments match the constructor's order of userTierDetails, then
                // broadcasterConfigModel.
                return new UserBroadcasterTierDetails(parcel.readInt() != 0 ? UserTierDetails.CREATOR.createFromParcel(parcel) : null, parcel.readInt() != 0 ? BroadcasterConfigModel.CREATOR.createFromParcel(parcel) : null);
            }
            // A null parcel is rejected with an exception instead of being read.
            Intrinsics.checkParameterIsNotNull(null, "in");
            throw null;
        }

        @Override
        public final Object[] newArray(int size) {
            return new UserBroadcasterTierDetails[size];
        }
    }

    public UserBroadcasterTierDetails(UserTierDetails userTierDetails, BroadcasterConfigModel broadcasterConfigModel) {
        this.userTierDetails = userTierDetails;
        this.broadcastConfigModel = broadcasterConfigModel;
    }

    public final BroadcasterConfigModel getBroadcastConfigModel() {
        return this.broadcastConfigModel;
    }

    public final UserTierDetails getUserTierDetails() {
        return this.userTierDetails;
    }

    public final void setBroadcastConfigModel(BroadcasterConfigModel broadcasterConfigModel) {
        this.broadcastConfigModel = broadcasterConfigModel;
    }

    public final void setUserTierDetails(UserTierDetails userTierDetails) {
        this.userTierDetails = userTierDetails;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        if (parcel != null) {
            UserTierDetails userTierDetails = this.userTierDetails;
            if (userTierDetails != null) {
                parcel.writeInt(1);
                // The nested data goes straight after its flag, and the flags argument is passed
                // as 0 rather than forwarded.
                userTierDetails.writeToParcel(parcel, 0);
            } else {
                parcel.writeInt(0);
            }
            BroadcasterConfigModel broadcasterConfigModel = this.broadcastConfigModel;
            if (broadcasterConfigModel != null) {
                parcel.writeInt(1);
                broadcasterConfigModel.writeToParcel(parcel, 0);
                return;
            }
            parcel.writeInt(0);
            return;
        }
        Intrinsics.checkParameterIsNotNull(null, "parcel");
        throw null;
    }

    // Arguments whose bit is set in mask fall back to their defaults.
    public UserBroadcasterTierDetails(UserTierDetails userTierDetails, BroadcasterConfigModel broadcasterConfigModel, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? null : userTierDetails, (mask & 2) != 0 ? null : broadcasterConfigModel);
    }

    public UserBroadcasterTierDetails() {
        this(null, null, 3, null);
    }
}
