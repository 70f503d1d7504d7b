/*
 * Crop overlay with a circular hole and a three-by-three guide grid whose lines stop at the
 * circle. Both drawing methods read the frame set on the base overlay and draw nothing while it is
 * null. The circle is centred on the view, and its diameter is the larger frame side.
 */
package com.draviria.joyride.crop;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

public final class CircleCropOverlay extends CropOverlay {
    public CircleCropOverlay(Context context, AttributeSet attributeSet, int defStyleAttr, AttributeSet overlayAttrs) {
        super(context, attributeSet, defStyleAttr, overlayAttrs);
    }

    @Override
    public void drawGuides(Canvas canvas, Paint paint) {
        RectF frame = getFrame();
        if (frame != null) {
            float width = frame.width();
            float height = frame.height();
            // The frame is centred in the view: a 1080-wide view with a 900-wide frame gives left
            // 90 and right 990.
            float left = (((float) getWidth()) - width) / ((float) 2);
            float top = (((float) getHeight()) - height) / ((float) 2);
            float right = (((float) getWidth()) + width) / ((float) 2);
            float bottom = (((float) getHeight()) + height) / ((float) 2);
            float centerX = ((float) getMeasuredWidth()) / 2.0f;
            float centerY = ((float) getMeasuredHeight()) / 2.0f;
            // Using the larger side makes the circle cover a non-square frame entirely.
            float radius = Math.max(width, height) / 2.0f;
            canvas.drawCircle(centerX, centerY, radius, paint);
            float thirds = 3;
            // Inset that makes the third-lines end on the circle instead of the frame edge
            float halfChord = (float) Math.sqrt((float) Math.pow((double) radius, 2.0d) - (float) Math.pow((double) (radius / thirds), 2.0d));
            // Example: for a 600 by 600 frame the radius is 300 and the inner lines sit 100 from
            // the centre. The half chord is sqrt(90000 - 10000) ≈ 282.8 and the inset is ≈ 17.2,
            // so each line is shortened by that much at both ends.
            float inset = radius - halfChord;
            float rowSpacing = height / thirds;
            float firstRowY = top + rowSpacing;
            float secondRowY = (rowSpacing * ((float) 2)) + top;
            canvas.drawLine(left + inset, firstRowY, right - inset, firstRowY, paint);
            canvas.drawLine(left + inset, secondRowY, right - inset, secondRowY, paint);
            float columnSpacing = width / thirds;
            float firstColumnX = left + columnSpacing;
            // Vertical lines reuse the inset computed from the radius, so they end on the circle
            // exactly only when the frame is square.
            float lineTop = top + inset;
            float lineBottom = bottom - inset;
            float secondColumnX = (columnSpacing * ((float) 2)) + left;
            canvas.drawLine(firstColumnX, lineTop, firstColumnX, lineBottom, paint);
            canvas.drawLine(secondColumnX, lineTop, secondColumnX, lineBottom, paint);
        }
    }

    @Override
    public void drawCutout(Canvas canvas, Paint paint) {
        RectF frame = getFrame();
        if (frame != null) {
            float centerX = ((float) getMeasuredWidth()) / 2.0f;
            float centerY = ((float) getMeasuredHeight()) / 2.0f;
            canvas.drawCircle(centerX, centerY, Math.max(frame.width(), frame.height()) / 2.0f, paint);
        }
    }
}
