/*
 * A chat list that fades only at its top edge and reports short taps on it to the launch pad
 * screen. Touch down records the position. On touch up, movement within touchSlop on both axes
 * counts as a tap and calls LaunchPadActivity.onVideoTapped. Every event is still passed to
 * RecyclerView, so scrolling works as usual.
 */
package com.draviria.joyride.game.gameshow.chat;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.draviria.joyride.launchpad.LaunchPadActivity;

import app.support.AppUtils;

public class FadingEdgeTopRecyclerView extends RecyclerView {

    public FadingEdgeTopRecyclerView(Context context) {
        super(context);
    }

    public FadingEdgeTopRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public FadingEdgeTopRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public float touchDownX;
    public float touchDownY;
    /**
     * Measured in pixels, the same unit as MotionEvent coordinates.
     */
    public int touchSlop = 5;

    @Override
    public boolean onTouchEvent(MotionEvent e) {

        // getAction is not masked, so multi-touch pointer events match neither case.
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDownX = e.getX();
                touchDownY = e.getY();
                break;

            case MotionEvent.ACTION_UP:
                float x1 = e.getX();
                float y1 = e.getY();
                float x2 = touchDownX;
                float y2 = touchDownY;

                float dx = Math.abs(x2 - x1);
                float dy = Math.abs(y2 - y1);

                // Example: down at (100, 200) and up at (103, 198) gives dx 3 and dy 2, a tap; up
                // at (100, 210) gives dy 10, which is treated as a scroll.
                boolean isClick = dx <= touchSlop && dy <= touchSlop;

                if (isClick) {
                    Activity activity = AppUtils.getCurrentActivity();
                    if (activity != null && activity instanceof LaunchPadActivity) {
                        ((LaunchPadActivity) activity).onVideoTapped();
                    }
                }
                break;
        }

        return super.onTouchEvent(e);
    }

    /**
     * Zero strength turns off the bottom fade, leaving only the top edge faded when fading edges
     * are enabled.
     */
    @Override
    public float getBottomFadingEdgeStrength() {
        return 0.0f;
    }

}
