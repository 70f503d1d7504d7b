/*
 * Receives the new unseen message count whenever that count changes.
 */
package com.draviria.joyride.chat.interfaces;

public interface IUnseenMessageCountListener {
    void onUnseenCountChanged(int count);
}
