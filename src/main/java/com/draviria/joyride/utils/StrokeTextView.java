/*
 * Text view that can draw an outline around its text. Stroke width, color, join and miter come
 * either from XML attributes in applyAttributes or from setStrokeStyle. onDraw paints the normal
 * text first. When a stroke color is set, it paints the text again in stroke style with that
 * color, then restores fill style and the original text color; without one, it draws like a plain
 * text view.
 */
package com.draviria.joyride.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import app.Styleables;

public class StrokeTextView extends AppCompatTextView {
    public float strokeWidth;
    /**
     * Null means no outline, and any set value turns on the second stroke pass.
     */
    public Integer strokeColor;
    public Paint.Join strokeJoin;
    public float strokeMiter;

    public StrokeTextView(Context context) {
        super(context);
        applyAttributes((AttributeSet) null);
    }

    public void applyAttributes(AttributeSet attributeSet) {
        if (attributeSet != null) {
            TypedArray obtainStyledAttributes = getContext().obtainStyledAttributes(attributeSet, Styleables.StrokeTextView);
            // The stroke is configured only when the color attribute is present. Otherwise every
            // stroke field keeps its default and no outline is drawn.
            if (obtainStyledAttributes.hasValue(1)) {
                int dimensionPixelSize = obtainStyledAttributes.getDimensionPixelSize(4, 1);
                int color = obtainStyledAttributes.getColor(1, -16777216);
                int dimensionPixelSize2 = obtainStyledAttributes.getDimensionPixelSize(3, 10);
                Paint.Join join = null;
                // Values 0, 1 and 2 map to miter, bevel and round. Any other value leaves join
                // null, and onDraw then keeps the paint's current join.
                int i = obtainStyledAttributes.getInt(2, 0);
                if (i == 0) {
                    join = Paint.Join.MITER;
                } else if (i == 1) {
                    join = Paint.Join.BEVEL;
                } else if (i == 2) {
                    join = Paint.Join.ROUND;
                }
                setStrokeStyle((float) dimensionPixelSize, color, join, (float) dimensionPixelSize2);
            }
            // recycle runs whether or not a stroke was configured, once the attributes were
            // obtained.
            obtainStyledAttributes.recycle();
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Saved so the fill color can be put back after the outline pass changes it.
        int currentTextColor = getCurrentTextColor();
        TextPaint paint = getPaint();
        Integer num = this.strokeColor;
        if (num != null) {
            // Draw the text a second time as an outline on top of the filled text.
            paint.setStyle(Paint.Style.STROKE);
            // A null join leaves the paint's existing join in place rather than resetting it.
            if (this.strokeJoin != null) {
                paint.setStrokeJoin(this.strokeJoin);
            }
            paint.setStrokeMiter(this.strokeMiter);
            setTextColor(num.intValue());
            paint.setStrokeWidth(this.strokeWidth);
            super.onDraw(canvas);
            // Restoring fill style and the text color leaves the shared paint as the first pass
            // expects it on the next draw. Skipping this would make every later pass draw outlines
            // in the stroke color.
            paint.setStyle(Paint.Style.FILL);
            setTextColor(currentTextColor);
        }
    }

    /**
     * Turns on the outline using the current width, join and miter, which are all zero or null if
     * no style was set. Neither setter redraws the view, so changes appear on its next draw.
     */
    public void setStrokeColor(int i) {
        this.strokeColor = Integer.valueOf(i);
    }

    /**
     * The arguments are, in order: stroke width in pixels, color, join, and miter limit.
     */
    public void setStrokeStyle(float f, int i, Paint.Join join, float f2) {
        this.strokeWidth = f;
        this.strokeColor = Integer.valueOf(i);
        this.strokeJoin = join;
        this.strokeMiter = f2;
    }

    public StrokeTextView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        applyAttributes(attributeSet);
    }

    public StrokeTextView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        applyAttributes(attributeSet);
    }
}
