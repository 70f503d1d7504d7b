/*
 * Handles three clicks on a VideoCallChatFragment, chosen by id. Ids 0 and 1 switch between the
 * chat and video-chat tabs by sliding a tab indicator and then updating which tab is shown. Id 2
 * toggles the chat panel between collapsed and expanded. Each branch changes the fragment's
 * selected tab or panel state first and then refreshes the matching view.
 */
package unnamed;

import android.animation.ObjectAnimator;
import android.view.View;

import app.ViewIds;
import app.chat.livegroup.state.ChatType;
import app.chat.livegroup.state.PanelState;
import videocall.chat.ui.VideoCallChatFragment;
import app.support.AppUtils;

public final class ChatTabClickListener implements View.OnClickListener {
    public final int id;
    public final Object target;

    public ChatTabClickListener(int id, Object target) {
        this.id = id;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.id) {
            // Slides the indicator back to offset 0 over 500 ms and selects the chat tab.
            // selectedTab is set before updateTabVisibility, so the refresh reads the new tab.
            case 0:
                VideoCallChatFragment videoCallChatFragment = (VideoCallChatFragment) this.target;
                ObjectAnimator ofFloat = ObjectAnimator.ofFloat(videoCallChatFragment.findCachedView(ViewIds.view_tab_indicator), "translationX", new float[]{0.0f});
                ofFloat.setDuration(500);
                ofFloat.start();
                videoCallChatFragment.selectedTab = ChatType.CHAT;
                videoCallChatFragment.updateTabVisibility();
                return;
            case 1:
                VideoCallChatFragment videoCallChatFragment2 = (VideoCallChatFragment) this.target;
                // The indicator moves 36 dp to the right, converted to pixels with the fragment's
                // resources, so the offset is the same on any screen density.
                ObjectAnimator ofFloat2 = ObjectAnimator.ofFloat(videoCallChatFragment2.findCachedView(ViewIds.view_tab_indicator), "translationX", new float[]{AppUtils.dpToPx(36.0f, videoCallChatFragment2.getResources())});
                ofFloat2.setDuration(500);
                ofFloat2.start();
                videoCallChatFragment2.selectedTab = ChatType.VIDEO_CHAT;
                videoCallChatFragment2.updateTabVisibility();
                return;
            case 2:
                VideoCallChatFragment videoCallChatFragment3 = (VideoCallChatFragment) this.target;
                // A collapsed panel is expanded and any other state collapses it. The icon is
                // updated after the change on both paths, so it shows the new state.
                if (videoCallChatFragment3.expandState == PanelState.COLLAPSED) {
                    videoCallChatFragment3.expandChat(true);
                    ((VideoCallChatFragment) this.target).updateExpandIcon();
                    return;
                }
                videoCallChatFragment3.collapseChat(true);
                ((VideoCallChatFragment) this.target).updateExpandIcon();
                return;
            default:
                throw null;
        }
    }
}
