/*
 * A live chat panel that lists incoming messages newest-first and lets the user compose and send
 * one. initViews inflates the layout, wires the reverse-ordered list and the input, clear, emoji
 * and send controls, and starts the chat collapsed. Sending shows the message locally at once, but
 * hands it to the ChatListener only when it clears both the slow-chat rate limit and the content
 * checks in canSendMessage. Incoming messages go through addMessage or setMessages, after which
 * onNewMessages either scrolls to the newest entry or counts the unseen ones behind a button. The
 * send handler reads and updates the chatExpanded flag, the recent send times and lastMessageText.
 */
package com.draviria.joyride.game.gameshow.chat;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.emoji.text.EmojiCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.draviria.joyride.R;
import com.draviria.joyride.game.gameshow.chat.ui.EmojiView;
import com.draviria.joyride.game.gameshow.common.model.ItemMessage;
import com.draviria.joyride.launchpad.LaunchPadActivity;
import com.draviria.joyride.models.AppParamModel;
import com.draviria.joyride.models.user.UserModel;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.concurrent.ThreadManager;
import app.support.AppUtils;
import app.support.ElapsedTimeClock;
import app.battle.analytics.JoyrideUtils;
import app.game.gameshow.chat.ChatInputWatcher;
import app.game.gameshow.chat.ChatMessageAdapter;
import app.game.gameshow.chat.ChatScrollListener;
import app.game.gameshow.chat.PostTooSoonToast;
import app.game.gameshow.chat.ProfanityFilter;
import app.quest.UserManager;
import app.util.Utils;
import localization.TranslationCache;

public class ChatView extends RelativeLayout {

    /**
     * Applied through setChatState. Expanded shows the input area and hides the message container;
     * collapsed does the reverse and hides the soft keyboard.
     */
    public enum ChatState {
        CHAT_EXPANDED,
        CHAT_COLLAPSED
    }

    /**
     * Callbacks to the host screen. Every call site checks for a null listener, so the view still
     * works without one.
     */
    public interface ChatListener {
        void onMessageSent(ItemMessage message);

        void onChatVisibilityChanged(boolean visible);

        void onMuteToggled(long userId, String userName);

        boolean shouldShowMuteUserOption(long userId);
    }

    public Button scrollingButton;
    public LinearLayoutManager layoutManager;
    public ChatMessageAdapter adapter;

    public RelativeLayout chatContainer;
    public ConstraintLayout keyboardLayout;

    public FadingEdgeTopRecyclerView recyclerView;
    public EditText inputField;
    public TextView sendButton;

    public FrameLayout clearButton;

    public EmojiView emojiView;

    public ChatListener listener;

    /**
     * Starts true, but initViews collapses the chat straight away, so it is false once
     * construction finishes.
     */
    public boolean chatExpanded = true;

    /**
     * Elapsed-realtime stamp of the last non-empty message posted from the send button, compared
     * against the slow-chat delay.
     */
    public long lastSentTime = 0;

    public boolean userNameBlocked = false;

    /**
     * Field initialisers like this run before the constructor calls initViews, so these app
     * parameters are read once, when the view is built; true is the default passed in.
     */
    public boolean shouldFilterByUsername = Utils.boolParam(true, AppParamModel.getInstance(), "should_filter_chat_based_on_username");

    /**
     * volatile, so a write made on one thread is visible to readers on another.
     */
    public volatile boolean scrollToTopPending = false;

    /**
     * Rolling window of send times, oldest first, holding at most slowChatMaxMessages entries.
     */
    public LinkedList<Long> recentSendTimes = new LinkedList<>();

    /**
     * Compared case-insensitively with the next trimmed body to block a repeat of the same
     * message.
     */
    public String lastMessageText = "";

    /**
     * Set by the send handler when the window fills too fast. While it is set, each send needs a
     * gap longer than the app's slow-chat delay since lastSentTime.
     */
    public boolean slowChatActive = false;

    /**
     * The defaults are a 20,000 ms window and 3 messages. With these, a fourth send less than 20 s
     * after the oldest of the last three turns slow chat on.
     */
    public int slowChatWindowMillis = Utils.intParam(1000 * 20, AppParamModel.getInstance(), "slow_chat_x_milliseconds");
    public int slowChatMaxMessages = Utils.intParam(3, AppParamModel.getInstance(), "slow_chat_y_messages");
    /**
     * Messages that arrived while the list was scrolled away from the newest entry; reset when the
     * scrolling button is tapped.
     */
    public int unseenCount = 0;

    public ChatView(Context context) {
        super(context);
        initViews();
    }

