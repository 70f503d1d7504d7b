package com.draviria.joyride.garreVo.views.custom;

import com.draviria.joyride.AppManager;
import com.draviria.joyride.cache.ICacheResponseListener;
import com.draviria.joyride.chat.model.message.ChatMessage;
import com.draviria.joyride.chat.model.topic.P2PChatTopic;
import com.draviria.joyride.chat.model.topic.Topic;
import com.draviria.joyride.chat.model.topic.TopicType;
import com.draviria.joyride.models.UserPublicProfile;
import com.draviria.joyride.garreVo.model.InviteUserModel;

import java.util.List;

import app.chat.ChatManager;

import kotlin.jvm.internal.Intrinsics;

/**
 * One instance per invited friend, created in sendInvites.
 */
public final class PrivateFriendInvitePopup$TopicLoadListener<T> implements ICacheResponseListener {
    public final InviteUserModel $friend;
    public final PrivateFriendInvitePopup this$0;

    public PrivateFriendInvitePopup$TopicLoadListener(InviteUserModel inviteUserModel, PrivateFriendInvitePopup privateFriendInvitePopup, List list) {
        this.$friend = inviteUserModel;
        this.this$0 = privateFriendInvitePopup;
    }

    @Override
    public void onCacheLoaded(Object t) {
        Topic topic = (Topic) t;
        Intrinsics.checkExpressionValueIsNotNull((Object) topic, "it");
        String id = topic.getId();
        PrivateFriendInvitePopup popup = this.this$0;
        // Message, room and genre are read when the topic loads, not when invite was tapped.
        String str = popup.message;
        String str2 = popup.roomId;
        String str3 = popup.gameGenre;
        ChatMessage chatMessage = new ChatMessage(id, str, str2, str3, 0L);
        // Only P2P topics get the chat message and a recipient id; the report below runs for every
        // loaded topic.
        if (topic.getType() == TopicType.P2P) {
            P2PChatTopic p2PChatTopic = (P2PChatTopic) topic;
            UserPublicProfile peer = p2PChatTopic.getPeer();
            Intrinsics.checkExpressionValueIsNotNull((Object) peer, "p2PChatTopic.peer");
            chatMessage.setToUserId(peer.getId());
            ChatManager chatStore = AppManager.getInstance().getChatManager();
            UserPublicProfile peer2 = p2PChatTopic.getPeer();
            Intrinsics.checkExpressionValueIsNotNull((Object) peer2, "p2PChatTopic.peer");
            chatStore.sendMessage(peer2.getId(), chatMessage);
        }
        this.this$0.sendInviteMessage(this.$friend);
    }
}
