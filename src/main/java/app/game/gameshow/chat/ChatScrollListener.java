/*
 * Hides the chat's scroll button once the user scrolls back to the first message, working directly
 * on the button, layout manager, recycler and unseen counter held by the ChatView it was given.
 */
package app.game.gameshow.chat;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.draviria.joyride.game.gameshow.chat.ChatView;

public class ChatScrollListener extends RecyclerView.OnScrollListener{
    public final ChatView chatView;

    public ChatScrollListener(ChatView chatView) {
        this.chatView = chatView;
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // The position lookup runs only for positive vertical deltas and only while the button is
        // showing, so other scroll events do nothing.
        if (dy > 0 && chatView.scrollingButton.getVisibility() == View.VISIBLE) {
            LinearLayoutManager layoutManager = chatView.layoutManager;
            // Once the first item is fully visible again, hide the button and reset the counter
            if (layoutManager != null && layoutManager.findFirstCompletelyVisibleItemPosition() == 0) {
                chatView.scrollingButton.setVisibility(View.GONE);
                chatView.recyclerView.smoothScrollToPosition(0);
                chatView.unseenCount = 0;
            }
        }


    }
}
