/*
 * A ViewPager whose private scroller is swapped through reflection for one that decelerates and
 * always lasts 500 ms, whatever duration the pager asks for.
 */
package com.draviria.joyride.views.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;

public final class SmoothScrollingViewPager extends ViewPager {

    public final class FixedDurationScroller extends Scroller {
        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            // The requested duration is discarded, so short and long page jumps both take 500 ms.
            super.startScroll(startX, startY, dx, dy, 500);
        }

        public FixedDurationScroller(Context context) {
            super(context, new DecelerateInterpolator());
        }
    }

    public SmoothScrollingViewPager(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // Swap ViewPager's private scroller so page changes always animate with a fixed duration.
        try {
            // If the field cannot be found or set, the stack trace is printed and the pager keeps
            // its default scroller.
            Field declaredField = ViewPager.class.getDeclaredField("mScroller");
            declaredField.setAccessible(true);
            Context scrollerContext = getContext();
            declaredField.set(this, new FixedDurationScroller(scrollerContext));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
