/*
 * Reports onboarding page changes to the intro activity, telling timer-driven page turns apart
 * from user swipes so that only swipes are tracked.
 */
package app.activities;

import androidx.viewpager.widget.ViewPager;

import com.draviria.joyride.activities.OnboardingIntroActivity;

public class OnboardingPageChangeListener implements ViewPager.OnPageChangeListener {

    public final OnboardingIntroActivity activity;

    public OnboardingPageChangeListener(OnboardingIntroActivity activity) {
        this.activity = activity;
    }

    public void onPageScrollStateChanged(int state) {
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    public void onPageSelected(int position) {
        // The flag marks one timer-driven change and is cleared here, so the next selection counts
        // as a user scroll again.
        if (activity.scrolledByTimer) {
            activity.scrolledByTimer = false;
        } else {
            activity.trackScroll(activity.currentPage, position);
        }
        // Updated after trackScroll so that call receives the old page and the new one, e.g. 0
        // then 1.
        activity.currentPage = position;
    }
}
