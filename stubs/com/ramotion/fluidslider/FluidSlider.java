// Stand-in for Ramotion's FluidSlider widget (com.ramotion.fluidslider, not served here; obfuscated fields p = the
// thumb's rectangle, s = the bubble's rectangle): a bar with a draggable thumb reporting its position from 0 to 1.
package com.ramotion.fluidslider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public class FluidSlider extends View {

    public final RectF p = new RectF();
    public final RectF s = new RectF();

    private final float density;
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint bubbleTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float position = 0.5f;
    private String startText = "";
    private String endText = "";
    private String bubbleText = "";
    private boolean sliderEnabled = true;
    private Function0<Unit> beginTrackingListener;
    private Function1<Float, Unit> positionListener;

    public FluidSlider(Context context) {
        this(context, null);
    }

    public FluidSlider(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        barPaint.setColor(Color.parseColor("#6168E7"));
        thumbPaint.setColor(Color.WHITE);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(12 * density);
        bubbleTextPaint.setColor(Color.BLACK);
        bubbleTextPaint.setTextAlign(Paint.Align.CENTER);
        bubbleTextPaint.setTextSize(12 * density);
    }

    /** The height the slider asks for: the bar plus room for the bubble above it. */
    public int getDesiredHeight() {
        return (int) (96 * density);
    }

    public void setTextFont(Typeface typeface) {
        textPaint.setTypeface(typeface);
        bubbleTextPaint.setTypeface(typeface);
        invalidate();
    }

    public void setGradientBar(Shader shader) {
        barPaint.setShader(shader);
        invalidate();
    }

    public void setColorBar(int color) {
        barPaint.setColor(color);
        invalidate();
    }

    public void setStartText(String text) {
        startText = text != null ? text : "";
        invalidate();
    }

    public void setEndText(String text) {
        endText = text != null ? text : "";
        invalidate();
    }

    public void setBubbleText(String text) {
        bubbleText = text != null ? text : "";
        invalidate();
    }

    public void setBubbleTextSize(float size) {
        bubbleTextPaint.setTextSize(size);
        invalidate();
    }

    public void setSliderEnable(boolean enabled) {
        sliderEnabled = enabled;
    }

    public void setBeginTrackingListener(Function0<Unit> listener) {
        beginTrackingListener = listener;
    }

    public void setPositionListener(Function1<Float, Unit> listener) {
        positionListener = listener;
    }

    public float getPosition() {
        return position;
    }

    /** Moves the thumb to position (0 to 1) and reports it. */
    public void setPosition(float position) {
        this.position = Math.max(0f, Math.min(1f, position));
        placeThumb();
        invalidate();
        if (positionListener != null) {
            positionListener.invoke(this.position);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(getDesiredHeight(), heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        placeThumb();
    }

    private float barTop() {
        return getHeight() - 56 * density;
    }

    private void placeThumb() {
        float size = 40 * density;
        float travel = Math.max(0f, getWidth() - size);
        float left = travel * position;
        float top = barTop() + 8 * density;
        p.set(left, top, left + size, top + size);
        s.set(left, top - size - 8 * density, left + size, top - 8 * density);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float barTop = barTop();
        canvas.drawRect(0, barTop, getWidth(), getHeight(), barPaint);
        float textY = getHeight() - 20 * density;
        canvas.drawText(startText, 16 * density, textY, textPaint);
        canvas.drawText(endText, getWidth() - 16 * density - textPaint.measureText(endText), textY, textPaint);
        canvas.drawOval(s, thumbPaint);
        canvas.drawText(bubbleText, s.centerX(), s.centerY() - (bubbleTextPaint.descent() + bubbleTextPaint.ascent()) / 2f,
                bubbleTextPaint);
        canvas.drawOval(p, thumbPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!sliderEnabled) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (beginTrackingListener != null) {
                    beginTrackingListener.invoke();
                }
                // fall through: the thumb jumps to the touch
            case MotionEvent.ACTION_MOVE:
                float size = p.width() > 0 ? p.width() : 40 * density;
                float travel = Math.max(1f, getWidth() - size);
                setPosition((event.getX() - size / 2f) / travel);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
