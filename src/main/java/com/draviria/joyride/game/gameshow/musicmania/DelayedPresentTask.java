package com.draviria.joyride.game.gameshow.musicmania;

import com.draviria.joyride.game.model.BaseGameContent;

/*
 * Shows the question options of the view, posting them on the view's handler when a delay is set,
 * and then runs the end callback.
 */
public class DelayedPresentTask implements Runnable {
    public final MusicManiaQuestionView view;
    public final int delayMs;
    public final long timestamp;
    public final int optionIndex;
    public final BaseGameContent content;
    public final boolean animate;
    public final int countdownSeconds;
    public final boolean resume;
    public final boolean keepFreeze;
    public final int extra;
    public final Runnable onEnd;

    public DelayedPresentTask(MusicManiaQuestionView view, final int delayMs, final long timestamp, final int optionIndex, final BaseGameContent content, final boolean animate, final int countdownSeconds, final boolean resume, boolean keepFreeze, final int extra, final Runnable onEnd) {
        this.view = view;
        this.delayMs = delayMs;
        this.timestamp = timestamp;
        this.optionIndex = optionIndex;
        this.content = content;
        this.animate = animate;
        this.countdownSeconds = countdownSeconds;
        this.resume = resume;
        this.keepFreeze = keepFreeze;
        this.extra = extra;
        this.onEnd = onEnd;
    }

    /*
     * Shows the options right away, or posts them on the view's handler when a delay is set.
     * The onEnd Runnable, if not null, runs right after that in both cases.
     */
    @Override
    public void run() {
        // A positive delay needs the view's handler. cancelPendingWork drops the task by clearing
        // that handler's queue.
        if (this.delayMs > 0) {
            this.view.handler.postDelayed(new DelayedPresentRunnable(this), this.delayMs);
        } else {
            final MusicManiaQuestionView musicManiaQuestionView = this.view;
            final MusicManiaQuestionView musicManiaQuestionView2 = musicManiaQuestionView;
            // resume becomes the timed flag, keepFreeze becomes isLateJoiner, and extra becomes
            // millis.
            musicManiaQuestionView.showOptions(timestamp, optionIndex, this.content, this.animate, musicManiaQuestionView2.handler, this.countdownSeconds, this.resume, this.keepFreeze, this.extra);
        }
        if (this.onEnd != null) {
            this.onEnd.run();
        }
    }
}
