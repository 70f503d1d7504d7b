/*
 * Records one gift sent from one user to another during a game show: which gift, when it was sent
 * and shown, its sparkle count, its key cost, a profanity flag and sender details. It is a
 * Parcelable, so writeToParcel and the Parcel constructor must stay in the same field order. The
 * seven-argument constructor builds a new event from ids and counts and leaves the event id,
 * display time, key cost and sender model at their defaults.
 */
package com.draviria.joyride.models.gameshow.chat;

import android.os.Parcel;
import android.os.Parcelable;

import com.draviria.joyride.models.user.ExtendedUserModel;

import java.util.List;

public class UserGiftEvent implements Parcelable {

    public long userGiftEventId;                   //Identifies a specific gift event
    public long giftId;                            //Identifies the gift
    public long senderUserId;                      //Identifies the sending user
    /**
     * This nested Parcelable is written and read in the middle of the long fields, between
     * senderUserId and receiverUserId.
     */
    public ExtendedUserModel senderExtendedUserModel;
    public long receiverUserId;
    public long gameShowId;                        //The game show in which the gift is sent
    public long giftSendTime;                      //When the gift was sent
    public long giftDisplayEpochTime;              //When the gift is displayed
    public int sparkleCount;
    public boolean profane;                        //Whether the gift has been marked profane
    public int keyCost;
    /**
     * This field is not written to the Parcel, so an event rebuilt from a Parcel has a null
     * leaderBoard until setLeaderBoard is called.
     */
    public List<ExtendedUserModel> leaderBoard;

    public long getGiftDisplayEpochTime() {
        return giftDisplayEpochTime;
    }

    public long getGiftId() {
        return this.giftId;
    }

    public List<ExtendedUserModel> getLeaderBoard() {
        return this.leaderBoard;
    }

    public ExtendedUserModel getSenderExtendedUserModel() {
        return this.senderExtendedUserModel;
    }

    public long getSenderUserId() {
        return this.senderUserId;
    }

    public long getUserGiftEventId() {
        return this.userGiftEventId;
    }

    public boolean isProfane() {
        return this.profane;
    }

    public void setLeaderBoard(List<ExtendedUserModel> leaderBoard) {
        this.leaderBoard = leaderBoard;
    }

    public void setSenderExtendedUserModel(ExtendedUserModel senderExtendedUserModel) {
        this.senderExtendedUserModel = senderExtendedUserModel;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The wire order is the event id, gift id and sender id, then the sender model, then
        // receiver, show, send time and display time, then sparkleCount, keyCost and the profane
        // byte. The Parcel constructor reads in exactly this sequence.
        dest.writeLong(this.userGiftEventId);
        dest.writeLong(this.giftId);
        dest.writeLong(this.senderUserId);
        // The caller's flags are passed through to the nested model's own write.
        dest.writeParcelable(this.senderExtendedUserModel, flags);
        dest.writeLong(this.receiverUserId);
        dest.writeLong(this.gameShowId);
        dest.writeLong(this.giftSendTime);
        dest.writeLong(this.giftDisplayEpochTime);
        dest.writeInt(this.sparkleCount);
        dest.writeInt(this.keyCost);
        // The flag is sent as a byte, 1 or 0, and read back as true for any non-zero value.
        dest.writeByte((byte) (this.profane ? 1 : 0));
    }

    public static final Parcelable.Creator<UserGiftEvent> CREATOR = new Parcelable.Creator<UserGiftEvent>() {
        public UserGiftEvent createFromParcel(Parcel source) {
            return new UserGiftEvent(source);
        }

        public UserGiftEvent[] newArray(int size) {
            return new UserGiftEvent[size];
        }
    };

    public UserGiftEvent(Parcel in) {
        this.userGiftEventId = in.readLong();
        this.giftId = in.readLong();
        this.senderUserId = in.readLong();
        // Uses the ExtendedUserModel class loader so the nested Parcelable can be rebuilt.
        this.senderExtendedUserModel = in.readParcelable(ExtendedUserModel.class.getClassLoader());
        this.receiverUserId = in.readLong();
        this.gameShowId = in.readLong();
        this.giftSendTime = in.readLong();
        this.giftDisplayEpochTime = in.readLong();
        this.sparkleCount = in.readInt();
        this.keyCost = in.readInt();
        this.profane = in.readByte() != 0;
    }

    /**
     * For example, new UserGiftEvent(5, 10, 20, 3, t, 2, false) sets only these seven values.
     * userGiftEventId, giftDisplayEpochTime and keyCost stay 0, and senderExtendedUserModel and
     * leaderBoard stay null.
     */
    public UserGiftEvent(long giftId, long senderUserId, long receiverUserId, long gameShowId, long giftSendTime, int sparkleCount, boolean profane) {
        this.giftId = giftId;
        this.senderUserId = senderUserId;
        this.receiverUserId = receiverUserId;
        this.gameShowId = gameShowId;
        this.giftSendTime = giftSendTime;
        this.sparkleCount = sparkleCount;
        this.profane = profane;
    }
}
