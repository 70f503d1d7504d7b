/*
 * Opens another user's profile popup when a chat message is tapped, building the popup data from
 * the message and showing it on the current activity.
 */
package app.game.gameshow.chat;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.draviria.joyride.AppManager;
import com.draviria.joyride.game.gameshow.chat.ChatView;
import com.draviria.joyride.game.gameshow.common.model.ItemMessage;
import com.draviria.joyride.profilepopup.ProfilePopupDataModel;

import app.profilepopup.ProfileEntryPoint;
import app.profilepopup.ProfilePopupHelper;
import app.profilepopup.ProfilePopupType;
import app.support.AppUtils;
import app.support.GameShowManager;

public class ChatMessageClickListener implements View.OnClickListener{

    public final ChatMessageAdapter adapter;
    public final ItemMessage message;

    public ChatMessageClickListener(ChatMessageAdapter adapter, ItemMessage message) {
        this.adapter = adapter;
        this.message = message;
    }

    @Override
    public void onClick(View view) {

        // Taps on admin messages or on messages from moderators do nothing.
        if(message.isChatAdmin || GameShowManager.getInstance().isModerator(message.userId + "")){
            return;
        }

        ChatView chatView = adapter.chatViewRef.get();

        ProfilePopupHelper roomHelper = AppManager.getInstance().getRoomHelper();

        ProfilePopupDataModel profilePopupDataModel = roomHelper.fromItemMessage(message);
        profilePopupDataModel.setKind(ProfileEntryPoint.SOCIAL_MENU);
        // The chat view may already have been collected; the popup still opens, with the hidden
        // flag left as the data model set it.
        if(chatView != null) {
            boolean isChallengeEnabled = chatView.shouldShowMuteOption(message.userId);
            profilePopupDataModel.setHidden(isChallengeEnabled);
        }
        // The current activity is cast to AppCompatActivity, so any other activity type throws
        // ClassCastException here.
        roomHelper.showProfilePopup((AppCompatActivity) AppUtils.getCurrentActivity(), ProfilePopupType.OtherUserProfile, profilePopupDataModel);
    }
}
