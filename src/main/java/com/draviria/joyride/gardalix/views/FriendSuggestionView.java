/*
 * Renders one suggested-contact row with an action button, a remove button and a tappable content
 * area, filled by bind from a SuggestionInterface and an OnActionClickDelegate. The suggestion's
 * state draws the action button, and taps on that button come back through onClick, which asks the
 * delegate to add the stored suggestion. Each bind sets new listeners on the remove button and the
 * content area, which call the delegate to remove the suggestion or to show the user's profile.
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
import androidx.constraintlayout.widget.ConstraintLayout;

import com.draviria.joyride.R;
import com.draviria.joyride.gardalix.interfaces.OnActionClickDelegate;
import com.draviria.joyride.gardalix.interfaces.SuggestionInterface;
import com.draviria.joyride.views.ActionButtonView;

import java.util.HashMap;
import java.util.Map;

import app.battle.analytics.JoyrideUtils;
import app.profilepopup.ProfileEntryPoint;
import com.bumptech.glide.request.RequestOptions;
public class FriendSuggestionView extends RelativeLayout implements ActionButtonView.OnActionClick {
    public TextView title;
    public TextView subtitle;
    public ConstraintLayout contentLayout;
    public ActionButtonView actionButton;
    public ImageView removeButton;
    public ImageView avatar;
    public OnActionClickDelegate delegate;
    public SuggestionInterface suggestion;

    public FriendSuggestionView(Context context) {
        super(context);
        initViews();
    }

    public FriendSuggestionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public FriendSuggestionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public FriendSuggestionView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }


    /**
     * Declared final, so every constructor runs exactly this code. The remove button is made
     * visible here once, and bind never hides it.
     */
    public final void initViews() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_contact_seggestion, this);
        avatar = (ImageView) view.findViewById(R.id.iv_avatar);
        title = (TextView) view.findViewById(R.id.tv_title);
        subtitle = (TextView) view.findViewById(R.id.tv_subtitle);
        actionButton = (ActionButtonView) view.findViewById(R.id.btn_action);
        removeButton = (ImageView) view.findViewById(R.id.rlRemoveSuggestedFriend);
        contentLayout = (ConstraintLayout) view.findViewById(R.id.rl_content);
        removeButton.setVisibility(VISIBLE);
    }

    public void bind(SuggestionInterface currentSuggestion, OnActionClickDelegate actionDelegate) {
        suggestion = currentSuggestion;
        delegate = actionDelegate;
        title.setText(currentSuggestion.getContact().getName());
        subtitle.setText(currentSuggestion.getDetail());
        JoyrideUtils.getGlideRequestManagerFromContext(avatar.getContext())
                .load(currentSuggestion.getContact().getPhotoUrl())
                .apply(RequestOptions.centerCropTransform())
                .apply(RequestOptions.placeholderOf(R.drawable.ic_dp_gn))
                .into(avatar);

        // The drawing of the button is left to the suggestion's state object, so each state
        // decides how the button looks.
        actionButton.setOnActionClickListener(this);
        currentSuggestion.getSuggestionState().drawButton(actionButton);
        removeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, Object> payload = new HashMap<>();
                payload.put("contact", currentSuggestion);
                String removeMessage = "Trying to remove " + currentSuggestion.getUser().getPhoneText();
                // Removal is reported only when a delegate was passed to bind.
                if (actionDelegate != null) {
                    actionDelegate.onRemoveSuggestedContact(currentSuggestion);
                }
            }
        });
        contentLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The profile opens only when the suggestion wraps a user object with a positive
                // id; otherwise the tap does nothing. This path needs a non-null delegate field.
                if (currentSuggestion.getUser().getUser() != null && currentSuggestion.getUser().getUser().getUserId() > 0)
                    delegate.showUserProfileDialog(currentSuggestion.getUser(), ProfileEntryPoint.FC_SUGGESTED_FRIEND);
            }
        });
    }

    @Override
    public void onClick() {
        // Adds the suggestion stored by the latest bind; a tap before bind, or with no delegate,
        // does nothing.
        if (delegate != null) {
            delegate.onAddSuggestedContact(suggestion);
        }
    }
}
