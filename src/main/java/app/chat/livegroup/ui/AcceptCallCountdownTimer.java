/*
 * Waits a set time on an Android CountDownTimer. When the time runs out, it leaves the video call
 * on the held view and reports an auto-rejected call request. Each tick only writes a log line.
 */
package app.chat.livegroup.ui;

import android.os.CountDownTimer;

import com.draviria.joyride.chat.livegroup.views.LiveGroupVideoChatView;

import app.support.Logger;

public final class AcceptCallCountdownTimer extends CountDownTimer {
    public final LiveGroupVideoChatView videoView;

    public AcceptCallCountdownTimer(LiveGroupVideoChatView liveGroupVideoChatView, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.videoView = liveGroupVideoChatView;
    }

    @Override
    public void onFinish() {
        Logger.log(4, this.videoView.logTag, "acceptCallCountdownTime -> onFinish()");
        LiveGroupVideoChatView liveGroupVideoChatView = this.videoView;
        // The flag is cleared before leaving, so anything leaveVideoCall checks already sees no
        // pending auto-reject.
        liveGroupVideoChatView.autoRejectScheduled = false;
        liveGroupVideoChatView.leaveVideoCall();
        LiveGroupVideoChatView.reportCallRequest(this.videoView, "auto_reject_video_call");
    }

    @Override
    public void onTick(long millisUntilFinished) {
        Logger.log(4, this.videoView.logTag, "acceptCallCountdownTime -> onTick()");
    }
}
