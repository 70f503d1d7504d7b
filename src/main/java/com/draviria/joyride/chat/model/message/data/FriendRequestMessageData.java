/*
 * Payload for a friend request, holding the requesting user's chat profile. The constructor tags
 * it FriendRequest so the adapter can rebuild it from JSON, and ChatMessage uses the sender's id
 * as the message's from id.
 */
package com.draviria.joyride.chat.model.message.data;

import com.draviria.joyride.chat.model.UserChatProfile;

public class FriendRequestMessageData extends BaseChatMessageData {
    public UserChatProfile sender;

    public FriendRequestMessageData(UserChatProfile profile) {
        this.sender = profile;
        this.type = MessageDataType.FriendRequest;
    }

    public UserChatProfile getSender() {
        return sender;
    }

    public void setSender(UserChatProfile sender) {
        this.sender = sender;
    }
}
