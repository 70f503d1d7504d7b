/*
 * Custom view that draws a circular progress ring: a full oval in the background paint, with an
 * arc over it whose sweep is progress as a share of max_value, starting at 12 o'clock (-90
 * degrees). ObjectAnimator animates the "progress" property by calling setProgress by name, which
 * is why that setter carries @Keep. onMeasure makes the view square and insets the arc bounds by
 * half the wider stroke so no stroke is clipped at the edges.
 */
package com.draviria.joyride.views;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.annotation.Keep;

import com.draviria.joyride.R;

import app.Styleables;

public class CircularProgressBar extends View {
    public float progress = 0;
    /**
     * Field initializers run after the View superclass constructor, so getResources is ready for
     * these default widths; the styled attributes may then override them.
     */
    public float progressBarWidth = getResources().getDimension(R.dimen.default_stroke_width);
    public float backgroundProgressBarWidth = getResources().getDimension(R.dimen.default_background_stroke_width);
    public RectF arcBounds = new RectF();
    public Paint progressPaint;
    public Paint backgroundPaint;
    public int color = Color.BLACK;
    public int backgroundColor = Color.GRAY;
    public int max_value = 100;
    public int startAngle = -90;
    public ObjectAnimator animator;
    public boolean reverseTimerDirection = false;

    public CircularProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Attributes are read by their index in the Styleables array. recycle in the finally block
        // returns the TypedArray even if a read throws.
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, Styleables.CircularProgressBar, 0, 0);
        try {
            progress = a.getFloat(2, progress);
            progressBarWidth = a.getDimension(4, progressBarWidth);
            backgroundProgressBarWidth = a.getDimension(1, backgroundProgressBarWidth);
            color = a.getInt(3, color);
            backgroundColor = a.getInt(0, backgroundColor);
        } finally {
            a.recycle();
        }


        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backgroundPaint.setColor(backgroundColor);
        backgroundPaint.setStyle(Paint.Style.STROKE);
        backgroundPaint.setStrokeWidth(backgroundProgressBarWidth);

        progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        progressPaint.setColor(color);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(progressBarWidth);
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public float getBackgroundProgressBarWidth() {
        return backgroundProgressBarWidth;
    }

    public int getColor() {
        return color;
    }

    public int getMax_value() {
        return max_value;
    }

    public float getProgress() {
        return progress;
    }

    public float getProgressBarWidth() {
        return progressBarWidth;
    }

    /**
     * Uses a fixed 1500 ms linear animation.
     */
    public void setProgressWithAnimation(float newProgress) {
        animateToProgress(newProgress, 1500);
    }

    public void animateToProgress(float newProgress, int durationMS) {
        animateToProgressThen(newProgress, durationMS, null);
    }

    public void animateToProgressThen(float newProgress, int durationMS, final Runnable onEnd) {
        // Cancelling first keeps two animators from writing progress at the same time.
        cancelAnimation();
        // With only an end value given, the animator starts from the current getProgress value.
        animator = ObjectAnimator.ofFloat(this, "progress", newProgress);
        animator.setDuration(durationMS);
        animator.setInterpolator(new LinearInterpolator());
        animator.start();

        if (onEnd != null) {
            // Android Animator also sends onAnimationEnd after a cancel, so onEnd also runs when a
            // later animate call or cancelAnimation stops this animation early.
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    onEnd.run();
                }

                @Override
                public void onAnimationCancel(Animator animator) {
                }

                @Override
                public void onAnimationRepeat(Animator animator) {
                }
            });
        }
    }

    public void cancelAnimation() {
        if (animator != null)
            animator.cancel();
    }

    public void pauseAnimation() {
        if (animator != null)
            animator.pause();
    }

    public void resumeAnimation() {
        if (animator != null)
            animator.resume();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The paints use STROKE style, so this draws a ring, not a filled disc.
        canvas.drawOval(arcBounds, backgroundPaint);
        // For example, progress 25 with max 100 gives 90 degrees: the arc runs clockwise from 12
        // to 3 o'clock, or counter-clockwise to 9 o'clock when reverseTimerDirection is set.
        float angle = 360 * progress / max_value;

        float sweep = angle;
        if (reverseTimerDirection) {
            sweep = -angle;
        }
        canvas.drawArc(arcBounds, startAngle, sweep, false, progressPaint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = getDefaultSize(getSuggestedMinimumHeight(),
                heightMeasureSpec);
        int width = getDefaultSize(getSuggestedMinimumWidth(),
                widthMeasureSpec);
        // For example, a 200x150 measure gives a 150x150 view; with strokes of 10 and 6 the
        // half-stroke is 5, so the arc bounds are 5,5 to 145,145.
        int min = Math.min(width, height);
        setMeasuredDimension(min, min);
        float strokeWidth = progressBarWidth > backgroundProgressBarWidth ? progressBarWidth : backgroundProgressBarWidth;
        float halfStrokeWith = strokeWidth / 2.0f;
        arcBounds.set(0 + halfStrokeWith, 0 + halfStrokeWith, min - halfStrokeWith, min - halfStrokeWith);
    }

    @Override
    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
        backgroundPaint.setColor(backgroundColor);
        invalidate();
        requestLayout();
    }

    public void setBackgroundProgressBarWidth(float backgroundProgressBarWidth) {
        this.backgroundProgressBarWidth = backgroundProgressBarWidth;
        backgroundPaint.setStrokeWidth(backgroundProgressBarWidth);
        // Layout is requested because onMeasure derives the arc bounds from the stroke widths.
        requestLayout();
        invalidate();
    }

    public void setColor(int color) {
        this.color = color;
        progressPaint.setColor(color);
        invalidate();
        requestLayout();
    }

    /**
     * Nothing is redrawn here and the current progress is not re-clamped; the new maximum takes
     * effect on the next draw.
     */
    public void setMax_value(int max_value) {
        this.max_value = max_value;
    }

    @Keep
    public void setProgress(float progress) {
        // Only values above max_value are clamped, so 150 with max 100 is stored as 100, a full
        // circle; smaller values, negatives included, are kept as given.
        this.progress = progress <= max_value ? progress : max_value;
        invalidate();
    }

    public void setProgressBarWidth(float progressBarWidth) {
        this.progressBarWidth = progressBarWidth;
        progressPaint.setStrokeWidth(progressBarWidth);
        requestLayout();
        invalidate();
    }

    /**
     * No redraw is requested; the direction applies from the next onDraw.
     */
    public void setReverseTimerDirection(boolean reverseTimerDirection) {
        this.reverseTimerDirection = reverseTimerDirection;
    }
}
