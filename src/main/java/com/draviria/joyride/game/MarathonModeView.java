/*
 * Custom ConstraintLayout that inflates the show_marathon_mode layout into itself and exposes a
 * title, a subtitle and a single action button. Every constructor calls init, so the three view
 * fields are filled before setContent can be used.
 */
package com.draviria.joyride.game;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.draviria.joyride.R;

public class MarathonModeView extends ConstraintLayout {


    public TextView titleView;
    public TextView subtitleView;
    public Button actionButton;

    public MarathonModeView(Context context) {
        super(context);
        init(null);
    }

    /**
     * An empty or null actionText hides the button entirely. Otherwise the button is shown, made
     * clickable and wired to actionListener. Hiding the button does not clear a listener set by an
     * earlier call.
     */
    public void setContent(String mainText, String subText, String actionText, OnClickListener actionListener) {
        this.titleView.setText(mainText);
        this.subtitleView.setText(subText);
        if (TextUtils.isEmpty(actionText)) {
            this.actionButton.setVisibility(GONE);
        } else {
            this.actionButton.setText(actionText);
            this.actionButton.setClickable(true);
            this.actionButton.setVisibility(VISIBLE);
            this.actionButton.setOnClickListener(actionListener);
        }
    }

    public final void init(AttributeSet attrs) {
        // Passing this as the parent attaches the inflated layout to this view and returns this
        // view, so the lookups below search its new children.
        View root = LayoutInflater.from(getContext()).inflate(R.layout.show_marathon_mode, this);
        titleView = root.findViewById(R.id.tv_title);
        subtitleView = root.findViewById(R.id.tv_subtitle);
        actionButton = root.findViewById(R.id.btn_lets_go);
    }

    public MarathonModeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public MarathonModeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

}
