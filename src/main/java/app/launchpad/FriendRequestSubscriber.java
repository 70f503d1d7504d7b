/*
 * Bridges EventBus notifications to a LaunchpadCellDelegate; handlers receive events only between
 * register and unregister. A sent friend request updates the named user and then refreshes the
 * rows, while a friend count change only refreshes the rows.
 */
package app.launchpad;

import com.draviria.joyride.launchpad.LaunchpadCellDelegate;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.Map;

import app.adjust.request.Notification;
import app.adjust.request.TaggedNotification;

import org.greenrobot.eventbus.ThreadMode;

/**
 * Receives notifications for delegate to handle.
 */
public class FriendRequestSubscriber {

    public LaunchpadCellDelegate delegate;

    public FriendRequestSubscriber(LaunchpadCellDelegate delegate) {
        this.delegate = delegate;
    }

    public void register() {
        EventBus.getDefault().register(this);
    }

    public void unregister() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * No thread mode is given, so EventBus delivers on the posting thread; refreshTable posts the
     * rebuild to the main thread itself.
     */
    @Subscribe()
    public void onEvent(TaggedNotification notification) {
        String key = notification.eventName;
        Map<String, Object> params = notification.params;
        if ("NOTIFICATION_FRIEND_REQUEST_SENT".equals(key)) {
            String userId;
            // Without a friend_user_id entry the table is still refreshed and only the user update
            // is skipped. params must be non-null.
            if (params.containsKey("friend_user_id")) {
                userId = (String) params.get("friend_user_id");
                delegate.updateOneSideContactUser(userId);
            }
            delegate.refreshTable();
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEvent(Notification.FriendCountUpdated notif) {
        delegate.refreshTable();
    }
}
