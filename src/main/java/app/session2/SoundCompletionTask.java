/*
 * Delivers a sound-completion id to the listener held by a SoundInfo when the task runs.
 */
package app.session2;

import com.draviria.joyride.handlers.SoundEffectsHandler;

/**
 * Runnable used to notify a sound callback when it completes.
 */
public class SoundCompletionTask implements Runnable {
    public final SoundEffectsHandler.SoundInfo holder;
    public final int completionId;

    public SoundCompletionTask(final SoundEffectsHandler soundEffectsHandler,
                        final SoundEffectsHandler.SoundInfo holder,
                        final int completionId) {
        this.holder = holder;
        this.completionId = completionId;
    }

    @Override
    public void run() {
        // The callback is read when the task runs, not when it is built, so a listener cleared in
        // between is skipped by the null check.
        final SoundEffectsHandler.ISoundCallbackListener callback = this.holder.callback;
        if (callback != null) {
            callback.onCompletion(this.completionId);
        }
    }
}
