/*
 * Text chat message for a live group that also carries the sender's public profile; the
 * constructor leaves sender null until setSender is called.
 */
package com.draviria.joyride.chat.model.message;

import com.draviria.joyride.models.UserPublicProfile;

public class LiveGroupChatMessage extends ChatMessage {
    public UserPublicProfile sender;

    public LiveGroupChatMessage(String topicId, String messageText) {
        super(topicId, messageText);
    }

    public UserPublicProfile getSender() {
        return sender;
    }

    public void setSender(UserPublicProfile sender) {
        this.sender = sender;
    }
}
