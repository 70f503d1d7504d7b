package com.draviria.joyride.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A tooltip bubble with a pointer at its bottom edge. init() sets up the bubble; show() pops it
 * in and gently bobs it so it catches the eye.
 */
public class ToolTipView extends FrameLayout {

    private static final float CORNER_RADIUS_DP = 6f;
    private static final float ARROW_SIZE_DP = 8f;
    private static final long POP_DURATION_MS = 250L;
    private static final long BOB_DURATION_MS = 600L;

    private final Paint bubblePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bubbleBounds = new RectF();
    private final Path arrowPath = new Path();
    private float cornerRadius;
    private float arrowSize;

    public ToolTipView(Context context) {
        this(context, null);
    }

    public ToolTipView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init() {
        float density = getResources().getDisplayMetrics().density;
        cornerRadius = CORNER_RADIUS_DP * density;
        arrowSize = ARROW_SIZE_DP * density;
        bubblePaint.setColor(Color.WHITE);
        setWillNotDraw(false);
        setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), getPaddingBottom() + (int) arrowSize);
    }

    public void show() {
        if (arrowSize == 0) {
            init();
        }
        animate().cancel();
        setAlpha(0f);
        setScaleX(0.6f);
        setScaleY(0.6f);
        setTranslationY(0f);
        animate().alpha(1f).scaleX(1f).scaleY(1f).setDuration(POP_DURATION_MS).withEndAction(new Runnable() {
            @Override
            public void run() {
                animate().translationY(-arrowSize / 2).setDuration(BOB_DURATION_MS).withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        animate().translationY(0f).setDuration(BOB_DURATION_MS);
                    }
                });
            }
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float bottom = getHeight() - arrowSize;
        if (bottom > 0) {
            bubbleBounds.set(0, 0, getWidth(), bottom);
            canvas.drawRoundRect(bubbleBounds, cornerRadius, cornerRadius, bubblePaint);
            float centerX = getWidth() / 2f;
            arrowPath.reset();
            arrowPath.moveTo(centerX - arrowSize, bottom);
            arrowPath.lineTo(centerX, bottom + arrowSize);
            arrowPath.lineTo(centerX + arrowSize, bottom);
            arrowPath.close();
            canvas.drawPath(arrowPath, bubblePaint);
        }
        super.onDraw(canvas);
    }
}
