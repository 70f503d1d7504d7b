/*
 * A ViewPager that ignores all touch input, so pages change only through code, and that times how
 * long each tab stays selected. lastSwitchTime holds the clock reading at the last mark, with zero
 * meaning timing has not started. Each logged TabTimeSpentEvent carries the tab name, the whole
 * seconds spent and a trigger string. Tab names come from the view model, so setViewModel should
 * be called before tracking; without it the name is null.
 */
package com.draviria.joyride.views.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import app.launchpad2.HomeTab;
import k.a.a.f.launchpad.vm.LaunchpadTypeViewModel;

import app.analytics.events.TabTimeSpentEvent;
import app.analytics2.BiEventManager;
import app.support.ElapsedTimeClock;

public final class NonSwipeAbleViewPager extends ViewPager {
    public long lastSwitchTime;
    public LaunchpadTypeViewModel stateViewModel;

    public final void trackTabEvent(String trigger) {
        ElapsedTimeClock instance = ElapsedTimeClock.getInstance();
        // Integer division truncates, so 4,700 ms elapsed is logged as 4 seconds.
        long secondsSpent = (instance.getElapsedMillis() - this.lastSwitchTime) / 1000;
        LaunchpadTypeViewModel viewModel = this.stateViewModel;
        HomeTab tab;
        // getCurrentItem still refers to the tab being left when this is called from
        // setCurrentItem; the name is null if there is no view model or no tab matches the index.
        TabTimeSpentEvent event = new TabTimeSpentEvent((viewModel == null || (tab = viewModel.findTypeByIndex(getCurrentItem())) == null) ? null : tab.getTabName(), secondsSpent, trigger);
        BiEventManager.getDefaultInstance().logBiData(event);
    }

    public final void resetTimer() {
        markTimestamp();
    }

    public final void markTimestamp() {
        ElapsedTimeClock instance = ElapsedTimeClock.getInstance();
        this.lastSwitchTime = instance.getElapsedMillis();
    }

    @Override
    public void setCurrentItem(int item) {
        // The first call only starts the timer; each later call logs the outgoing tab as a
        // "switch" and then restarts timing before the page actually changes.
        if (this.lastSwitchTime == 0) {
            markTimestamp();
        } else {
            trackTabEvent("switch");
            markTimestamp();
        }
        super.setCurrentItem(item);
    }

    public final void setViewModel(LaunchpadTypeViewModel lpStateViewModel) {
        this.stateViewModel = lpStateViewModel;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        // Returning false from both touch handlers means drags never move the pager.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        return false;
    }

    /**
     * Logging here does not restart the timer; resetTimer does that.
     */
    public final void trackPause() {
        trackTabEvent("pause");
    }

    public NonSwipeAbleViewPager(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }
}
