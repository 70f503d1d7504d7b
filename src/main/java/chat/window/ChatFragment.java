/*
 * Shows one chat topic: it loads the topic's cached messages into list items, keeps the list live
 * through a topic listener, and sends typed text. Messages from the cache callback and from the
 * listener both go into the shared messages list through addChatMessageGrouped, then reach the
 * adapter on the UI thread. onStart registers the listener and queues a TopicReadTask; onDestroy
 * removes the listener and queues a TopicSeenTask.
 */
package chat.window;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.draviria.joyride.AppManager;
import com.draviria.joyride.R;
import com.draviria.joyride.chat.adapters.MessageItem;
import com.draviria.joyride.chat.interfaces.IChatPubSubService;
import com.draviria.joyride.chat.interfaces.IChatTopicMessageListener;
import com.draviria.joyride.chat.model.UserChatProfile;
import com.draviria.joyride.chat.model.message.ChatMessage;
import com.draviria.joyride.chat.model.message.data.MessageDataType;
import com.draviria.joyride.chat.model.topic.GroupChatTopic;
import com.draviria.joyride.chat.model.topic.P2PChatTopic;
import com.draviria.joyride.chat.model.topic.Topic;
import com.draviria.joyride.chat.model.topic.TopicType;
import com.draviria.joyride.chat.view.EmptyView;
import com.draviria.joyride.chat.view.MessageComposer;

import java.util.ArrayList;
import java.util.List;

import app.battle.analytics.JoyrideUtils;
import app.chat.ChatManager;
import app.chat.ChatTopicCache;
import app.chat.TopicReadTask;
import app.chat.TopicSeenTask;
import app.chat2.ChatGreeting;
import app.concurrent.ThreadManager;
import app.concurrent.priority.Priority;
import app.util.Utils;
import chat.message.adapter.ChatMessageItem;
import chat.message.adapter.MessageAdapter;

public class ChatFragment extends BaseChatFragment implements IChatTopicMessageListener, MessageComposer.Listener {

    /**
     * The cache callback and the listener both write to this list, while the adapter holds its own
     * copy, so this list must be passed to updateMessages after each change.
     */
    public List<MessageItem> messages = new ArrayList<>();
    public Topic topic;
    public String trigger;
    public RecyclerView messageList;
    public MessageAdapter adapter;
    public MessageComposer composer;
    public EmptyView emptyView;

    /**
     * These keys are read back in BaseChatFragment.onCreate.
     */
    public static ChatFragment newInstance(Topic topic, String trigger) {
        Bundle args = new Bundle();
        args.putParcelable("ARGS_TOPIC", topic);
        args.putString("ARGS_TRIGGER", trigger);

        ChatFragment fragment = new ChatFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Utils.newBuilderString("setViewBehaviour, cache: ").append(viewCached).toString();
        if (!viewCached) {
            // Do all initializations that only needs to be executed once

            setHasOptionsMenu(true);

            // initialize layout manager
            LinearLayoutManager gridLayoutManager = new LinearLayoutManager(context);
            // Stacking from the end keeps the newest messages at the bottom, even when the list is
            // shorter than the screen.
            gridLayoutManager.setReverseLayout(false);
            gridLayoutManager.setStackFromEnd(true);
            messageList.setLayoutManager(gridLayoutManager);

            // add divider
            DividerItemDecoration itemDecor = new DividerItemDecoration(context, DividerItemDecoration.VERTICAL);
            itemDecor.setDrawable(getResources().getDrawable(R.drawable.line_divider_gridlayout));
            messageList.addItemDecoration(itemDecor);

            messageList.setItemAnimator(new DefaultItemAnimator());

            adapter = new MessageAdapter();
            messageList.setAdapter(adapter);

            composer.setListener(this);

            // Only P2P topics bind the empty view to the peer's profile; group topics leave it
            // unbound.
            if (topic.getType() == TopicType.P2P) {
                P2PChatTopic p2PChatTopic = (P2PChatTopic) topic;
                emptyView.bindProfile(p2PChatTopic.getPeer(), composer);
            }

            emptyView.setOnClickListener(new ViewClickListener(this));

            // Runs before any messages load, so the empty view shows first.
            updateEmptyState();

            // get messages from cache
            ChatTopicCache topicCache = AppManager.getInstance().getChatStore().getTopicCache();
            // loadMessages posts its view updates through runOnUiThread, which still works if the
            // cache calls back on another thread.
            topicCache.loadMessages(topic, this::loadMessages);
        }
    }

    public void loadMessages(List<ChatMessage> chatMessages) {
        List<ChatMessageItem> dummyList = new ArrayList<>();
        for (ChatMessage msg : chatMessages) {
            UserChatProfile profile = findProfile(msg.getFromUserId());
            // Messages with null data or a non-text type are dropped, because ChatMessageItem
            // casts its data to text.
            if (msg.getData() != null && msg.getData().getType() == MessageDataType.Text) {
                ChatMessageItem messageItem = new ChatMessageItem(msg, profile);
                dummyList.add(messageItem);
            }
        }
        // Rebuilds the shared list from scratch, so a reload replaces the items instead of adding
        // to them.
        messages.clear();
        for (ChatMessageItem chatMessageItem : dummyList) {
            JoyrideUtils.addChatMessageGrouped(messages, chatMessageItem);
        }

        // When opened from the friend_center trigger with no text messages, the fragment sends a
        // picked greeting on its own, tracked as an automatic send.
        if ("friend_center".equalsIgnoreCase(trigger) && messages.isEmpty()) {
            onSentClick(ChatGreeting.companion.pickGreeting(), true);
        }

        Runnable run = () -> {
            updateEmptyState();
            adapter.updateMessages(messages);
        };

        // If the fragment is detached, context is null and the view update is dropped.
        Activity activity = (Activity) context;
        if (activity != null) {
            activity.runOnUiThread(run);
        }
    }

