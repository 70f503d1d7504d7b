/*
 * Extends RecyclerView so that a press landing on empty space rather than on any item view
 * notifies a registered listener. The event is still handed to the superclass afterwards, so
 * scrolling and item touches behave as usual.
 */
package com.draviria.joyride.game.gameshow.custom.socialMenu.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SocialMenuRecyclerView extends RecyclerView {
    public OnNoChildClickListener noChildClickListener;

    public interface OnNoChildClickListener {
        void onNoChildClick();
    }

    public SocialMenuRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Only the initial press is tested, so the callback fires once per gesture and not for
        // each move or lift.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View childUnder = findChildViewUnder(event.getX(), event.getY());
            // Check if the touch is outside all the children
            if (childUnder == null) {
                if (noChildClickListener != null) {
                    noChildClickListener.onNoChildClick();
                }
            }
        }
        return super.dispatchTouchEvent(event);
    }

    public void setOnNoChildClickListener(OnNoChildClickListener listener) {
        this.noChildClickListener = listener;
    }
}
