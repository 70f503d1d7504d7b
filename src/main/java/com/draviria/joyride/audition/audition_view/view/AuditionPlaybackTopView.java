package com.draviria.joyride.audition.audition_view.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import kotlin.jvm.functions.Function0;

/**
 * Bar above the entry pager: a back control, the audition name and an overflow control for the
 * entry on screen.
 */
public class AuditionPlaybackTopView extends LinearLayout {
    public final TextView backView;
    public final TextView titleView;
    public final TextView overflowView;

    public AuditionPlaybackTopView(Context context) {
        this(context, null);
    }

    public AuditionPlaybackTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        backView = new TextView(context);
        backView.setText("\u2039");
        titleView = new TextView(context);
        titleView.setLayoutParams(new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        overflowView = new TextView(context);
        overflowView.setText("\u22ee");
        addView(backView);
        addView(titleView);
        addView(overflowView);
    }

    public final void bindTopView(String title, Function0<?> onBack) {
        setAuditionTitle(title);
        backView.setOnClickListener(v -> onBack.invoke());
    }

    public final void setAuditionTitle(String title) {
        titleView.setText(title);
    }

    public final void setOverFlowClickListener(Function0<?> listener) {
        overflowView.setOnClickListener(v -> listener.invoke());
    }
}
