/*
 * Adds one incoming message to the live chat list of the held view. It notifies the view's
 * listener, puts the message at the top of the adapter's buffer, drops the oldest entry when the
 * buffer passes its limit, and scrolls the list to the top.
 */
package app.chat.livegroup.ui;

import androidx.recyclerview.widget.RecyclerView;

import com.draviria.joyride.chat.livegroup.views.ILiveGroupChatViewListener;
import com.draviria.joyride.chat.livegroup.views.LiveGroupChatView;
import com.draviria.joyride.chat.model.message.ChatMessage;
import com.draviria.joyride.chat.model.message.LiveGroupChatMessage;
import com.draviria.joyride.game.gameshow.chat.FadingEdgeTopRecyclerView;

import java.util.List;

import app.ViewIds;
import chat.livegroup.ui.LiveGroupChatAdapter;
import kotlin.jvm.internal.Intrinsics;

public final class NewMessageRunnable implements Runnable {
    public final LiveGroupChatView chatView;
    public final ChatMessage message;

    @Override
    public final void run() {

        ILiveGroupChatViewListener iLiveGroupChatViewListener = this.chatView.listener;
        if (iLiveGroupChatViewListener != null) {
            iLiveGroupChatViewListener.onNewChatMessage();
        }

        RecyclerView.Adapter adapter = ((FadingEdgeTopRecyclerView) this.chatView.getCachedView(ViewIds.rv_live_chat)).getAdapter();
        // Any other adapter type becomes null and skips the insert, but the listener has already
        // fired and the scroll still runs.
        LiveGroupChatAdapter liveGroupChatAdapter = (LiveGroupChatAdapter) (!(adapter instanceof LiveGroupChatAdapter) ? null : adapter);
        if (liveGroupChatAdapter != null) {
            // A message of another ChatMessage type fails this cast; a null one passes it and is
            // rejected just below.
            LiveGroupChatMessage liveGroupChatMessage = (LiveGroupChatMessage) this.message;
            if (liveGroupChatMessage == null) {
                Intrinsics.checkParameterIsNotNull(null, "item");
                throw null;
            }
            // Index 0 holds the newest message, so the buffer is newest-first and the scroll to
            // position 0 shows it.
            liveGroupChatAdapter.messages.add(0, liveGroupChatMessage);
            liveGroupChatAdapter.notifyItemInserted(0);
            // Drop the oldest message once the buffer grows past its limit.
            if (liveGroupChatAdapter.messages.size() > liveGroupChatAdapter.chatBufferMaxSize) {
                List<LiveGroupChatMessage> list = liveGroupChatAdapter.messages;
                list.remove(list.size() - 1);
                // After the removal, size equals the removed item's former index. With a limit of
                // 50, size 51 removes index 50 and notifies position 50.
                liveGroupChatAdapter.notifyItemRemoved(liveGroupChatAdapter.messages.size());
            }
        }
        ((FadingEdgeTopRecyclerView) this.chatView.getCachedView(ViewIds.rv_live_chat)).scrollToPosition(0);
    }

    public NewMessageRunnable(LiveGroupChatView liveGroupChatView, ChatMessage chatMessage) {
        this.chatView = liveGroupChatView;
        this.message = chatMessage;
    }
}
