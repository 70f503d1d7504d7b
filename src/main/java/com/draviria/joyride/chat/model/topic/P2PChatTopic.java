/*
 * One-to-one conversation topic built around the other participant's chat profile, which supplies
 * its title (the user name) and its icon URL. When built from a stored TopicEntity it also takes
 * the last message and the last-seen time. Its Parcel form carries only the id, the type string
 * and the peer, read back in the order writeToParcel writes them.
 */
package com.draviria.joyride.chat.model.topic;

import android.os.Parcel;
import android.os.Parcelable;

import com.draviria.joyride.chat.model.UserChatProfile;

import chat.db.entity.TopicEntity;

public class P2PChatTopic extends Topic implements Parcelable {
    public UserChatProfile peer;

    /**
     * Requires a non-empty participant list and takes the first entry as the peer; an empty list
     * throws IndexOutOfBoundsException.
     */
    public P2PChatTopic(TopicEntity topicEntity) {
        this.id = topicEntity.id;
        this.type = TopicType.P2P;
        this.peer = topicEntity.participants.get(0);
        this.lastMessage = topicEntity.lastMessage;

        this.lastSeenTS = topicEntity.lastSeenTs;
    }

    public UserChatProfile getPeer() {
        return peer;
    }

    public void setPeer(UserChatProfile peer) {
        this.peer = peer;
    }


    /**
     * Depends on peer being set; with a null peer, this method and getTitle throw.
     */
    @Override
    public String getIconUrl() {
        return peer.getUrl();
    }

    @Override
    public String getTitle() {
        return peer.getUname();
    }

    public P2PChatTopic(Parcel in) {
        this.id = in.readString();
        this.type = TopicType.getFromType(in.readString());
        // Passes UserChatProfile's class loader so the nested Parcelable can be instantiated when
        // the parcel is read.
        this.peer = in.readParcelable(UserChatProfile.class.getClassLoader());
    }

    public static final Creator<P2PChatTopic> CREATOR = new Creator<P2PChatTopic>() {
        @Override
        public P2PChatTopic createFromParcel(Parcel source) {
            return new P2PChatTopic(source);
        }

        @Override
        public P2PChatTopic[] newArray(int size) {
            return new P2PChatTopic[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.type.getType());
        dest.writeParcelable(this.peer, flags);
    }
}
