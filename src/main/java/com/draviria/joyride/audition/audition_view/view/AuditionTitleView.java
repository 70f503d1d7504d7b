package com.draviria.joyride.audition.audition_view.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import kotlin.jvm.functions.Function0;

/**
 * Title row of the audition browse screen: the audition name with a share control. Featured and
 * friends auditions also get their own back control and a control to create an audition.
 */
public class AuditionTitleView extends LinearLayout {
    public final TextView backView;
    public final TextView titleView;
    public final TextView shareView;
    public final TextView createView;

    public AuditionTitleView(Context context) {
        this(context, null);
    }

    public AuditionTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        backView = new TextView(context);
        backView.setText("\u2039");
        titleView = new TextView(context);
        titleView.setLayoutParams(new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        shareView = new TextView(context);
        shareView.setText("Share");
        createView = new TextView(context);
        createView.setText("+");
        addView(backView);
        addView(titleView);
        addView(shareView);
        addView(createView);
    }

    /**
     * onBack may be null: the back control then stays hidden and the screen's own back button
     * applies.
     */
    public final void setupTitle(String title, boolean withCreate, Runnable onBack, Function0<?> onShare, Function0<?> onCreate) {
        titleView.setText(title);
        backView.setVisibility(onBack != null ? View.VISIBLE : View.GONE);
        backView.setOnClickListener(onBack != null ? v -> onBack.run() : null);
        shareView.setOnClickListener(v -> onShare.invoke());
        createView.setVisibility(withCreate ? View.VISIBLE : View.GONE);
        createView.setOnClickListener(v -> onCreate.invoke());
    }
}
