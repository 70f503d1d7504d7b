/*
 * Kinds of chat payload, each paired with the string stored under the "type" key.
 */
package com.draviria.joyride.chat.model.message.data;

public enum MessageDataType {

    None(""),
    Text("text"),
    Emoji("emoji"),
    GarreVoInvite("garreVoInvite"),
    FriendRequest("friendRequest");

    public String type;

    MessageDataType(String type) {
        this.type = type;
    }

    /**
     * Linear scan with a case-insensitive match, so both "FRIENDREQUEST" and the constant name
     * FriendRequest give FriendRequest. Null or unknown strings give None, and so does the empty
     * string.
     */
    public static MessageDataType getFromType(String type) {
        for (MessageDataType messageDataType : MessageDataType.values()) {
            if (messageDataType.type.equalsIgnoreCase(type)) {
                return messageDataType;
            }
        }
        return None;
    }

    public String getType() {
        return type;
    }
}
