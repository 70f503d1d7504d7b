/*
 * Chat message for a group topic; it adds nothing and builds a text message exactly as ChatMessage
 * does.
 */
package com.draviria.joyride.chat.model.message.data;

import com.draviria.joyride.chat.model.message.ChatMessage;

public class GroupChatMessage extends ChatMessage {

    public GroupChatMessage(String topicId, String messageText) {
        super(topicId, messageText);
    }
}
