package com.draviria.joyride.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The rounds (lives) of a game in a row of dots: setUp gives how many there are, showCount how
 * many are left; the spent ones are drawn hollow.
 */
public class GameLifeView extends View {
    public int total;
    public int remaining;
    public final Paint filled = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint hollow = new Paint(Paint.ANTI_ALIAS_FLAG);

    public GameLifeView(Context context) {
        this(context, null);
    }

    public GameLifeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        filled.setColor(Color.WHITE);
        hollow.setColor(Color.WHITE);
        hollow.setStyle(Paint.Style.STROKE);
        hollow.setStrokeWidth(2f * getResources().getDisplayMetrics().density);
    }

    /** Starts with all lives left. */
    public void setUp(int total) {
        this.total = total;
        this.remaining = total;
        invalidate();
    }

    public void showCount(int remaining) {
        this.remaining = remaining;
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (total <= 0) {
            return;
        }
        float slot = getWidth() / (float) total;
        float radius = Math.min(slot, getHeight()) / 2f - hollow.getStrokeWidth();
        for (int i = 0; i < total; i++) {
            canvas.drawCircle(slot * i + slot / 2f, getHeight() / 2f, radius, i < remaining ? filled : hollow);
        }
    }
}
