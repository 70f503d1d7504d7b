/*
 * Reschedules the list fragment's refresh runnable whenever a new delay, in milliseconds, is
 * observed.
 */
package app.audition.list;

import android.os.Handler;

import androidx.lifecycle.Observer;

import kotlin.jvm.internal.Intrinsics;

public final class DelayedCallbackObserver<T> implements Observer<Long> {



    public DelayedCallbackObserver(AuditionListFragment auditionListFragment) {
        this.owner = auditionListFragment;
    }

    @Override
    public void onChanged(Long it) {
        // Removes any pending run first, so at most one refresh is queued. The latest delay
        // replaces earlier ones.
        this.owner.getHandler().removeCallbacks(this.owner.getRefreshRunnable());
        Handler handler = this.owner.getHandler();
        Runnable runnable = this.owner.getRefreshRunnable();
        // A null delay throws here, before anything is posted.
        Intrinsics.checkExpressionValueIsNotNull(it, "it");
        handler.postDelayed(runnable, it.longValue());

    }

    public final AuditionListFragment owner;
}
