package lib.app.core.video.session;

import com.draviria.joyride.AppManager;
import com.draviria.joyride.IVideoClient;

/**
 * The media session of the user's video call. While it is active the headset and media keys
 * belong to the call, and a phone call mutes and pauses it until the phone call ends.
 */
public class VideoCallController {
    public boolean isMediaSessionActive;
    public boolean onPhoneCall;

    public void setMediaSessionActive(boolean active) {
        isMediaSessionActive = active;
    }

    public void setOnPhoneCall(boolean onPhoneCall) {
        if (this.onPhoneCall == onPhoneCall) {
            return;
        }
        this.onPhoneCall = onPhoneCall;
        IVideoClient videoClient = AppManager.getInstance().getVideoClient();
        if (isMediaSessionActive && videoClient != null) {
            videoClient.setMuted(onPhoneCall);
            videoClient.setVideoEnable(!onPhoneCall);
        }
    }
}
