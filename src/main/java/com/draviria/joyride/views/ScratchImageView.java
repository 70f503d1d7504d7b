package com.draviria.joyride.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

import app.ui.room.ScratchBitmapTask;

/**
 * An image covered by a grey layer that the user scratches off with a finger. After each stroke
 * the share of cleared pixels is measured off the main thread (ScratchBitmapTask), which reports
 * to the reveal listener.
 */
public class ScratchImageView extends AppCompatImageView {

    public interface IRevealListener {
        void onRevealed(ScratchImageView view);

        void onRevealPercentChangedListener(ScratchImageView view);
    }

    private static final float STROKE_WIDTH_DP = 12f;
    private static final float TOUCH_TOLERANCE = 4f;
    private static final int SCRATCH_COLOR = Color.rgb(176, 176, 176);

    public Bitmap scratchBitmap;
    public float revealPercent;
    public boolean revealThresholdReached;

    private Canvas scratchCanvas;
    private final Path erasePath = new Path();
    private final Paint erasePaint = new Paint();
    private final Paint bitmapPaint = new Paint(Paint.DITHER_FLAG);
    private float lastX;
    private float lastY;
    private boolean taskRunning;
    private IRevealListener revealListener;

    public ScratchImageView(Context context) {
        this(context, null);
    }

    public ScratchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        erasePaint.setAntiAlias(true);
        erasePaint.setDither(true);
        erasePaint.setStyle(Paint.Style.STROKE);
        erasePaint.setStrokeJoin(Paint.Join.ROUND);
        erasePaint.setStrokeCap(Paint.Cap.ROUND);
        erasePaint.setStrokeWidth(STROKE_WIDTH_DP * context.getResources().getDisplayMetrics().density);
        erasePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    public static void onRevealTaskDone(ScratchImageView view) {
        view.taskRunning = false;
    }

    public static IRevealListener getRevealListener(ScratchImageView view) {
        return view.revealListener;
    }

    public void setRevealListener(IRevealListener listener) {
        this.revealListener = listener;
    }

    public boolean isRevealed() {
        return revealPercent == 1;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w <= 0 || h <= 0) {
            return;
        }
        scratchBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        scratchCanvas = new Canvas(scratchBitmap);
        scratchCanvas.drawColor(SCRATCH_COLOR);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (scratchBitmap != null) {
            canvas.drawBitmap(scratchBitmap, 0, 0, bitmapPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (scratchCanvas == null) {
            return super.onTouchEvent(event);
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                erasePath.reset();
                erasePath.moveTo(x, y);
                lastX = x;
                lastY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(x - lastX) >= TOUCH_TOLERANCE || Math.abs(y - lastY) >= TOUCH_TOLERANCE) {
                    erasePath.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
                    lastX = x;
                    lastY = y;
                    scratchCanvas.drawPath(erasePath, erasePaint);
                }
                break;
            case MotionEvent.ACTION_UP:
                erasePath.lineTo(lastX, lastY);
                scratchCanvas.drawPath(erasePath, erasePaint);
                erasePath.reset();
                checkRevealed();
                break;
            default:
                return false;
        }
        invalidate();
        return true;
    }

    private void checkRevealed() {
        if (isRevealed() || revealListener == null || taskRunning) {
            return;
        }
        taskRunning = true;
        new ScratchBitmapTask(this).execute(0, 0, scratchBitmap.getWidth(), scratchBitmap.getHeight());
    }
}
