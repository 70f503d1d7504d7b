package com.draviria.joyride.game.gameshow;

import android.os.Handler;
import android.text.TextUtils;

import com.draviria.joyride.models.AppParamModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Buffers chat messages up to a maximum size. A timer periodically notifies the delegate.
 */
public class ChatMessageBuffer {

    public List<String> messages = new ArrayList<>();
    public Handler handler;
    public ChatBufferDelegate delegate;

    /**
     * The parameter is in seconds, e.g. 1.5 becomes 1500 ms. Both values are read once, when the
     * buffer is created.
     */
    public final long refreshIntervalMillis = (long)(AppParamModel.getInstance().getShowChatBufferRefreshInterval() * 1000);
    public final int maxSize = AppParamModel.getInstance().getShowChatBufferMaxSize();

    public ChatMessageBuffer(){
        // A Handler made this way runs its posts on the creating thread's looper, so the refresher
        // ticks on that thread.
        this.handler = new Handler();
    }

    /**
     * Adds a chat message, dropping the oldest one when the buffer is full
     */
    public void add(String message){
        // Null and empty messages are ignored. When maxSize is 3 and a fourth message arrives, the
        // first one is dropped.
        if (!TextUtils.isEmpty(message)){
            messages.add(message);
            //If size exceeds, remove first
            if (messages.size() > maxSize){
                messages.remove(0);
            }
        }
    }

    public void startRefreshTimer(){
        // Only the first tick is posted here. Each tick posts the next one.
        handler.postDelayed(new ChatBufferRefresher(this), refreshIntervalMillis);
    }

    /**
     * Empties the buffer and returns a list of messages inside
     */
    public List<String> drainMessages(){
        synchronized (messages) {
            // Callers get a copy, so the list they hold stays filled after the buffer is cleared.
            List<String> outMessages = new ArrayList<>(messages);
            messages.clear();
            return outMessages;
        }
    }

    public interface ChatBufferDelegate {
        boolean onChatTimerRefreshed();
    }
}
