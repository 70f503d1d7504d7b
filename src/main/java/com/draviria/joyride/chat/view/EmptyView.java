/*
 * Shows a chat partner's avatar, display name and "@" handle in an empty chat screen, with one
 * action button that offers a greeting. bindProfile fills the views from a UserChatProfile and
 * wires the button to pick a greeting, pass it to the given completion handler and log the click.
 * A MessageComposer can serve as that handler, since it implements the same callback and puts the
 * received text into its input field.
 */
package com.draviria.joyride.chat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draviria.joyride.AppManager;
import com.draviria.joyride.R;
import com.draviria.joyride.callbacks.ICompletionHandlerWithParam;
import com.draviria.joyride.chat.model.UserChatProfile;
import com.draviria.joyride.views.gameshow.LPActionButtonView;

import app.chat2.ChatGreeting;
import app.launchpad2.LaunchPadAction;
import app.battle.analytics.JoyrideUtils;
import app.util.Utils;
import com.bumptech.glide.request.RequestOptions;
public class EmptyView extends RelativeLayout {

    public ImageView avatarView;
    public TextView displayNameView;
    public TextView userNameView;
    public LPActionButtonView actionButton;

    public EmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflates view_empty into this RelativeLayout itself, so the child views below are found
        // inside this view.
        View view = RelativeLayout.inflate(getContext(), R.layout.view_empty, this);
        avatarView = (ImageView) view.findViewById(R.id.avatar);
        displayNameView = (TextView) view.findViewById(R.id.displayname);
        userNameView = (TextView) view.findViewById(R.id.username);
        actionButton = (LPActionButtonView) view.findViewById(R.id.actionBtn);

        // Puts the button into its SayHi state before any profile is bound, so it is ready as soon
        // as the view is built.
        actionButton.showContent(false, LaunchPadAction.SayHi);
    }

    public void bindProfile(UserChatProfile profile, ICompletionHandlerWithParam completionHandler) {
        // Glide loads the avatar URL into avatarView, crops it to a circle and shows the
        // placeholder drawable until the image arrives.
        JoyrideUtils.getGlideRequestManagerFromView(this)
                .load(profile.getUrl())
                .apply(RequestOptions.circleCropTransform())
                .apply(RequestOptions.placeholderOf(R.drawable.ic_dp_gn_circle))
                .into(avatarView);

        displayNameView.setText(profile.getName());

        userNameView.setText(Utils.newBuilderString("@").append(profile.getUname()).toString());

        // The listener is replaced on every bindProfile call, so a click always uses the latest
        // profile and handler.
        actionButton.setOnClickListener(v -> {
            // With a null handler a click does nothing, and no greeting is picked or tracked.
            if(completionHandler != null) {
                String message = ChatGreeting.companion.pickGreeting();
                completionHandler.onComplete(message);
                // The click is logged only after the handler has the greeting, with the profile id
                // turned into a string and the greeting as the last value.
                AppManager.getInstance()
                        .getChatStore()
                        .biTracker
                        .trackGenericClick(Utils.newBuilderString("").append(profile.getId()).toString(),
                                "user_chat_view", "prefilled_chat_message", message);
            }
        });
    }
}
