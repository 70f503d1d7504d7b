/*
 * On tap, enqueues a task keyed by the chat topic's id with the origin label message_center, then
 * asks GardaLixManager to show the profile of the user from messageInterface with the GardaLix
 * entry point.
 */
package app.gardalix.listeners;

import android.view.View;

import com.draviria.joyride.AppManager;
import com.draviria.joyride.chat.model.topic.P2PChatTopic;
import com.draviria.joyride.gardalix.interfaces.MessageInterface;
import com.draviria.joyride.gardalix.views.FriendMessageView;

import app.battle.analytics.JoyrideUtils;

public class StartChatListener implements View.OnClickListener {
    public final P2PChatTopic topic;
    public final MessageInterface messageInterface;
    
    /**
     * The FriendMessageView argument is accepted but not stored.
     */
    public StartChatListener(FriendMessageView messageView, P2PChatTopic topic, MessageInterface messageInterface){
        this.topic = topic;
        this.messageInterface = messageInterface;
    }
    
    @Override
    public void onClick(View v) {
        String triggered_from  = "message_center";
        JoyrideUtils.enqueueTask(topic.getId(), triggered_from);
        app.gardalix.GardaLixManager.getInstance().showUserProfile(messageInterface.getUser(), app.profilepopup.ProfileEntryPoint.GardaLix);
    }
}
