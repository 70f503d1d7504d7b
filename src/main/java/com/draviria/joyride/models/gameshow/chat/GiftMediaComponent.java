/*
 * Holds one media piece of a gift as a type string and a payload string, and parcels them in the
 * order type, then payload. Its only constructor reads from a Parcel.
 */
package com.draviria.joyride.models.gameshow.chat;

import android.os.Parcel;
import android.os.Parcelable;

public class GiftMediaComponent implements Parcelable {
    public String type;
    public String payload;

    public String getPayload() {
        return this.payload;
    }

    public String getType() {
        return this.type;
    }

    public void setPayload(String payload) {
        this.payload = payload;
    }

    public void setType(String type) {
        this.type = type;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Keep this order in step with the Parcel constructor, which reads type first and then
        // payload.
        dest.writeString(this.type);
        dest.writeString(this.payload);
    }

    public static final Parcelable.Creator<GiftMediaComponent> CREATOR = new Parcelable.Creator<GiftMediaComponent>() {
        public GiftMediaComponent createFromParcel(Parcel source) {
            return new GiftMediaComponent(source);
        }

        public GiftMediaComponent[] newArray(int size) {
            return new GiftMediaComponent[size];
        }
    };

    public GiftMediaComponent(Parcel in) {
        this.type = in.readString();
        this.payload = in.readString();
    }
}
