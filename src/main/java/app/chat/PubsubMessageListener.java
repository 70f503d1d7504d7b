/*
 * Routes pub/sub chat traffic into the manager's topic cache. Successfully sent messages and
 * personal messages take the same path: they are stored through storeMessage, then the manager's
 * last message time is set to the message timestamp. Topic messages arrive as raw JSON, are typed
 * by the prefix of their topicId, and go straight to that topic's listeners without being stored.
 * Each path that needs the cache returns early with a warning when the cache is null.
 */
package app.chat;

import app.support.Logger;

import com.draviria.joyride.GsonParser;
import com.draviria.joyride.chat.interfaces.IChatPubsubMessagesListener;
import com.draviria.joyride.chat.interfaces.IChatTopicMessageListener;
import com.draviria.joyride.chat.model.message.ChatMessage;
import com.draviria.joyride.chat.model.message.LiveGroupChatMessage;
import com.draviria.joyride.chat.model.message.data.GroupChatMessage;
import com.draviria.joyride.chat.model.topic.Topic;
import com.draviria.joyride.chat.model.topic.TopicType;

import java.lang.reflect.Type;
import java.util.List;

import com.google.gson.JsonElement;
import com.google.gson.internal.Primitives;

public class PubsubMessageListener implements IChatPubsubMessagesListener {
    public final ChatManager chatManager;

    public PubsubMessageListener(ChatManager chatManager) {
        this.chatManager = chatManager;
    }

    @Override
    public void onMessageSent(ChatMessage chatMessage, boolean isSuccessful) {
        // A failed send is dropped without being stored or logged.
        if (isSuccessful) {
            ChatTopicCache cache = this.chatManager.topicCache;
            if (cache == null) {
                Logger.log(5, "[ch@t][mgr]", "Message sent but dataHelper is null");
                return;
            }
            cache.storeMessage(chatMessage);
            this.chatManager.updateLastMessageTime(chatMessage.getTimeStamp());
        }
    }

    @Override
    public void onPersonalChatMessageReceived(ChatMessage chatMessage) {
        ChatTopicCache cache = this.chatManager.topicCache;
        if (cache == null) {
            Logger.log(5, "[ch@t][mgr]", "Message received but dataHelper is null");
            return;
        }
        cache.storeMessage(chatMessage);
        this.chatManager.updateLastMessageTime(chatMessage.getTimeStamp());
    }

    @Override
    public void onTopicMessageReceived(JsonElement jsonMessage) {
        // The JSON must be an object with a topicId string field; a non-object or a missing field
        // throws before any other check.
        String topicId = jsonMessage.getAsJsonObject().get("topicId").getAsString();

        Topic topic = this.chatManager.topics.get(topicId);
        // This checks the manager's own topics map, not the cache's. Only topics absent from that
        // map, or marked not to archive, are handled; a mapped topic with isShouldArchive true is
        // ignored.
        if (topic == null || !topic.isShouldArchive()) {
            ChatMessage message = null;
            // The LiveGroup prefix is checked first and the Group prefix second. An id matching
            // neither leaves message null.
            if (topicId.startsWith(TopicType.LiveGroup.getTopicPrefix())) {
                // Primitives.wrap returns a non-primitive class unchanged, so the cast only checks
                // that Gson produced the expected type.
                message = (ChatMessage) Primitives.wrap(LiveGroupChatMessage.class).cast(GsonParser.getSharedInstance().gson.fromJson(jsonMessage, (Type) LiveGroupChatMessage.class));
            } else if (topicId.startsWith(TopicType.Group.getTopicPrefix())) {
                message = (ChatMessage) Primitives.wrap(GroupChatMessage.class).cast(GsonParser.getSharedInstance().gson.fromJson(jsonMessage, (Type) GroupChatMessage.class));
            }
            if (message == null) {
                Logger.log(5, "[ch@t][mgr]", "Topic message received for unknown topic type");
                return;
            }
            ChatTopicCache cache = this.chatManager.topicCache;
            if (cache == null) {
                Logger.log(5, "[ch@t][mgr]", "Topic message received but dataHelper is null");
                return;
            }
            // Listeners get the message on the pub/sub callback thread. Nothing is written to the
            // database or sent to the cache's delegate on this path.
            List<IChatTopicMessageListener> listeners = cache.topicListeners.get(message.getTopicId());
            if (listeners != null) {
                for (IChatTopicMessageListener listener : listeners) {
                    listener.onNewMessageInTopic(message);
                }
            }
        }
    }
}
