/*
 * Reschedules the fragment's load runnable: each Long value removes a pending post of that
 * runnable from the fragment's handler and posts it again after that many milliseconds, so only
 * the latest delay counts.
 */
package app.battle.result;

import android.os.Handler;

import androidx.lifecycle.Observer;

import kotlin.jvm.internal.Intrinsics;

public final class DelayedCallbackObserver<T> implements Observer {
    public final ContestBattleListFragment fragment;

    public DelayedCallbackObserver(ContestBattleListFragment contestBattleListFragment) {
        this.fragment = contestBattleListFragment;
    }

    @Override
    public void onChanged(Object value) {
        Long delayMillis = (Long) value;
        this.fragment.getHandler().removeCallbacks(this.fragment.getLoadRunnable());
        Handler handler = this.fragment.getHandler();
        Runnable runnable = this.fragment.getLoadRunnable();
        // A null delay throws here, after the old post was already removed.
        Intrinsics.checkExpressionValueIsNotNull(delayMillis, "it");
        handler.postDelayed(runnable, delayMillis.longValue());
    }
}
