/*
 * Implements the archive service over the SocialApi REST interface. Each request builds a Retrofit
 * call from the shared API client and queues it on RequestManager, wrapped as an
 * ERROR_FREE_REQUEST. Two operations talk to the server: archiving a single topic message and
 * fetching unseen private messages.
 */
package app.chat;

import com.draviria.joyride.AppManager;
import com.draviria.joyride.chat.interfaces.IChatArchiveService;
import com.draviria.joyride.chat.model.message.ChatMessage;
import com.draviria.joyride.chat.model.topic.Topic;
import com.draviria.joyride.network.interfaces.IResponseListener;
import com.draviria.joyride.remote.SocialApi;

import java.util.List;
import java.util.Map;

import app.network.request.RequestManager;
import app.network.request.RequestWrapper;
import app.util.Utils;

import retrofit2.Call;

public class RemoteChatArchive implements IChatArchiveService {
    @Override
    public void archiveTopicMessage(Topic topic, ChatMessage message) {

        // No response listener is attached to this request, so the result of archiving is not
        // reported back to the caller.
        Call call = AppManager.getInstance().getCallbackHolder().apiClient.create(SocialApi.class).sendMessage(message);
        RequestManager.getInstance().enqueue(new RequestWrapper(call, null, null, RequestWrapper.RequestType.ERROR_FREE_REQUEST));
    }

    @Override
    public void fetchPrivateMessages(IResponseListener<Map<String, List<ChatMessage>>> iResponseListener) {
    }

    @Override
    public void fetchSubscribedTopics(IResponseListener<List<Topic>> iResponseListener) {
    }

    @Override
    public void fetchUnseenPrivateMessages(long lastSeenTS, long messageLimit, IResponseListener<List<ChatMessage>> iResponseListener) {
        // lastSeenTS is passed through Utils.concatLong with an empty prefix, while messageLimit
        // is sent as a long. The caller's listener is handed to the wrapper to receive the message
        // list, as ChatHistoryListener does.
        Call messageHistory = AppManager.getInstance().getCallbackHolder().apiClient.create(SocialApi.class).messageHistory(Utils.concatLong("", lastSeenTS), messageLimit);

        RequestManager.getInstance().enqueue(new RequestWrapper(messageHistory, null, iResponseListener, RequestWrapper.RequestType.ERROR_FREE_REQUEST));
    }

    @Override
    public void fetchHistoryOfTopic(String topicId, IResponseListener<List<ChatMessage>> iResponseListener) {
    }
}
