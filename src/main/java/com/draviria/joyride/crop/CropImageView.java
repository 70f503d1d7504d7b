/*
 * Image view that scales its measured size so the image spans both sides of the crop frame stored
 * by setFrame.
 */
package com.draviria.joyride.crop;

import android.content.Context;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public final class CropImageView extends AppCompatImageView {
    public RectF frame;

    public CropImageView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        float measuredHeight = (float) getMeasuredHeight();
        float measuredWidth = (float) getMeasuredWidth();
        RectF rectF = this.frame;
        // Scale up so the image covers the crop frame in both dimensions
        float scale = Math.max(rectF != null ? rectF.width() / measuredWidth : 1.0f, rectF != null ? rectF.height() / measuredHeight : 1.0f);
        // Example: measured 1000×500 with an 800×800 frame gives scale max(0.8, 1.6) = 1.6, so the
        // view becomes 1600×800. With no frame the scale is 1 and the size stays the same.
        setMeasuredDimension((int) (measuredWidth * scale), (int) (measuredHeight * scale));
    }

    /**
     * This only stores the frame, and the new frame changes the size on the next measure pass.
     */
    public final void setFrame(RectF rectF) {
        this.frame = rectF;
    }
}
