/*
 * Shows the chat icon on a profile header and makes it open a one-to-one chat for the given topic.
 * As a Runnable it can be posted or run directly. On click it builds an intent to ChatActivity
 * that carries the topic and a trigger of user_profile.
 */
package app.profile.popup.actions;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import app.ViewIds;
import app.support.AppUtils;

import com.draviria.joyride.chat.ChatActivity;
import com.draviria.joyride.chat.model.topic.P2PChatTopic;
import com.draviria.joyride.profilepopup.fullscreenprofile.view.customview.BaseProfileTopView;

public final class ChatButtonSetup implements Runnable {

    public final BaseProfileTopView topView;
    public final P2PChatTopic topic;

    public ChatButtonSetup(BaseProfileTopView topView, P2PChatTopic topic) {
        this.topView = topView;
        this.topic = topic;
    }

    @Override
    public final void run() {
        ((ImageView) this.topView.findViewById(ViewIds.img_chat)).setVisibility(View.VISIBLE);
        ((ImageView) this.topView.findViewById(ViewIds.img_chat)).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public final void onClick(View it) {
                        // The activity is looked up at click time, not at setup, so the chat opens
                        // from whichever screen is current then.
                        Activity activity = AppUtils.getCurrentActivity();
                        Intent intent = new Intent(activity, ChatActivity.class);
                        intent.putExtra("ARGS_TOPIC", topic);
                        intent.putExtra("ARGS_TRIGGER", "user_profile");
                        activity.startActivity(intent);
                    }
                });
    }
}
