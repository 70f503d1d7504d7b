/*
 * Callback signalling that a new chat message appeared in a live group chat view.
 */
package com.draviria.joyride.chat.livegroup.views;

public interface ILiveGroupChatViewListener {
    void onNewChatMessage();
}
