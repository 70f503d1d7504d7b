package com.draviria.joyride.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.draviria.joyride.R;

import app.ui.room.ActionButtonClickListener;

/**
 * Button with a text label over a load animation; a tap plays the animation (or the "Sent" look
 * when markSentOnClick is set) and then reports to the OnActionClick listener.
 */
public class ActionButtonView extends FrameLayout {

    public interface OnActionClick {
        void onClick();
    }

    public View loadBtnContainer;
    public TextView loadBtnTextView;
    public View loadAnimationView;
    public boolean markSentOnClick;
    public OnActionClick clickListener;

    public ActionButtonView(Context context) {
        this(context, null);
    }

    public ActionButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_action_button, this, true);
        loadBtnContainer = findViewById(R.id.load_btn_container);
        loadBtnTextView = findViewById(R.id.load_btn_text);
        loadAnimationView = findViewById(R.id.load_animation_view);
        setOnClickListener(new ActionButtonClickListener(this));
    }

    public void setOnActionClickListener(OnActionClick listener) {
        this.clickListener = listener;
    }

    /** Shows one state of the button; only a state that markSentOnClick takes taps. */
    public void draw(String text, String emoji, int background, boolean markSentOnClick) {
        this.markSentOnClick = markSentOnClick;
        loadBtnContainer.setBackgroundResource(background);
        loadBtnTextView.setText(emoji + " " + text);
        setClickable(markSentOnClick);
    }
}
