/*
 * Inflates a labelled progress bar into this layout and keeps its fill and colour in step with a
 * progress/maximum pair. applyStyle sets the colours and fillScale first, updateProgress then
 * rescales each value into the bar's 0 to 100 range and turns the fill green once it is full, and
 * setCompleted pins the bar at 100 and sets frozen so that later updateProgress calls leave it as
 * it is.
 */
package com.draviria.joyride.views;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.draviria.joyride.R;

public class GenericProgressBar extends ConstraintLayout {
    public ProgressBar progressBar;
    public TextView leftLabel, rightLabel;
    public View separator;
    /**
     * Ceiling, out of 100, for a bar that is not yet complete; applyStyle sets 80 when the right
     * label is shown and 100 when it is not.
     */
    public float fillScale = 80;
    /**
     * Set by setCompleted and never cleared in this class; while true, updateProgress returns at
     * once.
     */
    public boolean frozen;

    public GenericProgressBar(Context context) {
        super(context);
        initViews();
    }

    public GenericProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public GenericProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public final void initViews() {
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        View parentView = layoutInflater.inflate(R.layout.view_qualifyier_generic, this);
        leftLabel = parentView.findViewById(R.id.tvLeft);
        rightLabel = parentView.findViewById(R.id.tvRight);
        progressBar = parentView.findViewById(R.id.pbFillerBar);
        separator = parentView.findViewById(R.id.v_progress_separator);
    }

    public void updateProgress(int max, int progress, String leftContent, String rightContent) {
        if(frozen)
            return;

        int scaledProgress = 100;

        leftLabel.setText(leftContent);
        rightLabel.setText(rightContent);

        // Only an unfinished value is scaled. Progress at or above max keeps 100, so a max of 0
        // with non-negative progress gives a full green bar rather than a division by zero.
        if(progress < max) {
            // The float product is truncated to int before the integer division. With fillScale
            // 80, progress 3 and max 4 this gives 240 / 4 = 60, so the bar stays below 80 and
            // jumps to 100 only when complete.
            scaledProgress = (int) (progress * fillScale) / max;
        }

        progressBar.setProgress(scaledProgress);

        if(scaledProgress == 100) {
            setProgressDrawable(R.color.joyride_green);
        }
    }

    public void setCompleted(int max, int progress, String left, String right) {
        frozen = true;
        leftLabel.setText(left);
        rightLabel.setText(right);
        progressBar.setProgress(100);
        if(progress >= max)
            setProgressDrawable(R.color.joyride_green);
        else
            setProgressDrawable(R.color.joyride_pink);
    }

    public void setBackgroundDrawable(int color) {
        // mutate gives this bar its own drawable state, so recolouring does not reach other views
        // built from the same resource. The progress drawable must be a LayerDrawable whose
        // background layer is a GradientDrawable, or the casts throw ClassCastException.
        LayerDrawable progressDrawable = (LayerDrawable) progressBar.getProgressDrawable().mutate();
        GradientDrawable drawableItem = (GradientDrawable) progressDrawable.findDrawableByLayerId(R.id.background);
        drawableItem.setColor(ContextCompat.getColor(getContext(), color));

        progressBar.setProgressDrawable(progressDrawable);
    }

    public void setProgressDrawable(int color) {
        LayerDrawable progressDrawable = (LayerDrawable) progressBar.getProgressDrawable().mutate();
        // Layer index 1 is the one tinted; SRC_IN keeps that layer's shape and replaces its
        // colour.
        Drawable drawableItem = progressDrawable.getDrawable(1);
        drawableItem.setColorFilter(ContextCompat.getColor(getContext(), color), PorterDuff.Mode.SRC_IN);

        progressBar.setProgressDrawable(progressDrawable);
    }

    /**
     * Both colour arguments are colour resource ids. Hiding the right label only goes one way:
     * passing true later restores fillScale to 80 but not the visibility, bias or text size.
     */
    public void applyStyle(int backGroundColor, int progress, boolean withRightLabel) {
        setBackgroundDrawable(backGroundColor);
        setProgressDrawable(progress);
        if(!withRightLabel) {
            separator.setVisibility(GONE);
            rightLabel.setVisibility(GONE);
            LayoutParams params = (LayoutParams) leftLabel.getLayoutParams();
            params.horizontalBias = 0.5f;
            leftLabel.setLayoutParams(params);
            leftLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        }
        fillScale = withRightLabel?80:100;
    }
}
