/*
 * Draws a row of dot views as a page indicator. setPageCount rebuilds the dots with the first one
 * marked, and setCurrentPage resizes them so that exactly one dot is large. Sizes are raw pixel
 * values, not scaled for screen density.
 */
package com.draviria.joyride.game.gameshow.featured.views;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.RequiresApi;

import com.draviria.joyride.R;

public class JRPageControl extends LinearLayout {

    public JRPageControl(Context context) {
        super(context);
    }

    public JRPageControl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public JRPageControl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public JRPageControl(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Selected dots are 30x30 pixels with an 8-pixel left margin, centred in the row.
     */
    private LayoutParams getParamsForSelectedDot() {
        LayoutParams params = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.height = 30;
        params.width = 30;
        params.setMargins(8,0,0,0);
        params.gravity = Gravity.CENTER;
        return  params;
    }

    /**
     * Unselected dots are 20x20 with the same margin, so a change of selection only changes size.
     */
    private LayoutParams getParamsForUnselectedDot() {
        LayoutParams params = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.height = 20;
        params.width = 20;
        params.setMargins(8, 0, 0,0);
        params.gravity = Gravity.CENTER;

        return params;
    }

    public void setPageCount(int count) {
        // Existing dots are dropped first, so calling this twice leaves count dots, not the sum; a
        // count of zero or less leaves the row empty.
        removeDots();
        for (int i = 0; i < count; i++) {
            View view = getCircularView();
            view.setLayoutParams(getParamsForUnselectedDot());
            if (i == 0) {
                view.setBackgroundColor(getResources().getColor(R.color.white));
                view.setLayoutParams(getParamsForSelectedDot());
            }
            // Every dot ends up with this same drawable; the first dot differs only by its larger
            // params.
            view.setBackgroundResource(R.drawable.rounded_background_white);
            addView(view);
        }
    }

    public void setCurrentPage(int currentPage) {
        // An index past the last dot leaves every dot as it is, while a negative index matches no
        // dot, so all become small. Example with 3 dots and page 1: dot 1 gets 30x30 and dots 0
        // and 2 get 20x20.
        if(currentPage >= getChildCount()) return;
        for (int i = 0; i < getChildCount(); i++) {
            View dot = getChildAt(i);
            if (i == currentPage) {
                dot.setLayoutParams(getParamsForSelectedDot());
                dot.setBackgroundResource(R.drawable.rounded_background_white);
            } else {
                dot.setLayoutParams(getParamsForUnselectedDot());
                dot.setBackgroundResource(R.drawable.rounded_background_white);
            }
        }
    }

    public View getCircularView() {
        View view = new View(getContext());
        view.setBackgroundColor(getResources().getColor(R.color.page_control_disabledWhite));
        return view;
    }

    public void removeDots() {
        removeAllViews();
    }
}
