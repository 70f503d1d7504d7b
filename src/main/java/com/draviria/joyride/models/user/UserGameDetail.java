/*
 * Carries one game's id, an affinity score and a RewardType state, and lets Android pass it
 * through a Parcel. writeToParcel writes the id, the score and then the enum's constant name, and
 * Creator.createFromParcel reads them back in that same order, so the two must change together. A
 * null id or state in the constructor, or a null parcel, fails through
 * Intrinsics.checkParameterIsNotNull with that parameter's name.
 */
package com.draviria.joyride.models.user;

import android.os.Parcel;
import android.os.Parcelable;

import app.domain.RewardType;

import kotlin.jvm.internal.Intrinsics;

public final class UserGameDetail implements Parcelable {
    public static final Parcelable.Creator CREATOR = new Creator();
    public final String gameId;
    public final double affinityScore;
    public final RewardType gameBanState;

    public final double getAffinityScore() {
        return this.affinityScore;
    }

    public final RewardType getGameBanState() {
        return this.gameBanState;
    }

    public final String getGameId() {
        return this.gameId;
    }

    public UserGameDetail(String gameId, double affinityScore, RewardType gameBanState) {
        if (gameId == null) {
            Intrinsics.checkParameterIsNotNull(null, "gameId");
            throw null;
        }
        if (gameBanState == null) {
            Intrinsics.checkParameterIsNotNull(null, "gameBanState");
            throw null;
        }
        this.gameId = gameId;
        this.affinityScore = affinityScore;
        this.gameBanState = gameBanState;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        if (parcel != null) {
            parcel.writeString(this.gameId);
            parcel.writeDouble(this.affinityScore);
            // The enum goes in as its constant name rather than its ordinal, so reading needs a
            // RewardType constant of the same name.
            parcel.writeString(this.gameBanState.name());
            return;
        }
        Intrinsics.checkParameterIsNotNull(null, "parcel");
        throw null;
    }

    public final int describeContents(){return 0;
    }

    public static final class Creator implements Parcelable.Creator {
        public final Object createFromParcel(Parcel parcel) {
            if (parcel != null) {
                // The reads must match writeToParcel's order (string, double, string). A name with
                // no matching RewardType constant makes Enum.valueOf throw
                // IllegalArgumentException.
                return new UserGameDetail(parcel.readString(), parcel.readDouble(), Enum.valueOf(RewardType.class, parcel.readString()));
            }
            Intrinsics.checkParameterIsNotNull(null, "in");
            throw null;
        }

        public final Object[] newArray(int i) {
            // Returns an array of nulls sized i, as Parcelable.Creator expects.
            return new UserGameDetail[i];
        }
    }
}
