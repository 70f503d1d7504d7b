/*
 * Edit text that tells an optional listener about the back key before the input method handles it,
 * and then lets normal handling go on.
 */
package com.draviria.joyride.launchpad;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

import androidx.appcompat.widget.AppCompatEditText;

public class LpSearchEditText extends AppCompatEditText {

    public interface OnBackTapListener {
        void onBackTap();
    }

    public OnBackTapListener backTapListener;

    public LpSearchEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // The key action is not checked, so the listener runs for each back key event seen here,
        // whether down or up.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (backTapListener != null) {
                backTapListener.onBackTap();
            }
        }

        // Returning false leaves the event unconsumed, so the input method still handles back, for
        // example by closing the keyboard.
        return false;
    }

    public void setOnBackTapListener(OnBackTapListener listener) {
        this.backTapListener= listener;
    }
}
