/*
 * A self-rescheduling timer step: each run tells the buffer's delegate to refresh, then posts a
 * new refresher on the buffer's handler after the buffer's interval. The loop stops once the
 * delegate or the handler is null, and the delegate's boolean result is ignored.
 */
package com.draviria.joyride.game.gameshow;

public class ChatBufferRefresher implements Runnable {

    public final ChatMessageBuffer buffer;

    public ChatBufferRefresher(ChatMessageBuffer buffer){
        this.buffer = buffer;
    }

    @Override
    public void run() {
        if (buffer.delegate != null) {
            buffer.delegate.onChatTimerRefreshed();
            if (buffer.handler != null) {
                buffer.handler.postDelayed(new ChatBufferRefresher(buffer), buffer.refreshIntervalMillis);
            }
        }
    }
}
