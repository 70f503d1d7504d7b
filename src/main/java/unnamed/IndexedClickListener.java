package unnamed;

import android.view.View;

import app.chat.livegroup.state.ChatType;
import app.chat.livegroup.state.PanelState;
import videocall.chat.ui.VideoCallChatFragment;

/**
 * Id 0 shows the chat tab, id 1 the video tab, and id 2 expands or collapses the panel. Other ids
 * throw a NullPointerException.
 */
public final class IndexedClickListener implements View.OnClickListener {
    public final int id;
    public final Object target;

    public IndexedClickListener(int id, Object target) {
        this.id = id;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        VideoCallChatFragment fragment = (VideoCallChatFragment) this.target;
        switch (this.id) {
            case 0:
                fragment.selectedTab = ChatType.CHAT;
                fragment.updateTabVisibility();
                return;
            case 1:
                fragment.selectedTab = ChatType.VIDEO_CHAT;
                fragment.updateTabVisibility();
                return;
            case 2:
                if (fragment.expandState == PanelState.EXPANDED) {
                    fragment.collapseChat(true);
                } else {
                    fragment.expandChat(true);
                }
                fragment.updateExpandIcon();
                return;
            default:
                throw null;
        }
    }
}
