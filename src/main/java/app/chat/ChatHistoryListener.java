/*
 * Receives the result of a chat history request and feeds it into the manager's topic cache. On
 * success it stores the messages and records the current server time as the last message time. On
 * failure it stores an empty history, which still makes the cache reload stored topics and notify
 * its delegate. Both paths only log a warning when the cache is null.
 */
package app.chat;

import app.support.AppUtils;
import app.support.Logger;

import com.draviria.joyride.chat.model.message.ChatMessage;
import com.draviria.joyride.network.interfaces.IResponseListener;

import java.util.ArrayList;
import java.util.List;

public class ChatHistoryListener implements IResponseListener<List<ChatMessage>> {
    public final ChatManager chatManager;

    public ChatHistoryListener(ChatManager chatManager) {
        this.chatManager = chatManager;
    }

    @Override
    public void failure(Throwable t, String errorMessageToDevTeam) {
        ChatTopicCache cache = this.chatManager.topicCache;


        if (cache == null) {
            Logger.log(5, "[ch@t][mgr]", "Message received with error but dataHelper is null");
            return;
        }
        cache.storeHistory(new ArrayList());
    }

    @Override
    public void success(List<ChatMessage> messages) {
        List<ChatMessage> history = messages;
        ChatTopicCache cache = this.chatManager.topicCache;
        if (cache == null) {
            Logger.log(5, "[ch@t][mgr]", "Message history received but dataHelper is null");
        } else {
            cache.storeHistory(history);
            // The recorded time is the server time when the history arrives, not the timestamp of
            // the newest message in it.
            this.chatManager.updateLastMessageTime(AppUtils.getServerTimeMillis());
        }
    }
}
