/*
 * Base payload for a chat message; its type field is the "type" key that ChatMessageDataAdapter
 * reads to choose the concrete subclass.
 */
package com.draviria.joyride.chat.model.message.data;

public class BaseChatMessageData {
    public MessageDataType type;

    public MessageDataType getType() {
        return type;
    }

    public void setType(MessageDataType type) {
        this.type = type;
    }
}
