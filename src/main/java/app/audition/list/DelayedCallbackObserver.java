package app.audition.list;

import android.os.Handler;

import androidx.lifecycle.Observer;

import kotlin.jvm.internal.Intrinsics;

public final class DelayedCallbackObserver<T> implements Observer<Long> {



    public DelayedCallbackObserver(AuditionListFragment auditionListFragment) {
        this.owner = auditionListFragment;
    }

    /**
     * Removing the pending refresh first means only one refresh is queued. Each new value restarts
     * the delay, in milliseconds.
     */
    @Override
    public void onChanged(Long it) {
        AuditionListFragment.getHandler(this.owner).removeCallbacks(AuditionListFragment.getRefreshRunnable(this.owner));
        Handler handler = AuditionListFragment.getHandler(this.owner);
        Runnable runnable = AuditionListFragment.getRefreshRunnable(this.owner);
        Intrinsics.checkExpressionValueIsNotNull(it, "it");
        handler.postDelayed(runnable, it.longValue());

    }

    public final AuditionListFragment owner;
}
