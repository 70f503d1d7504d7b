/*
 * RecyclerView whose height is capped at a percentage of the screen height and whose bottom fading
 * edge is switched off.
 */
package com.draviria.joyride.gardalix.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public class FadingEdgeTopHeightRecyclerView extends RecyclerView {
    public FadingEdgeTopHeightRecyclerView(Context context) {
        super(context);
    }

    public FadingEdgeTopHeightRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public FadingEdgeTopHeightRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    
    /**
     * Percentage of the display height used as the maximum; 85 by default, changed through
     * setHeightPercent and applied at the next measure pass.
     */
    public int heightPercent = 85;

    @Override
    public void onMeasure(int widthSpec, int heightSpec) {
        // Integer math multiplies before dividing: a 2000px display at 85 percent gives 1700px.
        // The AT_MOST spec replaces whatever height spec the parent passed, so the list may be
        // shorter than the cap but never taller.
        int height = (getContext().getResources().getDisplayMetrics().heightPixels) * heightPercent / 100;
        heightSpec = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.AT_MOST);
        super.onMeasure(widthSpec, heightSpec);
    }


    @Override
    public float getBottomFadingEdgeStrength() {
        // A strength of 0 draws no fade at the bottom edge whatever fading-edge settings are
        // applied.
        return 0;
    }

    public void setHeightPercent(int percent){
        heightPercent = percent;
    }

}
