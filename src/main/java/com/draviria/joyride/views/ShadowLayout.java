package com.draviria.joyride.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A frame that draws a soft rounded shadow under its content.
 */
public class ShadowLayout extends FrameLayout {

    private static final float CORNER_RADIUS_DP = 8f;
    private static final float SHADOW_RADIUS_DP = 4f;
    private static final float SHADOW_DY_DP = 2f;

    private final Paint shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF shadowBounds = new RectF();
    private final float cornerRadius;
    private final float shadowRadius;

    public ShadowLayout(Context context) {
        this(context, null);
    }

    public ShadowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        cornerRadius = CORNER_RADIUS_DP * density;
        shadowRadius = SHADOW_RADIUS_DP * density;
        shadowPaint.setColor(Color.WHITE);
        shadowPaint.setShadowLayer(shadowRadius, 0, SHADOW_DY_DP * density, Color.argb(64, 0, 0, 0));
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        setWillNotDraw(false);
        int padding = (int) shadowRadius;
        setPadding(padding, padding, padding, padding);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        shadowBounds.set(shadowRadius, shadowRadius, getWidth() - shadowRadius, getHeight() - shadowRadius);
        if (shadowBounds.width() > 0 && shadowBounds.height() > 0) {
            canvas.drawRoundRect(shadowBounds, cornerRadius, cornerRadius, shadowPaint);
        }
        super.dispatchDraw(canvas);
    }
}
