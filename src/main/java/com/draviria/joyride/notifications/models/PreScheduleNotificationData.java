/*
 * Immutable Parcelable holding a pre-scheduled notification's type, delay in minutes, title and
 * message. The constructor rejects a null type, title or message through Kotlin's Intrinsics. The
 * Creator rebuilds an instance from a Parcel in the same field order that writeToParcel writes.
 */
package com.draviria.joyride.notifications.models;

import android.os.Parcel;
import android.os.Parcelable;

import app.notification.model.PreScheduledType;

import kotlin.jvm.internal.Intrinsics;

public final class PreScheduleNotificationData implements Parcelable {
    public final PreScheduledType notificationType;
    /**
     * Delay in minutes, and any int is accepted, including zero or negative values.
     */
    public final int delayInMin;
    public final String title;
    public final String message;

    public PreScheduleNotificationData(PreScheduledType notificationType, int delayInMin, String title, String message) {
        // Intrinsics.checkParameterIsNotNull throws with the parameter name when given null, so
        // the throw after it is never reached.
        if (notificationType == null) {
            Intrinsics.checkParameterIsNotNull(null, "notificationType");
            throw null;
        }
        if (title == null) {
            Intrinsics.checkParameterIsNotNull(null, "title");
            throw null;
        }
        if (message == null) {
            Intrinsics.checkParameterIsNotNull(null, "message");
            throw null;
        }
        this.notificationType = notificationType;
        this.delayInMin = delayInMin;
        this.title = title;
        this.message = message;
    }

    public static final Parcelable.Creator<PreScheduleNotificationData> CREATOR = new Creator();

    public static final class Creator implements Parcelable.Creator<PreScheduleNotificationData> {
        @Override
        public final PreScheduleNotificationData createFromParcel(Parcel in) {
            if (in != null) {
                // Reads must follow the write order: enum name, delay, title, message. An unknown
                // name makes valueOf throw, and a null title or message read back fails the
                // constructor check.
                return new PreScheduleNotificationData(PreScheduledType.valueOf(in.readString()), in.readInt(),
                        in.readString(), in.readString());
            }
            Intrinsics.checkParameterIsNotNull(null, "in");
            throw null;
        }

        @Override
        public final PreScheduleNotificationData[] newArray(int size) {
            return new PreScheduleNotificationData[size];
        }
    }

    public final PreScheduledType getNotificationType() {
        return this.notificationType;
    }

    public final int getDelayInMin() {
        return this.delayInMin;
    }

    public final String getTitle() {
        return this.title;
    }

    public final String getMessage() {
        return this.message;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        if (parcel != null) {
            // The enum is written by name so that valueOf can restore it on read.
            parcel.writeString(notificationType.name());
            parcel.writeInt(delayInMin);
            parcel.writeString(title);
            parcel.writeString(message);
            return;
        }
        Intrinsics.checkParameterIsNotNull(null, "parcel");
        throw null;
    }
}
