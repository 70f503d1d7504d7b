package app.referral;

import com.draviria.joyride.models.UserProfileData;

import java.util.LinkedHashMap;
import java.util.Map;

import app.adjust.request.Notification;

/**
 * - Posts an event carrying the fetched user profile data
 * - Posted to the main thread handler
 */

public final class UserProfileTask implements Runnable {
    /**
     * - profile data carried by the event
     */
    public final UserProfileData profileData;

    public UserProfileTask(final UserProfileData profileData) {
        this.profileData = profileData;
    }

    /**
     * Null data posts nothing. The args map carries the data under "USER_PROFILE_DATA".
     */
    @Override
    public final void run() {
        final Map<String, Object> args = new LinkedHashMap<>();

        if (this.profileData != null) {
            args.put("USER_PROFILE_DATA", this.profileData);
            Notification.BroadcasterRankShown rankShownEvent = new Notification.BroadcasterRankShown(args);
            org.greenrobot.eventbus.EventBus.getDefault().postSticky(rankShownEvent);
        }
    }
}
