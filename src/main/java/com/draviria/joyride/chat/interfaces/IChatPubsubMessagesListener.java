/*
 * Receives pub-sub events: raw JSON for topic messages, parsed personal messages, and a sent
 * message together with a canSend flag.
 */
package com.draviria.joyride.chat.interfaces;

import com.draviria.joyride.chat.model.message.ChatMessage;

import com.google.gson.JsonElement;

public interface IChatPubsubMessagesListener {
    void onTopicMessageReceived(JsonElement message);

    void onPersonalChatMessageReceived(ChatMessage message);

    void onMessageSent(ChatMessage message, boolean canSend);
}
