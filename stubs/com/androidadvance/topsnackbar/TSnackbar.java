// Stand-in for the TopSnackbar widget (com.androidadvance.topsnackbar, not served here; obfuscated members c_3 = the
// layout, d_4 = the duration, c() = show, a(event) = dismiss): a bar shown at the top of a parent for a while.
package com.androidadvance.topsnackbar;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draviria.joyride.R;

public class TSnackbar {

    public static final int LENGTH_INDEFINITE = -2;
    public static final int LENGTH_SHORT = -1;
    public static final int LENGTH_LONG = 0;

    public static class SnackbarLayout extends LinearLayout {

        private final TextView messageView;
        private final Button actionView;

        public SnackbarLayout(Context context) {
            super(context);
            setOrientation(HORIZONTAL);
            messageView = new TextView(context);
            messageView.setId(R.id.snackbar_text);
            addView(messageView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            actionView = new Button(context);
            actionView.setVisibility(GONE);
            addView(actionView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        public TextView getMessageView() {
            return messageView;
        }

        public Button getActionView() {
            return actionView;
        }
    }

    private final ViewGroup parent;
    private final Handler handler = new Handler(Looper.getMainLooper());
    public final SnackbarLayout c_3;
    public int d_4 = LENGTH_SHORT;
    private final Runnable hide = () -> a(2);

    public TSnackbar(ViewGroup parent) {
        this.parent = parent;
        this.c_3 = new SnackbarLayout(parent.getContext());
    }

    /** Shows the bar at the top of the parent and hides it after the duration. */
    public void c() {
        if (c_3.getParent() == null) {
            ViewGroup.LayoutParams params;
            if (parent instanceof FrameLayout) {
                params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP);
            } else {
                params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            parent.addView(c_3, params);
        }
        handler.removeCallbacks(hide);
        if (d_4 != LENGTH_INDEFINITE) {
            handler.postDelayed(hide, d_4 == LENGTH_SHORT ? 1500 : d_4 == LENGTH_LONG ? 2750 : d_4);
        }
    }

    /** Dismisses the bar; event says why (e.g. 3 for a tap on its action). */
    public void a(int event) {
        handler.removeCallbacks(hide);
        ViewGroup current = (ViewGroup) c_3.getParent();
        if (current != null) {
            current.removeView(c_3);
        }
    }

    public boolean isShown() {
        return c_3.getParent() != null;
    }
}
