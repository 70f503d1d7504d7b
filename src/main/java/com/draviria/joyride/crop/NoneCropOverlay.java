/*
 * Overlay variant that draws nothing: its background, cutout and guides are all empty, so the
 * image underneath is left undimmed.
 */
package com.draviria.joyride.crop;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

public final class NoneCropOverlay extends CropOverlay {
    public NoneCropOverlay(Context context, AttributeSet attributeSet, int defStyleAttr, AttributeSet overlayAttrs) {
        super(context, attributeSet, defStyleAttr, overlayAttrs);
    }

    @Override
    public void drawBackground(Canvas canvas, Paint paint) {
    }

    @Override
    public void drawGuides(Canvas canvas, Paint paint) {
    }

    @Override
    public void drawCutout(Canvas canvas, Paint paint) {
    }
}
