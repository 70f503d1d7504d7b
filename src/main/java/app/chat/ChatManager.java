/*
 * Holds the chat session state: the current user's profile, the pub/sub connection, the topic
 * cache, and the archive and analytics helpers. connect must run before sendMessage goes over the
 * network. Until pubSubService is set, sendMessage only stores the message locally and advances
 * the stored last message time. The pub/sub and history listeners call back into
 * updateLastMessageTime and read topicCache directly.
 */
package app.chat;

import com.draviria.joyride.AppManager;
import com.draviria.joyride.chat.interfaces.IChatArchiveService;
import com.draviria.joyride.chat.interfaces.IChatPubSubService;
import com.draviria.joyride.chat.model.UserChatProfile;
import com.draviria.joyride.chat.model.message.ChatMessage;
import com.draviria.joyride.chat.model.topic.Topic;
import com.draviria.joyride.models.user.UserModel;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import app.quest.UserManager;
import app.support.PreferenceStore;

public class ChatManager {
    public IChatArchiveService archiveService = new RemoteChatArchive();
    public ChatBiEvents biTracker = new ChatBiEvents();
    public UserChatProfile currentUser;
    public IChatPubSubService pubSubService;
    public ChatTopicCache topicCache = new ChatTopicCache();
    public Map<String, Topic> topics = new HashMap();

    /**
     * Writes ts unchanged to preferences under pn_chat_last_message_time_token. Each call
     * overwrites the previous value, so it holds whatever was passed last, not the largest value
     * seen.
     */
    public final void updateLastMessageTime(long ts) {

        StringBuilder sb = new StringBuilder();
        sb.append("updateLastMessageTS() ts - ");
        sb.append(ts);
        sb.append(" and time - ");
        long j = ts / 1000;
        SimpleDateFormat format = new SimpleDateFormat("dd MMM yyyy HH:mm:ss");
        Calendar instance = Calendar.getInstance();
        instance.setTimeInMillis(j);
        sb.append(format.format(instance.getTime()));

        PreferenceStore.putLong("pn_chat_last_message_time_token", ts);
    }

    /**
     * Builds the profile lazily from UserManager's user model on the first call and caches it.
     * While no user model exists it returns null and tries again on the next call.
     */
    public UserChatProfile getCurrentUser() {
        if (this.currentUser == null) {
            UserModel user = UserManager.getInstance().getUserModel();
            if (user != null) {
                this.currentUser = new UserChatProfile(user);
            }
        }
        return this.currentUser;
    }

    public void connect() {
        // The service is fetched, then connected, then given a listener bound to this manager, so
        // incoming messages land in this manager's topicCache.
        this.pubSubService = AppManager.getInstance().getChatPubSubService();
        this.pubSubService.connectToChatMessageChannel();
        this.pubSubService.registerMessageListener(new PubsubMessageListener(this));
    }

    public ChatTopicCache getTopicCache() {
        if (this.topicCache == null) {
            this.topicCache = new ChatTopicCache();
        }
        return this.topicCache;
    }

    public void sendMessage(long receiverId, ChatMessage chatMessage) {
        IChatPubSubService iChatPubSubService = this.pubSubService;
        if (iChatPubSubService != null) {
            iChatPubSubService.sendPrivateMessage(receiverId, chatMessage);
        } else {
            this.topicCache.storeMessage(chatMessage);
            this.updateLastMessageTime(chatMessage.getTimeStamp());

        }
    }
}
