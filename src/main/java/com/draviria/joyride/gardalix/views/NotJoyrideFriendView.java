/*
 * Renders one row for a contact who is not on the app, using the suggestion row layout but binding
 * only the avatar, name, number and action button. bind stores the item and delegate, and taps on
 * the button come back through onClick, which asks the delegate to send an invite for the stored
 * item.
 */
package com.draviria.joyride.gardalix.views;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.draviria.joyride.R;
import com.draviria.joyride.gardalix.interfaces.NotJoyrideInterface;
import com.draviria.joyride.gardalix.interfaces.OnActionClickDelegate;
import com.draviria.joyride.views.ActionButtonView;

import app.battle.analytics.JoyrideUtils;

public class NotJoyrideFriendView extends RelativeLayout implements ActionButtonView.OnActionClick {
    public TextView title;
    public TextView subtitle;
    public ActionButtonView actionButton;
    public OnActionClickDelegate delegate;
    public NotJoyrideInterface notJoyrideData;
    public ImageView avatar;

    public NotJoyrideFriendView(Context context) {
        super(context);
        initViews();
    }

    public NotJoyrideFriendView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public NotJoyrideFriendView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public NotJoyrideFriendView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    public final void initViews() {
        // The remove button and content area in this layout are not looked up, so they keep the
        // defaults from the layout file.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_contact_seggestion, this);
        avatar = (ImageView) view.findViewById(R.id.iv_avatar);
        title = (TextView) view.findViewById(R.id.tv_title);
        subtitle = (TextView) view.findViewById(R.id.tv_subtitle);
        actionButton = (ActionButtonView) view.findViewById(R.id.btn_action);
    }

    public void bind(NotJoyrideInterface currentSuggestion, OnActionClickDelegate actionDelegate) {
        delegate = actionDelegate;
        notJoyrideData = currentSuggestion;
        title.setText(currentSuggestion.getContact().getName());
        // The subtitle shows the contact's number rather than a detail line.
        subtitle.setText(currentSuggestion.getNumber());

        // Always loads the placeholder drawable by resource id through Glide, never a photo URL.
        JoyrideUtils.getGlideRequestManagerFromContext(avatar.getContext())
                .load(Integer.valueOf(R.drawable.ic_dp_gn))
                .into(avatar);

        actionButton.setOnActionClickListener(this);
        currentSuggestion.getNotJoyrideState().drawButton(actionButton);
    }

    @Override
    public void onClick() {
        // A tap before bind, or with no delegate, does nothing.
        if (delegate != null) {
            delegate.onInviteNotJoyrideContact(notJoyrideData);
        }
    }
}
