/*
 * Kinds of chat topic, each with the string stored under "type" and the prefix that its topic ids
 * carry.
 */
package com.draviria.joyride.chat.model.topic;

public enum TopicType {
    None("", ""),
    P2P("p2p", "pvt_"),
    Group("group", "topic_group_chat_"),
    LiveGroup("live_group", "topic_live_group_");
    public String type;
    public String topicPrefix;

    TopicType(String type, String topicPrefix) {
        this.type = type;
        this.topicPrefix = topicPrefix;
    }

    /**
     * Case-insensitive scan that returns the first match, else None. For example, "P2P" resolves
     * to P2P, while null or unknown input gives None.
     */
    public static TopicType getFromType(String type) {
        for (TopicType topicType : TopicType.values()) {
            if (topicType.type.equalsIgnoreCase(type)) {
                return topicType;
            }
        }
        return None;
    }
    public String getTopicPrefix() {
        return topicPrefix;
    }

    public String getType() {
        return type;
    }
}
