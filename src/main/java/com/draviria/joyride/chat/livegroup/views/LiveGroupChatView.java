/*
 * Chat panel for a live group session that shows and sends text messages on one topic. bindTopic
 * creates an unarchived LiveGroupChatTopic for the given id and wires the message list, input
 * field and buttons. subscribeToTopic registers the topic with the shared ChatManager, joins it
 * over pub-sub and listens on the topic cache; unsubscribeFromTopic undoes this. Until bindTopic
 * runs, topic is null, and subscribing, unsubscribing and incoming messages do nothing. A
 * persisted CHAT_LEVEL rises to 1 when a message arrives and to 2 when the user sends one.
 */
package com.draviria.joyride.chat.livegroup.views;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.draviria.joyride.AppManager;
import com.draviria.joyride.R;
import com.draviria.joyride.chat.interfaces.IChatPubSubService;
import com.draviria.joyride.chat.interfaces.IChatTopicMessageListener;
import com.draviria.joyride.chat.model.message.ChatMessage;
import com.draviria.joyride.chat.model.message.LiveGroupChatMessage;
import com.draviria.joyride.chat.model.message.data.BaseChatMessageData;
import com.draviria.joyride.chat.model.message.data.MessageDataType;
import com.draviria.joyride.chat.model.topic.LiveGroupChatTopic;
import com.draviria.joyride.chat.model.topic.Topic;
import com.draviria.joyride.game.gameshow.chat.FadingEdgeTopRecyclerView;
import com.draviria.joyride.localization.view.LocalizedTextView;
import com.draviria.joyride.models.AppParamModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.ViewIds;
import app.chat.ChatManager;
import app.chat.ChatTopicCache;
import app.chat.TopicReadTask;
import app.chat.TopicSeenTask;
import app.analytics.live.LiveGroupBiHandler;
import chat.livegroup.ui.LiveGroupChatAdapter;
import app.chat.livegroup.ui.NewMessageRunnable;
import app.chat.livegroup.ui.SendButtonWatcher;
import app.concurrent.ThreadManager;
import app.concurrent.priority.Priority;
import app.battle.analytics.JoyrideUtils;
import app.support.AppUtils;
import app.support.PreferenceStore;
import app.ui.room.GridSpacingDecoration;

import app.engage.core.LazyUtils;

import unnamed.ChatInputClickListener;

