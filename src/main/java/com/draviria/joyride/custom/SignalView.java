package com.draviria.joyride.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A network signal icon: three bars rising left to right, the first `progress` of them in the
 * active colour and the rest grey.
 */
public class SignalView extends View {
    public static final int BAR_COUNT = 3;
    public int progress;
    public final Paint activePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint inactivePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SignalView(Context context) {
        this(context, null);
    }

    public SignalView(Context context, AttributeSet attrs) {
        super(context, attrs);
        activePaint.setColor(Color.GREEN);
        inactivePaint.setColor(Color.argb(255, 170, 170, 170));
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    public void setActiveColor(int alpha, int red, int green, int blue) {
        activePaint.setColor(Color.argb(alpha, red, green, blue));
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        float slot = getWidth() / (float) BAR_COUNT;
        float gap = slot / 4f;
        for (int i = 0; i < BAR_COUNT; i++) {
            float top = getHeight() - getHeight() * (i + 1) / (float) BAR_COUNT;
            canvas.drawRect(i * slot + gap / 2f, top, (i + 1) * slot - gap / 2f, getHeight(),
                    i < progress ? activePaint : inactivePaint);
        }
    }
}
