package com.draviria.joyride.gue.launchpadinfostep;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * An overlay of one colour with a hole through which what lies below shows: setCutOut gives the
 * hole in window coordinates, its corner radius and the colour. With shouldRoundCorner the view
 * and its children are drawn inside a rectangle with fully rounded ends.
 */
public class CutOutView extends FrameLayout {
    public boolean shouldRoundCorner;
    public RectF cutOut;
    public int cornerRadius;
    public final Paint overlayPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Path path = new Path();
    public final RectF bounds = new RectF();

    public CutOutView(Context context) {
        this(context, null);
    }

    public CutOutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public void setShouldRoundCorner(boolean shouldRoundCorner) {
        this.shouldRoundCorner = shouldRoundCorner;
        invalidate();
    }

    public void setCutOut(RectF windowRect, int cornerRadius, int color) {
        this.cutOut = new RectF(windowRect);
        this.cornerRadius = cornerRadius;
        overlayPaint.setColor(color);
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (cutOut == null) {
            return;
        }
        int[] location = new int[2];
        getLocationInWindow(location);
        RectF hole = new RectF(cutOut);
        hole.offset(-location[0], -location[1]);
        path.reset();
        path.setFillType(Path.FillType.EVEN_ODD);
        path.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        path.addRoundRect(hole, cornerRadius, cornerRadius, Path.Direction.CW);
        int save = canvas.save();
        if (shouldRoundCorner) {
            bounds.set(0, 0, getWidth(), getHeight());
            float radius = Math.min(getWidth(), getHeight()) / 2f;
            Path clip = new Path();
            clip.addRoundRect(bounds, radius, radius, Path.Direction.CW);
            canvas.clipPath(clip);
        }
        canvas.drawPath(path, overlayPaint);
        canvas.restoreToCount(save);
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        if (!shouldRoundCorner) {
            super.dispatchDraw(canvas);
            return;
        }
        bounds.set(0, 0, getWidth(), getHeight());
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        Path clip = new Path();
        clip.addRoundRect(bounds, radius, radius, Path.Direction.CW);
        int save = canvas.save();
        canvas.clipPath(clip);
        super.dispatchDraw(canvas);
        canvas.restoreToCount(save);
    }
}
