/*
 * Feeds chat messages into a RecyclerView, inserting each new batch at the top and capping the
 * list at a size read from app parameters. Each bound row gets a click listener that opens a
 * profile popup and, in admin mode, a long-click listener that toggles mute. Both listeners reach
 * the chat view through this adapter's weak reference, so they do not keep the chat view alive and
 * must handle it being gone.
 */
package app.game.gameshow.chat;

import android.content.Context;
import android.text.util.Linkify;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.emoji.text.EmojiCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.draviria.joyride.R;
import com.draviria.joyride.game.gameshow.chat.ChatView;
import com.draviria.joyride.game.gameshow.common.model.ItemMessage;
import com.draviria.joyride.models.AppParamModel;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ChatMessageAdapter extends RecyclerView.Adapter {

    public Context context;
    public List<ItemMessage> messages;
    /**
     * Read once when the class loads, so later parameter changes do not affect the cap.
     */
    public static final int MAX_BUFFER_SIZE = AppParamModel.getInstance().getShowChatBufferMaxSize();
    public WeakReference<ChatView> chatViewRef;

    public boolean adminMode;

    public ChatMessageAdapter(Context context, List<ItemMessage> messages, ChatView chatView) {
        this.messages = messages;
        this.context = context;
        this.chatViewRef = new WeakReference<>(chatView);
    }

    public void addMessages(List<ItemMessage> messagesList) {
        if (messagesList != null && messagesList.size() > 0) {
            // New messages go in front of existing ones, so index 0 holds the first message of the
            // newest batch.
            messages.addAll(0, messagesList);
            notifyItemRangeInserted(0, messagesList.size());

            // Trimming keeps the first MAX_BUFFER_SIZE - 1 items: with a limit of 100 and 103
            // messages, positions 99 to 102 are removed, leaving 99. The sublist is copied first
            // because it is a view backed by messages itself.
            if (messages.size() > MAX_BUFFER_SIZE) {
                List<ItemMessage> messages1 = messages.subList(MAX_BUFFER_SIZE - 1, messages.size());
                ArrayList<ItemMessage> itemMessages = new ArrayList<>(messages1);
                int messageRemovedCount = messages1.size();
                messages.removeAll(itemMessages);
                notifyItemRangeRemoved(MAX_BUFFER_SIZE - 1, messageRemovedCount);
            }
        }
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ChatMessageViewHolder viewHolder = (ChatMessageViewHolder) holder;

        ItemMessage message = messages.get(position);
        // Only admin messages get clickable links; the mask is set back to 0 otherwise because a
        // recycled holder keeps its previous setting.
        if (message.isChatAdmin) {
            viewHolder.messageText.setAutoLinkMask(Linkify.ALL);
        } else {
            viewHolder.messageText.setAutoLinkMask(0);
        }

        // Emoji processing applies only once EmojiCompat has finished loading; before that the raw
        // text is shown.
        if (EmojiCompat.get().getLoadState() == EmojiCompat.LOAD_STATE_SUCCEEDED) {
            viewHolder.messageText.setText(EmojiCompat.get().process(message.message));
        } else {
            viewHolder.messageText.setText(message.message);
        }

        viewHolder.userNameView.setUpView(message.getUserNameDataModel());
        // The larger text and the mute long-click are set only in admin mode.
        if (adminMode) {
            viewHolder.messageText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
            ChatMessageLongClickListener longClickListener = new ChatMessageLongClickListener(this, message);
            viewHolder.contentLayout.setOnLongClickListener(longClickListener);
        }
        ChatMessageClickListener messageClickListener = new ChatMessageClickListener(this, message);
        viewHolder.contentLayout.setOnClickListener(messageClickListener);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflatedView = LayoutInflater.from(context).inflate(R.layout.adapter_chat_message, parent, false);
        return new ChatMessageViewHolder(inflatedView);
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {

        ChatMessageViewHolder viewHolder = (ChatMessageViewHolder) holder;

        super.onViewRecycled(viewHolder);
        // A recycled row's user-name view is set back to wrap-content height, undoing any fixed
        // height set while it was bound.
        ViewGroup.LayoutParams layoutParams = viewHolder.userNameView.getLayoutParams();
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        viewHolder.userNameView.setLayoutParams(layoutParams);

    }
}
