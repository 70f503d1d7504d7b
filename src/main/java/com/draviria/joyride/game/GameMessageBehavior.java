/*
 * Holds a queue of text messages together with how they are shown (label, target view, duration,
 * auto-advance flag), and hands the messages out one at a time, front first. It also carries an
 * optional delegate for signalling that an intro has finished.
 */
package com.draviria.joyride.game;

import android.view.View;

import java.util.List;

public class GameMessageBehavior {

    public List<String> messageQueue;
    public String label;
    public boolean autoAdvance;
    public View view;
    public long duration;
    public IGameMessageIntroCompleteDelegate introCompleteDelegate;

    public GameMessageBehavior(List<String> messageQueue, String label, boolean autoAdvance, long duration, View view, IGameMessageIntroCompleteDelegate introCompleteDelegate) {
        this.messageQueue = messageQueue;
        this.label = label;
        this.autoAdvance = autoAdvance;
        this.view = view;
        this.duration = duration;
        this.introCompleteDelegate = introCompleteDelegate;
    }

    /**
     * Removes and returns the head of the queue, so each call uses up one message. It returns null
     * once the queue is null or empty. Removal happens on the list passed to the constructor, so
     * that list must be modifiable.
     */
    public String nextMessage() {
        if (!hasMessages()) return null;
        String message = messageQueue.get(0);
        messageQueue.remove(0);
        return message;
    }

    public boolean hasMessages() {
        return messageQueue != null && messageQueue.size() > 0;
    }

    public interface IGameMessageIntroCompleteDelegate
    {
        void OnIntroCompleted();
    }
}
