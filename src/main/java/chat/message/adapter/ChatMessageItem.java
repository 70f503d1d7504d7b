/*
 * Wraps a text ChatMessage as a list row for the message adapter. At construction it works out
 * whether the current user sent it and caches the text; the adapter then reads the view type, time
 * stamp and sent state from it.
 */
package chat.message.adapter;

import com.draviria.joyride.chat.adapters.MessageItem;
import com.draviria.joyride.chat.model.UserChatProfile;
import com.draviria.joyride.chat.model.message.ChatMessage;
import com.draviria.joyride.chat.model.message.data.TextMessageData;

import app.util.Utils;

public class ChatMessageItem implements MessageItem {

    public ChatMessage message;
    public transient boolean ownMessage;
    public transient boolean avatarVisible;
    /**
     * Defaults to true; when false, the adapter draws the bubble at half opacity.
     */
    public transient boolean sent = true;
    public transient UserChatProfile profile;
    public transient String text;

    public ChatMessageItem(ChatMessage message, UserChatProfile profile) {
        this.message = message;
        this.profile = profile;
        // The own-message flag comes from comparing the sender profile's id with the current user
        // id, so profile must not be null here.
        this.ownMessage = Utils.currentUserId() == profile.getId();
        // The cast requires TextMessageData, which is why ChatFragment keeps only Text messages
        // before building items.
        this.text = ((TextMessageData) this.message.getData()).getText();
        // Stays false unless set after construction; while false, the adapter hides the avatar and
        // collapses the header space.
        this.avatarVisible = false;
    }

    @Override
    public ChatMessage getMessage() {
        return message;
    }

    @Override
    public long getTs() {
        return message.getTimeStamp();
    }

    @Override
    public int getType() {
        // 1 = sent bubble, 5 = received bubble
        return ownMessage ? 1 : 5;
    }

    @Override
    public boolean isOwnMessage() {
        return ownMessage;
    }

    @Override
    public boolean isSent() {
        return sent;
    }

    public boolean isAvatarVisible() {
        return avatarVisible;
    }
}