import kotlin.Lazy;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;
import kotlin.text.StringsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class LiveGroupChatView extends ConstraintLayout implements IChatTopicMessageListener {

    /**
     * Holds one property reference describing liveGroupBiHelper, filled once in the static
     * initializer.
     */
    public static final KProperty[] $$delegatedProperties;

    public ILiveGroupChatViewListener listener;
    public String topicId;
    /**
     * Engagement level saved under CHAT_LEVEL: 0 by default, at least 1 once a message arrives, 2
     * once the user sends one.
     */
    public int chatLevel;
    /**
     * Null until bindTopic creates it; each bindTopic call replaces it with a new topic object.
     */
    public Topic topic;
    public HashMap viewCache;
    /**
     * sendTextMessage sets it to true when a non-blank send starts; only setSendingMessage sets it
     * back to false.
     */
    public boolean sendingMessage;
    /**
     * Passed to the LiveGroupChatAdapter built in bindTopic.
     */
    public List<LiveGroupChatMessage> messages;
    /**
     * Handed back by getLiveGroupBiHelper; its value comes from BiHandlerFactory.
     */
    public final Lazy liveGroupBiHelper;
    /**
     * Kept so the next bindTopic can remove this decoration before adding its own, rather than
     * stacking the spacing.
     */
    private GridSpacingDecoration spacingDecoration;
    /**
     * Kept so the next bindTopic can detach this watcher from et_chat before attaching a new one;
     * without that, each keystroke would reach two watchers.
     */
    private SendButtonWatcher sendButtonWatcher;

    static {
        KProperty[] properties = new KProperty[1];
        PropertyReference1Impl propertyReference = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(LiveGroupChatView.class), "liveGroupBiHelper",
                "getLiveGroupBiHelper()Lcom/draviria/joyride/chat/livegroup/LiveGroupBiHandler;");
        Reflection.property1(propertyReference);
        properties[0] = propertyReference;
        $$delegatedProperties = properties;
    }

    /**
     * Stores each lookup by id. A null result is stored, but because get then returns null, the
     * next call searches again.
     */
    public View getCachedView(int viewId) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(viewId);
        if (view == null) {
            view = findViewById(viewId);
            this.viewCache.put(viewId, view);
        }
        return view;
    }

    public final void onAttach() {
        // No-op.
    }

    public final void onDetach() {
        // No-op.
    }

    /**
     * Mask 6 sets both default bits, so attributeSet becomes null and defStyleAttr becomes 0.
     */
    public LiveGroupChatView(Context context) {
        this(context, null, 0, 6, null);
    }

    /**
     * Mask 4 keeps the given attributeSet and sets defStyleAttr to its default of 0.
     */
    public LiveGroupChatView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0, 4, null);
    }

    // Default-argument bridge: set bits in the mask select the default values.
    public LiveGroupChatView(Context context, AttributeSet attributeSet, int defStyleAttr, int defaultsMask, DefaultConstructorMarker marker) {
        // Example: mask 2 replaces attributeSet with null but keeps the passed defStyleAttr.
        this(context, (defaultsMask & 2) != 0 ? null : attributeSet, (defaultsMask & 4) != 0 ? 0 : defStyleAttr);
    }

    /**
     * Every other constructor ends here; this one runs the null check, the level restore, the
     * inflation and the Lazy setup.
     */
    public LiveGroupChatView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        // The call to super has to come first, so the context check runs afterwards; a null
        // context ends in an exception.
        if (context == null) {
            Intrinsics.checkParameterIsNotNull(null, "context");
            throw null;
        }
        // Restores the saved level, using 0 when nothing has been stored yet.
        this.chatLevel = PreferenceStore.getInt("CHAT_LEVEL", 0);
        this.messages = new ArrayList();
        // Inflates the layout into this view, so getCachedView can find its children by id.
        LayoutInflater.from(getContext()).inflate(R.layout.livegroup_chat_view, this);
        // The Lazy's value comes from BiHandlerFactory, which builds a LiveGroupBiHandler.
        this.liveGroupBiHelper = LazyUtils.lazy(BiHandlerFactory.INSTANCE);
    }

    /**
     * Returns the LiveGroupBiHandler held by the Lazy; the property reference it reads is not
     * needed to get the value.
     */
    private final LiveGroupBiHandler getLiveGroupBiHelper() {
        Lazy lazy = this.liveGroupBiHelper;
        KProperty kProperty = $$delegatedProperties[0];
        return (LiveGroupBiHandler) lazy.getValue();
    }

    /**
     * Wires the list and inputs; a second call replaces the topic, adapter, decoration and text
     * watcher instead of adding to them.
     */
    public final void bindTopic(String topicId, ILiveGroupChatViewListener iLiveGroupChatViewListener) {
        this.topicId = topicId;
        this.listener = iLiveGroupChatViewListener;
        // A new topic object on each call, marked not to archive, with the passed id.
        this.topic = new LiveGroupChatTopic();
        Topic topic2 = this.topic;
        if (topic2 != null) {
            topic2.setId(this.topicId);
            if (topic2 != null) {
                topic2.setShouldArchive(false);
            }
        }
        Drawable background = ((LocalizedTextView) getCachedView(ViewIds.tv_send)).getBackground();
        Context context = getContext();
        if (context == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        // SRC_ATOP tints only the background's visible pixels cool grey, so its shape stays the
        // same.
        background.setColorFilter(ContextCompat.getColor(context, R.color.coolGrey), PorterDuff.Mode.SRC_ATOP);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        // Reverse layout puts adapter position 0 at the bottom and stacks later positions above
        // it.
        linearLayoutManager.setReverseLayout(true);
        int chatListViewHeight = AppParamModel.getInstance().chatListViewHeight();
        FadingEdgeTopRecyclerView fadingEdgeTopRecyclerView = (FadingEdgeTopRecyclerView) getCachedView(ViewIds.rv_live_chat);
        Intrinsics.checkExpressionValueIsNotNull(fadingEdgeTopRecyclerView, "rv_live_chat");
        // The height parameter is converted from dp to pixels with AppUtils.dpToPx and this view's
        // resources before it is applied.
        fadingEdgeTopRecyclerView.getLayoutParams().height = AppUtils.dpToPx((float) chatListViewHeight, getResources());
        FadingEdgeTopRecyclerView fadingEdgeTopRecyclerView2 = (FadingEdgeTopRecyclerView) getCachedView(ViewIds.rv_live_chat);
        Intrinsics.checkExpressionValueIsNotNull(fadingEdgeTopRecyclerView2, "rv_live_chat");
        fadingEdgeTopRecyclerView2.setLayoutManager(linearLayoutManager);
        FadingEdgeTopRecyclerView fadingEdgeTopRecyclerView3 = (FadingEdgeTopRecyclerView) getCachedView(ViewIds.rv_live_chat);
        Context context2 = getContext();
        // Removing the previous decoration first keeps repeated binds from adding 6 dp gaps more
        // than once.
        if (this.spacingDecoration != null) {
            fadingEdgeTopRecyclerView3.removeItemDecoration(this.spacingDecoration);
        }
        this.spacingDecoration = new GridSpacingDecoration(AppUtils.dpToPx(6.0f, context2 != null ? context2.getResources() : null), 1);
        fadingEdgeTopRecyclerView3.addItemDecoration(this.spacingDecoration);
        FadingEdgeTopRecyclerView fadingEdgeTopRecyclerView4 = (FadingEdgeTopRecyclerView) getCachedView(ViewIds.rv_live_chat);
        Intrinsics.checkExpressionValueIsNotNull(fadingEdgeTopRecyclerView4, "rv_live_chat");
        // Each bind builds a new adapter over the same messages list with the current topicId.
        fadingEdgeTopRecyclerView4.setAdapter(new LiveGroupChatAdapter(this.messages, this.topicId));
        ((LocalizedTextView) getCachedView(ViewIds.tv_say_something)).setOnClickListener(new ChatInputClickListener(0, this));
        // Detaches the watcher from an earlier bind before a new one is attached.
        if (this.sendButtonWatcher != null) {
            ((EditText) getCachedView(ViewIds.et_chat)).removeTextChangedListener(this.sendButtonWatcher);
        }
        // The watcher is given this view, so it can act on the panel while text changes.
        this.sendButtonWatcher = new SendButtonWatcher(this);
        ((EditText) getCachedView(ViewIds.et_chat)).addTextChangedListener(this.sendButtonWatcher);
        ((ImageView) getCachedView(ViewIds.img_cancel_search)).setOnClickListener(new ChatInputClickListener(1, this));
        ((LocalizedTextView) getCachedView(ViewIds.tv_send)).setOnClickListener(new ChatInputClickListener(2, this));
    }

    public final void hideDummyView() {
        View view = getCachedView(ViewIds.dummy_view_2);
        Intrinsics.checkExpressionValueIsNotNull(view, "dummy_view_2");
        // GONE, so the view also stops taking layout space.
        view.setVisibility(View.GONE);
    }

    /**
     * Joins the bound topic; without a topic it does nothing.
     */
    public final void subscribeToTopic() {
        Topic topic = this.topic;
        if (topic != null) {
            ChatManager chatManager = AppManager.getInstance().getChatManager();
            // The topics map entry and the pub-sub join happen only when a pub-sub service exists;
            // the cache listener and read task below are added either way.
            if (chatManager.pubSubService != null) {
                chatManager.topics.put(topic.getId(), topic);
                chatManager.pubSubService.connectToTopic(topic);
            }
            ChatManager chatStore = AppManager.getInstance().getChatManager();
            Intrinsics.checkExpressionValueIsNotNull(chatStore, "AppManager.getInstance().getChatManager()");
            ChatTopicCache topicCache = chatStore.getTopicCache();
            String id = topic.getId();
            topicCache.addTopicListener(id, (IChatTopicMessageListener) this);
            // TopicReadTask runs on the background pool at medium priority, given the cache and
            // the topic id.
            ThreadManager.getInstance().backgroundPool.execute(new TopicReadTask(topicCache, Priority.MEDIUM, id));
        }
    }

    /**
     * Reverses subscribeToTopic for the bound topic; without a topic it does nothing.
     */
    public final void unsubscribeFromTopic() {
        Topic topic = this.topic;
        if (topic != null) {
            ChatManager chatManager = AppManager.getInstance().getChatManager();
            if (chatManager.pubSubService != null) {
                chatManager.topics.remove(topic.getId());
                chatManager.pubSubService.disconnectToTopic(topic);
            }
            ChatManager chatStore = AppManager.getInstance().getChatManager();
            Intrinsics.checkExpressionValueIsNotNull(chatStore, "AppManager.getInstance().getChatManager()");
            ChatTopicCache topicCache = chatStore.getTopicCache();
            String id = topic.getId();
            // Removes the topicListeners entry keyed by this topic id, then queues a TopicSeenTask
            // for the same id.
            topicCache.topicListeners.remove(id);
            ThreadManager.getInstance().backgroundPool.execute(new TopicSeenTask(topicCache, Priority.MEDIUM, id));
        }
    }

    /**
     * Returns the cl_keyboard container.
     */
    public final View getCustomKeyboard() {
        ConstraintLayout constraintLayout = (ConstraintLayout) getCachedView(ViewIds.cl_keyboard);
        Intrinsics.checkExpressionValueIsNotNull(constraintLayout, "cl_keyboard");
        return constraintLayout;
    }

    public final boolean getSendingMessage() {
        return this.sendingMessage;
    }

    /**
     * Hides the soft keyboard for et_chat; a null context throws a NullPointerException instead.
     */
    public final void hideKeyboard() {
        Context context = getContext();
        if (context != null) {
            JoyrideUtils.hideSoftInput(context, (EditText) getCachedView(ViewIds.et_chat));
        } else {
            Intrinsics.throwNpe();
            throw null;
        }
    }

    @Override
    public void onNewMessageInTopic(ChatMessage chatMessage) {
        BaseChatMessageData baseChatMessageData;
        MessageDataType type;
        // Any arrival, even one the filter below rejects, raises the level to 1 and saves it as a
        // string.
        if (this.chatLevel < 1) {
            this.chatLevel = 1;
            PreferenceStore.putStringAndSync("CHAT_LEVEL", String.valueOf(this.chatLevel), false);
        }
        Topic topic2 = this.topic;
        if (topic2 != null) {
            String id = topic2.getId();
            // The message is shown only if it belongs to this topic, carries Text data and is a
            // LiveGroupChatMessage; a message for another topic id, or of any other data type, is
            // ignored.
            if ((id != null && id.equals(chatMessage != null ? chatMessage.getTopicId() : null)) && chatMessage != null && (baseChatMessageData = chatMessage.getData()) != null && (type = baseChatMessageData.getType()) != null && type.equals(MessageDataType.Text) && (chatMessage instanceof LiveGroupChatMessage)) {
                // NewMessageRunnable is posted to the main thread's handler, where Android allows
                // view changes, whichever thread delivered the message.
                ThreadManager.getInstance().mainExecutor.handler.post(new NewMessageRunnable(this, chatMessage));
            }
        }
    }

    /**
     * Publishes typed text to the bound topic, resets the input and logs a BI event.
     */
    public final void sendTextMessage(String text) {
        // Blank text, whether empty or only whitespace, sends nothing and leaves sendingMessage as
        // it was.
        if (StringsKt.isBlank(text)) {
            return;
        }
        this.sendingMessage = true;
        Topic topic1 = this.topic;
        // If bindTopic never ran, the topic id is null, and the message is still built and sent
        // with it.
        LiveGroupChatMessage liveGroupChatMessage = new LiveGroupChatMessage(topic1 != null ? topic1.getId() : null, text);
        ChatManager chatStore = AppManager.getInstance().getChatManager();
        Intrinsics.checkExpressionValueIsNotNull(chatStore, "AppManager.getInstance().getChatManager()");
        liveGroupChatMessage.setSender(chatStore.getCurrentUser());
        // Sending raises the level straight to 2, even from 0 with nothing received.
        if (this.chatLevel < 2) {
            this.chatLevel = 2;
            PreferenceStore.putStringAndSync("CHAT_LEVEL", String.valueOf(this.chatLevel), false);
        }
        ChatManager chatStore2 = AppManager.getInstance().getChatManager();
        Topic topic2 = this.topic;
        String id = topic2 != null ? topic2.getId() : null;
        IChatPubSubService iChatPubSubService = chatStore2.pubSubService;
        // With no pub-sub service, nothing is published, but the input is still cleared and the BI
        // event is still logged.
        if (iChatPubSubService != null) {
            iChatPubSubService.sendMessageToTopic(id, liveGroupChatMessage);
        }
        FadingEdgeTopRecyclerView fadingEdgeTopRecyclerView = (FadingEdgeTopRecyclerView) getCachedView(ViewIds.rv_live_chat);
        Intrinsics.checkExpressionValueIsNotNull(fadingEdgeTopRecyclerView, "rv_live_chat");
        // The list shows even if it was hidden before the first message.
        fadingEdgeTopRecyclerView.setVisibility(View.VISIBLE);
        EditText editText = (EditText) getCachedView(ViewIds.et_chat);
        Intrinsics.checkExpressionValueIsNotNull(editText, "et_chat");
        // Clearing the text, dropping focus and hiding the keyboard leave the input ready for the
        // next message.
        editText.getText().clear();
        ((EditText) getCachedView(ViewIds.et_chat)).clearFocus();
        Context context = getContext();
        if (context != null) {
            JoyrideUtils.hideSoftInput(context, (EditText) getCachedView(ViewIds.et_chat));
            // Logs send_message with the text and topicId through the handler held by the Lazy.
            getLiveGroupBiHelper().sendCustomBiEvent("send_message", "text_message", text, "pvp", this.topicId);
            return;
        }
        // Reached only when the context is null; it ends in a NullPointerException after the
        // message has already been sent.
        Intrinsics.throwNpe();
        throw null;
    }

    public final void setSendingMessage(boolean sendingMessage) {
        this.sendingMessage = sendingMessage;
    }

    /**
     * Zero-argument function that backs the Lazy; INSTANCE is the single shared object, and each
     * invoke builds a new LiveGroupBiHandler.
     */
    public static final class BiHandlerFactory extends Lambda implements Function0 {
        public static final BiHandlerFactory INSTANCE = new BiHandlerFactory();

        public BiHandlerFactory() {
            // The 0 is the function's arity, meaning invoke takes no arguments.
            super(0);
        }

        @Override
        public Object invoke() {
            return new LiveGroupBiHandler();
        }
    }
}
