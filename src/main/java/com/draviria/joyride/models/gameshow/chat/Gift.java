/*
 * Describes a gift that can be bought with keys, with its pricing, sale windows, display settings
 * and media pieces, and carries it between Android components as a Parcelable. The Parcel
 * constructor reads the fields in exactly the order writeToParcel writes them, and the media list
 * travels as GiftMediaComponent elements. The small int-based constructor builds a bare gift for
 * local use and leaves every other field at its Java default.
 */
package com.draviria.joyride.models.gameshow.chat;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import app.util.Utils;

public class Gift implements Parcelable{
    public long giftId;        //    Internal gift id
    public String name;        //    Name of the gift
    public String description; //    Gift description, if any
    public String thumbnail;   //    Thumbnail url for the gift
    public String imageUrl;    //    Image url for the gift
    public String type;        //    Gift type
    public int keyCost;        //    Number of keys needed to buy the gift
    public int discount;       //    Discount applicable on the gift
    public long saleStartTime;
    public long saleEndTime;
    public long leStartTime;
    public long leEndTime;
    public int status;
    public boolean softDeleted;
    public int displayOrder;
    public int displayDuration;
    //    Media components associated with the gift
    public List<GiftMediaComponent> mediaComponents;

    /**
     * The int id is widened to long. imageUrl is filled from resId through Utils.concatIntOnly
     * with an empty prefix, not from a URL. Everything else keeps its default: 0 for the numbers,
     * false for softDeleted, and null for the strings and mediaComponents.
     */
    public Gift(int giftId, int resId, String name) {
        this.giftId = (long) giftId;
        this.name = name;
        this.imageUrl = Utils.concatIntOnly("", resId);
    }

    public int getDisplayDuration() {
        return this.displayDuration;
    }

    public int getDisplayOrder() {
        return this.displayOrder;
    }

    public long getGiftId() {
        return this.giftId;
    }

    public String getImageUrl() {
        return this.imageUrl;
    }

    public int getKeyCost() {
        return this.keyCost;
    }

    public List<GiftMediaComponent> getMediaComponents() {
        return this.mediaComponents;
    }

    public String getName() {
        return this.name;
    }

    public String getThumbnail() {
        return this.thumbnail;
    }

    public String getType() {
        return this.type;
    }

    public void setMediaComponents(List<GiftMediaComponent> mediaComponents) {
        this.mediaComponents = mediaComponents;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the wire format: the Parcel constructor reads the same sixteen
        // values plus the list in the same order, so a field added, removed or moved on one side
        // only shifts every later read.
        dest.writeLong(this.giftId);
        dest.writeString(this.name);
        dest.writeString(this.description);
        dest.writeString(this.thumbnail);
        dest.writeString(this.imageUrl);
        dest.writeString(this.type);
        dest.writeInt(this.keyCost);
        dest.writeInt(discount);
        dest.writeLong(this.saleStartTime);
        dest.writeLong(this.saleEndTime);
        dest.writeLong(this.leStartTime);
        dest.writeLong(this.leEndTime);
        dest.writeInt(this.status);
        // Parcel has no boolean write here, so the flag goes as a byte: 1 for true, 0 for false.
        // The reader treats any non-zero byte as true.
        dest.writeByte((byte) (this.softDeleted ? 1 : 0));
        dest.writeInt(this.displayOrder);
        dest.writeInt(this.displayDuration);
        dest.writeList(this.mediaComponents);
    }

    /**
     * Android uses this static CREATOR to rebuild Gift objects from a Parcel. newArray returns an
     * array of the given size whose slots are all null.
     */
    public static final Parcelable.Creator<Gift> CREATOR = new Parcelable.Creator<Gift>() {
        public Gift createFromParcel(Parcel source) {
            return new Gift(source);
        }

        public Gift[] newArray(int size) {
            return new Gift[size];
        }
    };

    public Gift(Parcel in) {
        this.giftId = in.readLong();
        this.name = in.readString();
        this.description = in.readString();
        this.thumbnail = in.readString();
        this.imageUrl = in.readString();
        this.type = in.readString();
        this.keyCost = in.readInt();
        this.discount = in.readInt();
        this.saleStartTime = in.readLong();
        this.saleEndTime = in.readLong();
        this.leStartTime = in.readLong();
        this.leEndTime = in.readLong();
        this.status = in.readInt();
        this.softDeleted = in.readByte() != 0;
        this.displayOrder = in.readInt();
        this.displayDuration = in.readInt();
        // A fresh list is made before readList because readList appends into the list it is given.
        // As a result mediaComponents is never null after unparceling.
        this.mediaComponents = new ArrayList<>();
        // The GiftMediaComponent class loader is passed so the list elements can be resolved back
        // to that Parcelable type.
        in.readList(this.mediaComponents, GiftMediaComponent.class.getClassLoader());
    }
}
