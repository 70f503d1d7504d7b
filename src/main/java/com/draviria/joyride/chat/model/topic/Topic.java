/*
 * Shared state for every chat topic: id, type, last message, last-seen time, unseen count and
 * archive flag. Subclasses supply getTitle, may override getIconUrl, and implement the Parcelable
 * methods themselves.
 */
package com.draviria.joyride.chat.model.topic;

import android.os.Parcelable;

import com.draviria.joyride.chat.model.message.ChatMessage;

public abstract class Topic implements Parcelable {
    public String id;
    public long lastSeenTS;
    /**
     * New topics start with no unseen messages and are marked for archiving.
     */
    public int unseenCount = 0;
    public boolean shouldArchive = true;
    public TopicType type;

    public ChatMessage lastMessage;


    public String getId() {
        return id;
    }

    public ChatMessage getLastMessage() {
        return lastMessage;
    }

    public long getLastSeenTS() {
        return lastSeenTS;
    }

    public TopicType getType() {
        return type;
    }

    public int getUnseenCount() {
        return unseenCount;
    }

    /**
     * Default for topics without an icon; GroupChatTopic and P2PChatTopic override it.
     */
    public String getIconUrl() {
        return null;
    }

    public abstract String getTitle();

    public boolean isShouldArchive() {
        return shouldArchive;
    }

    /**
     * Not final: LiveGroupChatTopic overrides it to add a prefix, so code that assigns id directly
     * skips that prefix.
     */
    public void setId(String id) {
        this.id = id;
    }

    public void setLastMessage(ChatMessage lastMessage) {
        this.lastMessage = lastMessage;
    }

    public void setLastSeenTS(long lastSeenTS) {
        this.lastSeenTS = lastSeenTS;
    }

    public void setShouldArchive(boolean shouldArchive) {
        this.shouldArchive = shouldArchive;
    }

    public void setType(TopicType type) {
        this.type = type;
    }

    public void setUnseenCount(int unseenCount) {
        this.unseenCount = unseenCount;
    }
}
