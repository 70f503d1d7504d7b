/*
 * A RecyclerView that ignores the height its parent offers and instead measures against a fixed
 * 300dp limit, converted to pixels on every measure pass.
 */
package com.draviria.joyride.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.support.AppUtils;

public final class MaxHeightRecyclerView extends RecyclerView {
    private static final int MAX_HEIGHT = 300;

    public MaxHeightRecyclerView(Context context) {
        this(context, null, 0);
    }

    public MaxHeightRecyclerView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public MaxHeightRecyclerView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    // Limits the measured height to MAX_HEIGHT dp.
    @Override
    public void onMeasure(int widthSpec, int heightSpec) {
        Context context = getContext();
        // RecyclerView.UNDEFINED_DURATION equals Integer.MIN_VALUE, which is the bit pattern of
        // MeasureSpec.AT_MOST. The list can therefore be shorter than 300dp but never taller. The
        // width spec passes through unchanged.
        super.onMeasure(widthSpec, View.MeasureSpec.makeMeasureSpec(AppUtils.dpToPx((float) MAX_HEIGHT, context.getResources()), RecyclerView.UNDEFINED_DURATION));
    }
}