    public ChatView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public ChatView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public ChatView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    /**
     * Index 0 is the newest message, which the reversed layout draws at the bottom. When the list
     * grows past the adapter's MAX_BUFFER_SIZE, the last and oldest entry is removed to keep it
     * capped.
     */
    public void addMessage(ItemMessage message) {
        adapter.messages.add(0, message);
        adapter.notifyItemInserted(0);
        if (adapter.messages.size() > ChatMessageAdapter.MAX_BUFFER_SIZE) {
            // drop the oldest message at the end of the list
            int lastIndex = adapter.messages.size() - 1;
            adapter.messages.remove(lastIndex);
            adapter.notifyItemRemoved(lastIndex);
        }
        onNewMessages(1);
    }

    /**
     * The adapter does the insertion, then the whole batch size is reported so the unseen counter
     * grows by every new message.
     */
    public void setMessages(List<ItemMessage> messages) {
        adapter.addMessages(messages);
        onNewMessages(messages.size());
    }

    /**
     * Reflects only the message list's visibility, not whether the chat is expanded.
     */
    public boolean isChatVisible() {
        return recyclerView.getVisibility() == VISIBLE;
    }

    public int getChatsCount() {
        return adapter.getItemCount();
    }

    public void setChatListener(ChatListener listener) {
        this.listener = listener;
    }

    /**
     * Static public route to the private colour setter, usable by other classes that hold a
     * ChatView.
     */
    public static void updateSendButton(ChatView chatView, boolean active) {
        chatView.setSendButtonState(active);
    }

    private void setSendButtonState(boolean active) {
        sendButton.setTextColor(getResources().getColor(active ? R.color.send_button_active : R.color.send_button_inactive));
    }

    public void hideKeyboard() {
        if (inputField != null) {
            JoyrideUtils.hideSoftInput(getContext(), inputField);
        }
    }

    public void collapseChat() {
        setChatState(ChatState.CHAT_COLLAPSED);
        setSendButtonState(false);
        inputField.clearFocus();
    }

    /**
     * The send button is lit only if text is already waiting. Focus is requested before the soft
     * input is shown so the keyboard has a target.
     */
    public void expandChat() {
        setChatState(ChatState.CHAT_EXPANDED);
        setSendButtonState(!TextUtils.isEmpty(inputField.getText()));
        inputField.requestFocus();
        JoyrideUtils.showSoftInput(getContext(), inputField);
    }

    /**
     * The two containers swap visibility so exactly one of them shows, and the listener is told
     * the new visibility after the views change.
     */
    public final void setChatState(ChatState state) {
        switch (state) {
            case CHAT_COLLAPSED:
                chatExpanded = false;
                hideKeyboard();
                chatContainer.setVisibility(VISIBLE);
                keyboardLayout.setVisibility(GONE);
                if (listener != null) {
                    listener.onChatVisibilityChanged(false);
                }
                break;
            case CHAT_EXPANDED:
                chatExpanded = true;
                chatContainer.setVisibility(GONE);
                keyboardLayout.setVisibility(VISIBLE);
                if (listener != null) {
                    listener.onChatVisibilityChanged(true);
                }
                break;
        }
    }

    /**
     * The checks run in order and the first failure returns false: a blocked user name, a fixed
     * literal sequence, profanity, length over max_chat_characters (70 by default), a
     * case-insensitive repeat of the last body, and a body that contains the user's own name.
     */
    public boolean canSendMessage(final String body) {
        if (shouldFilterByUsername && userNameBlocked) {
            return false;
        }

        if (body.contains("జ్ఞా")) {
            return false;
        }

        if (ProfanityFilter.containsProfanity(body)) {
            return false;
        }

        if (body.length() > Utils.intParam(70, AppParamModel.getInstance(), "max_chat_characters")) {
            return false;
        }

        // The send handler updates lastMessageText only after this check, so the comparison is
        // with the previous message.
        if (this.lastMessageText.equalsIgnoreCase(body)) {
            return false;
        }

        String userName = UserManager.getInstance().getUserModel().getUserName();
        if (filterUserName(userName, body)) {
            return false;
        }

        return true;
    }

    /**
     * Returns true when a non-empty message has to be filtered because of the user name.
     */
    private static boolean filterUserName(String userName, String inputText) {
        // An empty body never counts as mentioning the name.
        if (TextUtils.isEmpty(inputText)) {
            return false;
        }

        // With no user name, every non-empty message is filtered, so canSendMessage rejects all of
        // that user's messages.
        if (TextUtils.isEmpty(userName)) {
            return true;
        }

        // Pattern.quote makes the name match literally, so characters such as . or + are not read
        // as regex syntax. For example, name Sam and body "hi SAM!" match, and the message is
        // filtered.
        Pattern p = Pattern.compile(Pattern.quote(userName), Pattern.CASE_INSENSITIVE);

        Matcher m = p.matcher(inputText);
        return m.find();
    }

