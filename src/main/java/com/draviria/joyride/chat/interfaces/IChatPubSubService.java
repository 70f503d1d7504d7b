/*
 * Contract for live messaging: publishing to a topic or to one user by id, joining and leaving
 * topics, opening and closing the personal message channel, and registering the listener that
 * receives incoming traffic.
 */
package com.draviria.joyride.chat.interfaces;

import com.draviria.joyride.chat.model.message.ChatMessage;
import com.draviria.joyride.chat.model.topic.Topic;

public interface IChatPubSubService {
    void sendMessageToTopic(String topicId, ChatMessage message);

    void sendPrivateMessage(long userId, ChatMessage message);

    void connectToTopic(Topic topic);

    void disconnectToTopic(Topic topic);

    void connectToChatMessageChannel();

    void disconnectFromChatMessageChannel();

    void registerMessageListener(IChatPubsubMessagesListener listener);
}
