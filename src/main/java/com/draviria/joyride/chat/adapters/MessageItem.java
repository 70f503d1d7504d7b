/*
 * Read-only view of one chat list entry: its message, a type code, a timestamp, and whether it is
 * the user's own and has been sent.
 */
package com.draviria.joyride.chat.adapters;

import com.draviria.joyride.chat.model.message.ChatMessage;

public interface MessageItem {
    ChatMessage getMessage();

    int getType();

    long getTs();

    boolean isOwnMessage();

    boolean isSent();
}
