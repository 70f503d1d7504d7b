package com.draviria.joyride.crop;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

import com.draviria.joyride.R;

import app.Styleables;

/**
 * Dims the whole view, clears a frame-shaped hole with drawCutout, then draws guides. Subclasses
 * define the shape.
 */
public abstract class CropOverlay extends FrameLayout {
    public final Paint backgroundPaint;
    public final Paint cutoutPaint;
    public RectF frame;
    public final Paint guidePaint;

    public abstract void drawCutout(Canvas canvas, Paint paint);

    public abstract void drawGuides(Canvas canvas, Paint paint);

    public CropOverlay(Context context, AttributeSet attributeSet, int i, AttributeSet attributeSet2) {
        super(context, attributeSet, i);
        float f;
        boolean z = true;
        if (attributeSet2 != null) {
            TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attributeSet2, Styleables.CropOverlay, 0, 0);
            try {
                // Attribute 0 is a fraction of full opacity with a default of 0.8, and 255 * 0.8 =
                // 204 matches the no-attributes case. Attribute 1 turns guides on or off.
                f = ((float) 255) * obtainStyledAttributes.getFraction(0, 1, 1, 0.8f);
                z = obtainStyledAttributes.getBoolean(1, true);
            } finally {
                obtainStyledAttributes.recycle();
            }
        } else {
            f = 204.0f;
        }
        // FrameLayout skips onDraw by default, and this line enables it.
        setWillNotDraw(false);
        // Layer type 2 is a hardware layer. The CLEAR cutout needs its own layer to erase only
        // this view's dimming rather than what lies beneath.
        setLayerType(2, null);
        Paint paint = new Paint();
        Paint paint3 = null;
        paint.setColor(ContextCompat.getColor(context, android.R.color.black));
        paint.setAlpha((int) f);
        this.backgroundPaint = paint;
        Paint paint2 = new Paint();
        paint2.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        this.cutoutPaint = paint2;
        // With guides off, guidePaint stays null and onDraw skips drawGuides.
        if (z) {
            paint3 = new Paint();
            paint3.setStrokeWidth(5.0f);
            paint3.setStyle(Paint.Style.STROKE);
            paint3.setColor(ContextCompat.getColor(context, R.color.hint_text_color));
        }
        this.guidePaint = paint3;
    }

    public void drawBackground(Canvas canvas, Paint paint) {
        canvas.drawRect(0.0f, 0.0f, (float) getWidth(), (float) getHeight(), this.backgroundPaint);
    }

    /**
     * Does not invalidate, so a new frame appears only on the next draw.
     */
    public final void setFrame(RectF rectF) {
        this.frame = rectF;
    }

    public final RectF getFrame() {
        return this.frame;
    }

    @Override
    public final void setLayerType(int i, Paint paint) {
        super.setLayerType(i, paint);
    }

    @Override
    public final void setWillNotDraw(boolean willNotDraw) {
        super.setWillNotDraw(willNotDraw);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The order matters: the cutout must come after the background it clears, and the guides
        // go on top.
        drawBackground(canvas, this.backgroundPaint);
        drawCutout(canvas, this.cutoutPaint);
        Paint paint = this.guidePaint;
        if (paint != null) {
            drawGuides(canvas, paint);
        }
    }
}
