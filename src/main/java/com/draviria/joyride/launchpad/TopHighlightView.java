/*
 * A banner view inflated from top_highlight_view, whose visibility and text follow a
 * TopHighlightBeakListener state object unless an app parameter disables it. Taps are forwarded to
 * an optional ViewTapListener.
 */
package com.draviria.joyride.launchpad;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.draviria.joyride.R;
import com.draviria.joyride.models.AppParamModel;

import org.greenrobot.eventbus.EventBus;

import app.adjust.request.Notification;
import app.launchpad.TopHighlightBeakListener;

public class TopHighlightView extends ConstraintLayout {

    public interface ViewTapListener {
        void onViewTapped();
    }

    public View rootView;
    public TextView highlightText;
    public ViewTapListener tapListener;
    public TopHighlightBeakListener highlightState;

    public TopHighlightView(Context context) {
        super(context);
        initViews();
    }

    public TopHighlightView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public TopHighlightView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    /**
     * All constructors end here. highlightState must be created before refresh, because refresh
     * reads it. inflate with this as the parent returns this view, so the click listener covers
     * the whole banner. Taps that happen before setTapListener is called are ignored.
     */
    public void initViews() {
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.top_highlight_view, this);
        highlightText = rootView.findViewById(R.id.textView);
        highlightState = new TopHighlightBeakListener(this);
        rootView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (tapListener != null) {
                    tapListener.onViewTapped();
                }
            }
        });
        refresh();
    }

    /**
     * Call this again after the beak state changes. When the app parameter disables the strip, the
     * view is hidden and the method returns without updating the text or posting
     * TopBeakMessageAdjusted. Otherwise the event is posted on every call, even when the view ends
     * up hidden.
     */
    public void refresh() {
        if (AppParamModel.getInstance().shouldDisablePinkStripOnTop()) {
            setVisibility(View.GONE);
            return;
        }
        if (this.highlightState.isBeakVisible()) {
            setVisibility(View.VISIBLE);
        } else {
            setVisibility(View.GONE);
        }
        highlightText.setText(this.highlightState.getBannerText());
        EventBus.getDefault().post(new Notification.TopBeakMessageAdjusted());
    }

    public void setTapListener(ViewTapListener tapListener) {
        this.tapListener = tapListener;
    }
}
