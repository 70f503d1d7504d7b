/*
 * Base for crop overlays: on each draw it dims the whole view, clears a hole in that dimming and,
 * when enabled, draws guide lines on top. Subclasses draw the hole and the guides from the frame
 * given to setFrame. The constructor builds the three paints once from optional styled attributes.
 */
package com.draviria.joyride.crop;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

import com.draviria.joyride.R;

import app.Styleables;

public abstract class CropOverlay extends FrameLayout {
    public final Paint backgroundPaint;
    public final Paint cutoutPaint;
    public RectF frame;
    public final Paint guidePaint;

    public abstract void drawCutout(Canvas canvas, Paint paint);

    public abstract void drawGuides(Canvas canvas, Paint paint);

    public CropOverlay(Context context, AttributeSet attributeSet, int defStyleAttr, AttributeSet overlayAttrs) {
        super(context, attributeSet, defStyleAttr);
        float backgroundAlpha;
        boolean showGuides = true;
        // Without overlay attributes the dimming alpha defaults to 204 and guides are on. With
        // them, attribute 0 is a fraction of 255 defaulting to 0.8, and attribute 1 switches
        // guides on or off.
        if (overlayAttrs != null) {
            TypedArray obtainStyledAttributes = context.obtainStyledAttributes(overlayAttrs, Styleables.CropOverlay, 0, 0);
            try {
                // getFraction with base 1 returns the raw fraction, so the default 0.8 becomes 0.8
                // × 255 = 204.
                backgroundAlpha = ((float) 255) * obtainStyledAttributes.getFraction(0, 1, 1, 0.8f);
                showGuides = obtainStyledAttributes.getBoolean(1, true);
            } finally {
                // The typed array is recycled in finally, so it is released even if a read throws.
                obtainStyledAttributes.recycle();
            }
        } else {
            backgroundAlpha = 204.0f;
        }
        setWillNotDraw(false);
        // The hardware layer matters: the CLEAR cutout needs its own layer to erase only
        // this view's dimming rather than what lies beneath.
        setLayerType(View.LAYER_TYPE_HARDWARE, null);
        Paint paint = new Paint();
        // guidePaint stays null when guides are off, and onDraw checks that null to skip
        // drawGuides.
        Paint guidePaint = null;
        paint.setColor(ContextCompat.getColor(context, android.R.color.black));
        paint.setAlpha((int) backgroundAlpha);
        this.backgroundPaint = paint;
        Paint cutoutPaint = new Paint();
        cutoutPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        this.cutoutPaint = cutoutPaint;
        if (showGuides) {
            guidePaint = new Paint();
            guidePaint.setStrokeWidth(5.0f);
            guidePaint.setStyle(Paint.Style.STROKE);
            guidePaint.setColor(ContextCompat.getColor(context, R.color.hint_text_color));
        }
        this.guidePaint = guidePaint;
    }

    public void drawBackground(Canvas canvas, Paint paint) {
        // This always fills with backgroundPaint and ignores the paint argument, so an override
        // must pick its own paint.
        canvas.drawRect(0.0f, 0.0f, (float) getWidth(), (float) getHeight(), this.backgroundPaint);
    }

    /**
     * This only stores the frame and does not request a redraw.
     */
    public final void setFrame(RectF frame) {
        this.frame = frame;
    }

    public final RectF getFrame() {
        return this.frame;
    }

    @Override
    public final void setLayerType(int layerType, Paint paint) {
        super.setLayerType(layerType, paint);
    }

    @Override
    public final void setWillNotDraw(boolean willNotDraw) {
        super.setWillNotDraw(willNotDraw);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Order matters: the CLEAR cutout erases pixels already drawn, so drawing it before the
        // background would leave nothing to cut. Guides come last so they sit on top of the hole.
        drawBackground(canvas, this.backgroundPaint);
        drawCutout(canvas, this.cutoutPaint);
        Paint paint = this.guidePaint;
        if (paint != null) {
            drawGuides(canvas, paint);
        }
    }
}
