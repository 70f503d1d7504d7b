/*
 * A LinearLayoutManager whose vertical scrolling can be switched off and on at runtime. Scrolling
 * starts enabled.
 */
package com.draviria.joyride.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;

public class NonScrollableLayoutManager extends LinearLayoutManager {

    public boolean scrollEnabled = true;

    public void setScrollEnabled(boolean flag) {
        this.scrollEnabled = flag;
    }

    @Override
    public boolean canScrollVertically() {
        // Vertical scrolling needs both the flag and the base class's own answer, which depends on
        // orientation. Horizontal scrolling is never affected.
        return scrollEnabled && super.canScrollVertically();
    }

    public NonScrollableLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public NonScrollableLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}
