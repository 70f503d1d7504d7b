package com.draviria.joyride.crop;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

/**
 * Clears a frame-sized rectangle centred in the view and draws its border plus a 3x3 grid.
 */
public final class RectangleCropOverlay extends CropOverlay {
    public RectangleCropOverlay(Context context, AttributeSet attributeSet, int i, AttributeSet attributeSet2) {
        super(context, attributeSet, i, attributeSet2);
    }

    @Override
    public void drawGuides(Canvas canvas, Paint paint) {
        Paint paint2 = paint;
        RectF frame = getFrame();
        if (frame != null) {
            float width = frame.width();
            float height = frame.height();
            float width2 = (((float) getWidth()) - width) / ((float) 2);
            float height2 = (((float) getHeight()) - height) / ((float) 2);
            float width3 = (((float) getWidth()) + width) / ((float) 2);
            float height3 = (((float) getHeight()) + height) / ((float) 2);
            // Example: a 300x150 frame in a 500x400 view spans x 100..400 and y 125..275. Grid
            // rows fall at 175 and 225, and columns at 200 and 300.
            float f = height / ((float) 3);
            canvas.drawLine(width2, height2, width3, height2, paint2);
            canvas.drawLine(width2, height2 + f, width3, height2 + f, paint2);
            canvas.drawLine(width2, height2 + (f * ((float) 2)), width3, height2 + (f * ((float) 2)), paint2);
            canvas.drawLine(width2, height3, width3, height3, paint2);
            float f2 = width / ((float) 3);
            canvas.drawLine(width2, height2, width2, height3, paint2);
            canvas.drawLine(width2 + f2, height2, width2 + f2, height3, paint2);
            canvas.drawLine(width2 + (f2 * ((float) 2)), height2, width2 + (f2 * ((float) 2)), height3, paint2);
            canvas.drawLine(width3, height2, width3, height3, paint2);
        }
    }

    @Override
    public void drawCutout(Canvas canvas, Paint paint) {
        RectF frame = getFrame();
        if (frame != null) {
            float width = frame.width();
            float height = frame.height();
            // Uses the same centred rectangle as the guides, so the cutout and border coincide.
            // The frame's own position is ignored.
            canvas.drawRect((((float) getWidth()) - width) / ((float) 2), (((float) getHeight()) - height) / ((float) 2), (((float) getWidth()) + width) / ((float) 2), (height + ((float) getHeight())) / ((float) 2), paint);
        }
    }
}
