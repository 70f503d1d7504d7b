/*
 * Crop overlay with a rectangular hole the size of the frame, centred in the view, plus a border
 * and a three-by-three grid. Both methods draw nothing while the frame is null.
 */
package com.draviria.joyride.crop;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

public final class RectangleCropOverlay extends CropOverlay {
    public RectangleCropOverlay(Context context, AttributeSet attributeSet, int defStyleAttr, AttributeSet overlayAttrs) {
        super(context, attributeSet, defStyleAttr, overlayAttrs);
    }

    @Override
    public void drawGuides(Canvas canvas, Paint paint) {
        RectF frame = getFrame();
        if (frame != null) {
            float width = frame.width();
            float height = frame.height();
            float left = (((float) getWidth()) - width) / ((float) 2);
            float top = (((float) getHeight()) - height) / ((float) 2);
            float right = (((float) getWidth()) + width) / ((float) 2);
            float bottom = (((float) getHeight()) + height) / ((float) 2);
            // Four horizontal and four vertical lines make the border and the two inner thirds.
            // Example: a 900×900 frame in a 1080×1920 view has top 510 and bottom 1410, with inner
            // rows at 810 and 1110.
            float rowSpacing = height / ((float) 3);
            canvas.drawLine(left, top, right, top, paint);
            canvas.drawLine(left, top + rowSpacing, right, top + rowSpacing, paint);
            canvas.drawLine(left, top + (rowSpacing * ((float) 2)), right, top + (rowSpacing * ((float) 2)), paint);
            canvas.drawLine(left, bottom, right, bottom, paint);
            float columnSpacing = width / ((float) 3);
            canvas.drawLine(left, top, left, bottom, paint);
            canvas.drawLine(left + columnSpacing, top, left + columnSpacing, bottom, paint);
            canvas.drawLine(left + (columnSpacing * ((float) 2)), top, left + (columnSpacing * ((float) 2)), bottom, paint);
            canvas.drawLine(right, top, right, bottom, paint);
        }
    }

    @Override
    public void drawCutout(Canvas canvas, Paint paint) {
        RectF frame = getFrame();
        if (frame != null) {
            float width = frame.width();
            float height = frame.height();
            // The cleared rectangle uses the same centring formulas as the guides, so the border
            // lines fall on the hole's edges.
            canvas.drawRect((((float) getWidth()) - width) / ((float) 2), (((float) getHeight()) - height) / ((float) 2), (((float) getWidth()) + width) / ((float) 2), (height + ((float) getHeight())) / ((float) 2), paint);
        }
    }
}
