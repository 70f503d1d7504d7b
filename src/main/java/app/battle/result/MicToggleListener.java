/*
 * Click handler that flips the host fragment's mic-muted flag, swaps the mic button icon to match,
 * and hands the new flag to the video call chat fragment.
 */
package app.battle.result;

import android.view.View;
import android.widget.ImageButton;

import com.draviria.joyride.R;

import app.ViewIds;
import videocall.chat.ui.VideoCallChatFragment;

public final class MicToggleListener implements View.OnClickListener {
    public final BattleGameFragment host;
    public final VideoCallChatFragment chatFragment;

    @Override
    public final void onClick(View view) {
        BattleGameFragment battleGameFragment = this.host;
        // XOR with true inverts the flag, so every click alternates between muted and unmuted.
        battleGameFragment.isMicMuted = true ^ battleGameFragment.isMicMuted;
        if (battleGameFragment.isMicMuted) {
            ((ImageButton) battleGameFragment.findCachedView(ViewIds.btn_mic)).setImageDrawable(battleGameFragment.getResources().getDrawable(R.drawable.ic_mic_mute));
        } else {
            ((ImageButton) battleGameFragment.findCachedView(ViewIds.btn_mic)).setImageDrawable(battleGameFragment.getResources().getDrawable(R.drawable.ic_mic_unmute));
        }
        VideoCallChatFragment videoCallChatFragment = this.chatFragment;
        // setVideoVisible receives the muted flag itself: true after muting, false after unmuting.
        videoCallChatFragment.setVideoVisible(battleGameFragment.isMicMuted);
    }

    public MicToggleListener(BattleGameFragment battleGameFragment, VideoCallChatFragment videoCallChatFragment) {
        this.host = battleGameFragment;
        this.chatFragment = videoCallChatFragment;
    }
}
