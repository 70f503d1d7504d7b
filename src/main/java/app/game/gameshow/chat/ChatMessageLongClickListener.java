/*
 * Toggles mute for a message's author on long press, reaching the chat view through the adapter's
 * weak reference.
 */
package app.game.gameshow.chat;

import android.view.View;

import com.draviria.joyride.game.gameshow.chat.ChatView;
import com.draviria.joyride.game.gameshow.common.model.ItemMessage;

public class ChatMessageLongClickListener implements View.OnLongClickListener {

    public final ChatMessageAdapter adapter;
    public final ItemMessage message;

    public ChatMessageLongClickListener(ChatMessageAdapter adapter, ItemMessage message) {
        this.adapter = adapter;
        this.message = message;
    }

    @Override
    public boolean onLongClick(View v) {
        ChatView chatView = adapter.chatViewRef.get();
        if(chatView != null) {
            chatView.notifyMuteToggled(message.userId, message.username);
        }
        // Returns true even when the chat view is gone, so the long press is always consumed.
        return true;
    }
}