    /**
     * With zero items, the empty view shows and the list hides; with one or more items, they swap.
     */
    public final void updateEmptyState() {
        if (messages.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            messageList.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            messageList.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Jumps to the newest item each time the fragment starts.
        messageList.scrollToPosition(messages.size() - 1);

        trackEvent("chat_window_open", null);

        ChatTopicCache topicCache = AppManager.getInstance().getChatStore().getTopicCache();
        String topicId = topic.getId();
        // The listener is keyed by topic id and removed in onDestroy, not onStop, so new messages
        // keep arriving while the fragment is stopped.
        topicCache.addTopicListener(topicId, this);
        ThreadManager.getInstance().backgroundPool.execute(new TopicReadTask(topicCache, Priority.MEDIUM, topicId));
    }

    @Override
    public void onDestroy() {
        trackEvent("chat_window_close", null);

        ChatTopicCache topicCache = AppManager.getInstance().getChatStore().getTopicCache();
        String topicId = topic.getId();
        // Removes the entry that onStart registered under this topic id.
        topicCache.topicListeners.remove(topicId);
        ThreadManager.getInstance().backgroundPool.execute(new TopicSeenTask(topicCache, Priority.MEDIUM, topicId));
        super.onDestroy();
    }

    /**
     * The current user's id returns the store's current user. In a P2P topic, any other sender
     * resolves to the peer. Otherwise the group members are searched by id, and null is returned
     * when none matches. The cast assumes every non-P2P topic is a GroupChatTopic.
     */
    public final UserChatProfile findProfile(long fromUserId) {
        if (fromUserId == Utils.currentUserId()) {
            return AppManager.getInstance().getChatStore().getCurrentUser();
        } else if (topic.getType() == TopicType.P2P) {
            return ((P2PChatTopic)topic).getPeer();
        } else {
            List<UserChatProfile> members = ((GroupChatTopic)topic).getMembers();
            for (UserChatProfile member: members) {
                if (member.getId() == fromUserId) {
                    return member;
                }
            }
        }
        return null;
    }

    @Override
    public void onNewMessageInTopic(ChatMessage message) {
        // Skips messages from other topics and non-text messages; getData must be non-null for
        // this check.
        if (message.getTopicId().equals(topic.getId()) && message.getData().getType() == MessageDataType.Text) {
            UserChatProfile profile = findProfile(message.getFromUserId());

            ChatMessageItem item = new ChatMessageItem(message, profile);
            // The shared list changes on the calling thread, then the adapter update and the
            // scroll to the newest item are posted to the UI thread.
            JoyrideUtils.addChatMessageGrouped(messages, item);

            runOnUi(() -> {
                updateEmptyState();
                adapter.updateMessages(messages);
                messageList.scrollToPosition(messages.size() - 1);
            });
        }
    }

    @Override
    public void onSentClick(String text, boolean isAutoTrigger) {
        // Null or empty text returns at once, without sending or tracking.
        if (TextUtils.isEmpty(text)) {
            return;
        }

        ChatMessage msg = new ChatMessage(topic.getId(), text);
        // Sending happens only for P2P topics; for other topic types the message is neither
        // delivered nor stored, and only the tracking below runs.
        if (topic.getType() == TopicType.P2P) {
            P2PChatTopic p2PChatTopic = (P2PChatTopic) topic;
            msg.setToUserId(p2PChatTopic.getPeer().getId());

            ChatManager chatService = AppManager.getInstance().getChatStore();
            long id = p2PChatTopic.getPeer().getId();
            IChatPubSubService pubSubService = chatService.pubSubService;
            // With a pub/sub service present, the message goes to the peer by id; otherwise it
            // stays in the local topic cache.
            if (pubSubService != null) {
                pubSubService.sendPrivateMessage(id, msg);
            } else {
                // Save locally
                chatService.topicCache.storeMessage(msg);
                chatService.updateLastMessageTime(msg.getTimeStamp());
            }
        }

        // The event name tells automatic greetings apart from typed messages.
        String eventType = isAutoTrigger ? "chat_message_sent_auto" : "chat_message_sent";
        trackEvent(eventType, text);
    }

    public final void trackEvent(final String eventName, final String extraInfo) {
        // Only P2P topics are tracked. An unseen count of zero or less is sent as null, e.g. 0
        // becomes null while 3 stays 3.
        if (topic instanceof P2PChatTopic) {
            AppManager.getInstance().getChatStore().biTracker.trackUserChat(((P2PChatTopic)topic).getPeer().getId(),
                    eventName,
                    topic.getType().getType(),
                    trigger,
                    topic.getUnseenCount() > 0 ? topic.getUnseenCount() : null,
                    extraInfo);
        }
    }
}
