/*
 * Live group chat topic whose ids carry the live-group prefix and whose title is its group name.
 * Its parcel form is a single int marker: writing always puts 1, and reading turns any non-zero
 * marker into a new, empty topic, so no field values travel through the parcel.
 */
package com.draviria.joyride.chat.model.topic;

import android.os.Parcel;
import android.os.Parcelable;

public final class LiveGroupChatTopic extends Topic implements Parcelable {

    public static final Parcelable.Creator CREATOR = new LiveGroupChatTopic.Creator();

    public String groupName;


    public LiveGroupChatTopic() {
    }

    /**
     * Prepends "topic_live_group_" to the given id, so setId("42") stores "topic_live_group_42".
     * Passing an id that already has the prefix adds it again.
     */
    @Override
    public void setId(String id) {
        super.setId(TopicType.LiveGroup.getTopicPrefix() + id);
    }

    @Override
    public String getTitle() {
        return groupName;
    }

    /**
     * Raw, untyped Creator; newArray still returns a LiveGroupChatTopic array.
     */
    public static final class Creator implements Parcelable.Creator {
        @Override
        public final Object createFromParcel(Parcel parcel) {
            // a non-zero marker means a topic was written
            if (0 != parcel.readInt()) {
                return new LiveGroupChatTopic();
            }
            return null;
        }

        @Override
        public final Object[] newArray(int size) {
            return new LiveGroupChatTopic[size];
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(1);
    }
}
