package app.activities;

import androidx.viewpager.widget.ViewPager;

import com.draviria.joyride.activities.OnboardingIntroActivity;

public class OnboardingPageChangeListener implements ViewPager.OnPageChangeListener {

    public final OnboardingIntroActivity activity;

    public OnboardingPageChangeListener(OnboardingIntroActivity activity) {
        this.activity = activity;
    }

    public void onPageScrollStateChanged(int i) {
    }

    public void onPageScrolled(int i, float f, int i2) {
    }

    public void onPageSelected(int i) {
        // Timer-driven page changes are not tracked. The flag is cleared after one use, so the
        // next manual change is tracked.
        if (activity.scrolledByTimer) {
            activity.scrolledByTimer = false;
        } else {
            activity.trackScroll(activity.currentPage, i);
        }
        // Updated after trackScroll, so trackScroll receives both the old and the new page.
        activity.currentPage = i;
    }
}
