package com.draviria.joyride.crop;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

/**
 * Clears a circle centred in the view, with a diameter equal to the larger frame side, and draws a
 * third-lines grid clipped to it.
 */
public final class CircleCropOverlay extends CropOverlay {
    public CircleCropOverlay(Context context, AttributeSet attributeSet, int i, AttributeSet attributeSet2) {
        super(context, attributeSet, i, attributeSet2);
    }

    @Override
    public void drawGuides(Canvas canvas, Paint paint) {
        RectF frame = getFrame();
        if (frame != null) {
            float width = frame.width();
            float height = frame.height();
            // Only the frame's size is used. It is always treated as centred in the view, and its
            // own left and top are ignored.
            float width2 = (((float) getWidth()) - width) / ((float) 2);
            float height2 = (((float) getHeight()) - height) / ((float) 2);
            float width3 = (((float) getWidth()) + width) / ((float) 2);
            float height3 = (((float) getHeight()) + height) / ((float) 2);
            float measuredWidth = ((float) getMeasuredWidth()) / 2.0f;
            float measuredHeight = ((float) getMeasuredHeight()) / 2.0f;
            float max = Math.max(width, height) / 2.0f;
            canvas.drawCircle(measuredWidth, measuredHeight, max, paint);
            float f = 3;
            // Inset that makes the third-lines end on the circle instead of the frame edge
            float sqrt = (float) Math.sqrt((float) Math.pow((double) max, 2.0d) - (float) Math.pow((double) (max / f), 2.0d));
            // Example: radius 90 gives a half-chord of sqrt(8100 - 900) = 84.85, so each line is
            // inset about 5.15. The inset lands on the circle only for a square frame, where the
            // thirds sit r/3 from the centre.
            float f2 = max - sqrt;
            float f3 = height / f;
            float f4 = height2 + f3;
            float f5 = (f3 * ((float) 2)) + height2;
            canvas.drawLine(width2 + f2, f4, width3 - f2, f4, paint);
            canvas.drawLine(width2 + f2, f5, width3 - f2, f5, paint);
            float f6 = width / f;
            float f7 = width2 + f6;
            float f8 = height2 + f2;
            float f9 = height3 - f2;
            float f10 = (f6 * ((float) 2)) + width2;
            canvas.drawLine(f7, f8, f7, f9, paint);
            canvas.drawLine(f10, f8, f10, f9, paint);
        }
    }

    /**
     * Uses the same centre and radius as the guide circle, so the cutout and the outline line up.
     */
    @Override
    public void drawCutout(Canvas canvas, Paint paint) {
        RectF frame = getFrame();
        if (frame != null) {
            float measuredWidth = ((float) getMeasuredWidth()) / 2.0f;
            float measuredHeight = ((float) getMeasuredHeight()) / 2.0f;
            canvas.drawCircle(measuredWidth, measuredHeight, Math.max(frame.width(), frame.height()) / 2.0f, paint);
        }
    }
}