    public void refreshEmojis() {
        // Emojis are loaded only after EmojiCompat has finished loading, and the reload is skipped
        // while the emoji strip is already visible.
        if (EmojiCompat.get().getLoadState() == EmojiCompat.LOAD_STATE_SUCCEEDED && emojiView.getVisibility() != VISIBLE) {
            String[] emojis = AppParamModel.getInstance().getChatEmojis();
            emojiView.setEmojis(emojis);
        }
    }

    /**
     * The listener is still null at this point, so the collapse below fires no callback.
     */
    public void initViews() {
        View cell = LayoutInflater.from(getContext()).inflate(R.layout.view_chat, this);

        RelativeLayout chatParent = cell.findViewById(R.id.rl_chat_view_parent);

        chatContainer = cell.findViewById(R.id.rl_chat_view);
        keyboardLayout = cell.findViewById(R.id.cl_keyboard);
        inputField = cell.findViewById(R.id.et_chat);
        sendButton = cell.findViewById(R.id.tv_send);
        clearButton = cell.findViewById(R.id.fl_clear);
        recyclerView = cell.findViewById(R.id.rv_chat);
        emojiView = cell.findViewById(R.id.v_emojis);
        scrollingButton = cell.findViewById(R.id.btn_scrolling);
        layoutManager = new LinearLayoutManager(getContext());
        // Reversed so that adapter position 0, the newest message, sits at the bottom, and
        // scrolling to 0 shows the latest.
        layoutManager.setReverseLayout(true);
        recyclerView.setLayoutManager(layoutManager);

        // Tells RecyclerView that adapter changes don't alter its own size, so inserts don't force
        // it to be measured again.
        recyclerView.setHasFixedSize(true);
        adapter = new ChatMessageAdapter(getContext(), new ArrayList<>(), this);
        recyclerView.setAdapter(adapter);

        recyclerView.addOnScrollListener(new ChatScrollListener(this));

        // Jumps to the newest message and clears the unseen count the button was showing.
        scrollingButton.setOnClickListener(v -> {
            scrollingButton.setVisibility(GONE);
            recyclerView.smoothScrollToPosition(0);
            unseenCount=  0;
        });

        setChatState(ChatState.CHAT_COLLAPSED);

        // Uses the same parameter and default as the length check in canSendMessage, so the two
        // limits agree.
        inputField.setFilters(new InputFilter[]{new InputFilter.LengthFilter(Utils.intParam(70, AppParamModel.getInstance(), "max_chat_characters"))});

        inputField.setHint(TranslationCache.translateOrDefault("GameShowScreen_ChatSaySomething_Label","Say something"));

        inputField.addTextChangedListener(new ChatInputWatcher(this));

        // Returning true for Done marks the action as handled, so the default Done handling is
        // skipped; other actions fall through.
        inputField.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                return true;
            }
            return false;
        });

        // Both a tap and a focus gain expand a collapsed chat. expandChat requests focus itself,
        // and the chatExpanded check keeps the focus callback from expanding a second time.
        inputField.setOnClickListener(v -> {
            if (!this.chatExpanded) {
                expandChat();
            }
        });

        inputField.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                if (!this.chatExpanded) {
                    expandChat();
                }
            }
        });

        // With an empty field the button collapses the chat; otherwise it only clears the text and
        // greys the send button.
        clearButton.setOnClickListener(v -> {
            if (TextUtils.isEmpty(inputField.getText().toString())) {
                collapseChat();
            } else {
                inputField.getText().clear();
                updateSendButton(ChatView.this, false);
            }
        });

        // The processed emoji is appended at the end of the text wherever the cursor was, and the
        // cursor then moves to the end.
        emojiView.setEmojiListener(emoji -> {
            if (EmojiCompat.get().getLoadState() == EmojiCompat.LOAD_STATE_SUCCEEDED) {
                CharSequence emojiStr = EmojiCompat.get().process(emoji);
                String text = this.inputField.getText().toString() + emojiStr;
                this.inputField.setText(text);
                this.inputField.setSelection(this.inputField.getText().toString().length());
            }
        });

        // Setting a null listener still makes these views clickable, so taps on them are consumed
        // instead of reaching views underneath.
        keyboardLayout.setOnClickListener(null);
        emojiView.setOnClickListener(null);

        sendButton.setOnClickListener(v -> {
            String inputText = inputField.getText().toString();
            // With empty input, the send button toggles between expanded and collapsed.
            if (inputText.isEmpty()) {

                if (chatExpanded) {
                    collapseChat();
                } else {
                    expandChat();
                }

            } else if (listener != null) {

                long outTime = ElapsedTimeClock.getInstance().getRealtimeMillis();
                // Example with 3 messages and 20 s: sends at 0, 5 and 10 s fill the window, and a
                // send at 15 s finds the oldest only 15 s old, under 20 s, so slow chat starts.
                if (!slowChatActive) {
                    if (recentSendTimes.size() == slowChatMaxMessages) {
                        long timeSinceOldest = outTime - recentSendTimes.get(0);
                        if (timeSinceOldest < slowChatWindowMillis) {
                            slowChatActive = true;
                        }
                    }
                }

                // The condition reduces to slow chat being on with no more than the slow-chat
                // delay passed since lastSentTime. In that case a too-soon toast is posted on the
                // main handler and the typed text is kept.
                if (slowChatActive && (!slowChatActive || !(outTime - lastSentTime > AppParamModel.getInstance().getSlowChatDelay()))) {
                    ThreadManager.getInstance().mainExecutor.handler.post(new PostTooSoonToast(ChatView.this));
                } else {
                    // A whitespace-only entry sends nothing, but the field is still cleared below.
                    final String body = inputText.trim();
                    if (!body.isEmpty()) {
                        lastSentTime = outTime;
                        final UserModel user = UserManager.getInstance().getUserModel();
                        String profileImage = user.getProfileImageWithDefault(true);
                        // A null or empty profile image is stored as an empty string.
                        if (TextUtils.isEmpty(profileImage)) {
                            profileImage = "";
                        }

                        final ItemMessage outMessage = new ItemMessage(
                                user.getUserId(),
                                user.getUserName(),
                                body,
                                profileImage,
                                false,
                                user.getWinCountForSubscriber(),
                                user.getActualWinCount(),
                                user.getFriendAndFollowerCount(),
                                user.getBroadcastTier(),
                                user.getTncStatus(),
                                user.getProfileType()
                        );

                        // The message appears in the local list before the checks run, so a
                        // message rejected by canSendMessage is seen only by its sender.
                        addMessage(outMessage);

                        if (canSendMessage(body)) {
                            listener.onMessageSent(outMessage);
                        }

                        // The oldest time is dropped when the window is full so it keeps its fixed
                        // size. The timestamp and text are recorded even when canSendMessage
                        // rejected the message.
                        if (recentSendTimes.size() == slowChatMaxMessages) {
                            recentSendTimes.removeFirst();
                        }

                        recentSendTimes.add(outTime);
                        lastMessageText = body;
                    }
                    inputField.setText("");
                }
            }

            // Runs at the end of every send-button tap, whichever branch was taken.
            Activity activity = AppUtils.getCurrentActivity();
            if (activity != null && activity instanceof LaunchPadActivity) {
                ((LaunchPadActivity) activity).hideKeyBoard();
            }
        });

        updateSendButton(this, false);

        // A profane user name blocks sending through canSendMessage whenever filtering by user
        // name is on.
        if (ProfanityFilter.containsProfanity(UserManager.getInstance().getUserModel().getUserName())) {
            userNameBlocked = true;
        }

        setChatVisible(true);
    }

    /**
     * Example without a pending scroll: with the list scrolled up and unseenCount 0, one new
     * message makes the button read "1 New Comment", and two more make it "3 New Comments". When
     * no item is fully visible, findFirstCompletelyVisibleItemPosition returns -1, which the else
     * branch treats as being at the newest and scrolls.
     */
    public void onNewMessages(int newItems) {
        // With scrollToTopPending set, the list jumps to the newest message only if it is already
        // there. Otherwise the new messages are not counted and no button appears.
        if (scrollToTopPending) {
            //check if its already at the top
            if (layoutManager != null &&
                    layoutManager.findFirstCompletelyVisibleItemPosition() != 0) {
                return;
            }
            recyclerView.scrollToPosition(0);
        } else {
            if (layoutManager != null &&
                    layoutManager.findFirstCompletelyVisibleItemPosition() > 0) {
                unseenCount += newItems;
                scrollingButton.setText(unseenCount + (unseenCount > 1 ? " New Comments" : " New Comment"));
                scrollingButton.setVisibility(VISIBLE);
            } else {
                recyclerView.scrollToPosition(0);
            }
        }
    }

    /**
     * Switches all later arrivals to the pending-scroll branch of onNewMessages.
     */
    public void setScrollToTopPending() {
        if (adapter != null) {
            adapter.adminMode = true;
        }
        scrollToTopPending = true;
    }

    public void notifyMuteToggled(long id, String name) {
        if (listener != null) {
            listener.onMuteToggled(id, name);
        }
    }

    public boolean shouldShowMuteOption(long id) {
        if (listener != null) {
            return listener.shouldShowMuteUserOption(id);
        }

        return false;
    }

    /**
     * GONE also removes the list from layout; isChatVisible reads this same visibility.
     */
    public void setChatVisible(boolean visible) {
        recyclerView.setVisibility(visible ? VISIBLE : GONE);
    }
}
