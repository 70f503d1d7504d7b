/*
 * Renders one contact row for a user of the app, reusing the suggestion row layout, filled by bind
 * from a JoyrideInterface and an OnActionClickDelegate. The item's JoyrideState draws the action
 * button, and a tap on it comes back through onClick, which chooses follow, add or nothing from
 * that state. Tapping the row builds a profile model from the user and shows it as another user's
 * profile popup. The remove button passes the item to the delegate for removal.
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
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.draviria.joyride.AppManager;
import com.draviria.joyride.R;
import com.draviria.joyride.gardalix.interfaces.JoyrideInterface;
import com.draviria.joyride.gardalix.interfaces.OnActionClickDelegate;
import com.draviria.joyride.profilepopup.ProfilePopupDataModel;
import com.draviria.joyride.views.ActionButtonView;

import java.util.HashMap;
import java.util.Map;

import app.battle.analytics.JoyrideUtils;
import app.support.AppUtils;
import app.profilepopup.ProfilePopupHelper;
import app.profilepopup.ProfileEntryPoint;
import app.profilepopup.ProfilePopupType;
import app.launchpad2.LaunchPadAction;
import app.gardalix.state.JoyrideState;
import com.bumptech.glide.request.RequestOptions;
public class JoyrideFriendView extends RelativeLayout implements ActionButtonView.OnActionClick {
    public TextView title;
    public TextView subtitle;
    public ConstraintLayout contentLayout;
    public ActionButtonView actionButton;
    public ImageView removeButton;
    public OnActionClickDelegate delegate;
    public JoyrideInterface joyride;
    public ImageView avatar;

    public JoyrideFriendView(Context context) {
        super(context);
        initViews();
    }

    public JoyrideFriendView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public JoyrideFriendView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public JoyrideFriendView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    public final void initViews() {
        // Uses the suggestion row layout, so it has the same child ids.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_contact_seggestion, this);
        avatar = (ImageView) view.findViewById(R.id.iv_avatar);
        title = (TextView) view.findViewById(R.id.tv_title);
        subtitle = (TextView) view.findViewById(R.id.tv_subtitle);
        actionButton = (ActionButtonView) view.findViewById(R.id.btn_action);
        removeButton = (ImageView) view.findViewById(R.id.rlRemoveSuggestedFriend);
        removeButton.setVisibility(VISIBLE);
        contentLayout = (ConstraintLayout) view.findViewById(R.id.rl_content);

    }

    public void bind(JoyrideInterface currentSuggestion, OnActionClickDelegate actionDelegate) {
        delegate = actionDelegate;
        joyride = currentSuggestion;
        title.setText(currentSuggestion.getContact().getName());
        subtitle.setText(currentSuggestion.getDetail());

        JoyrideUtils.getGlideRequestManagerFromContext(avatar.getContext())
                .load(currentSuggestion.getContact().getPhotoUrl())
                .apply(RequestOptions.centerCropTransform())
                .apply(RequestOptions.placeholderOf(R.drawable.ic_dp_gn))
                .into(avatar);

        actionButton.setOnActionClickListener(this);
        // The state object draws the button, and onClick later reads the same state from joyride
        // to choose its action.
        currentSuggestion.getJoyrideState().drawButton(actionButton);
        removeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, Object> payload = new HashMap<>();
                if (currentSuggestion.getUser().getAbContact() != null) {
                    payload.put("phoneNumber", currentSuggestion.getUser().getAbContact().getUserABPhoneNo());
                }
                // Removal is reported only when a delegate was passed to bind.
                if (actionDelegate != null) {
                    actionDelegate.onRemoveJoyrideContact(currentSuggestion);
                }
            }
        });

        contentLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                    // The helper comes from AppManager's shared instance. The popup is shown over
                    // the current activity, which must be an AppCompatActivity for the cast to
                    // succeed.
                    ProfilePopupHelper profilePopupHelper = AppManager.getInstance().getRoomHelper();
                    ProfilePopupDataModel popupDataModel = profilePopupHelper.fromUser(currentSuggestion.getUser());
                    // The launch pad name is set as display name only when the popup model carries user data.
                    if (popupDataModel.getUserData() != null) {
                        popupDataModel.getUserData().setDisplayName(currentSuggestion.getUser().getNameTextForLaunchPad());
                    }
                    // The entry point is set to this list whether or not the model carries user
                    // data.
                    popupDataModel.setKind(ProfileEntryPoint.GardaLix);
                    profilePopupHelper.showProfilePopup((AppCompatActivity) AppUtils.getCurrentActivity(), ProfilePopupType.OtherUserProfile, popupDataModel);
            }
        });
    }

    @Override
    public void onClick() {
        // The bounce plays on every tap, even when the state leads to no action.
        JoyrideUtils.playBounceAnimation(actionButton);
        // FOLLOW asks the delegate to follow the user, and PENDING does nothing more. Any other
        // state redraws the button as PENDING at once and asks the delegate to add the contact.
        // Only the button is redrawn; the item's own state is not changed here.
        if (joyride.getJoyrideState() == JoyrideState.FOLLOW) {
            if (delegate != null) {
                delegate.onFollowStatusChange(joyride.getUser(), LaunchPadAction.Follow);
            }
        } else if (joyride.getJoyrideState() != JoyrideState.PENDING) {
            JoyrideState.PENDING.drawButton(actionButton);
            if (delegate != null) {
                delegate.onAddJoyrideContact(joyride);
            }
        }
    }
}
