/*
 * Callback for a new message arriving in a topic it listens on.
 */
package com.draviria.joyride.chat.interfaces;

import com.draviria.joyride.chat.model.message.ChatMessage;

public interface IChatTopicMessageListener {
    void onNewMessageInTopic(ChatMessage message);
}
