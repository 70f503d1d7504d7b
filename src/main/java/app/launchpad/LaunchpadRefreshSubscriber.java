/*
 * Subscribes a LaunchpadCellDelegate to EventBus between register and unregister and answers each
 * of its five notification types with refreshTable. No view work happens here, because
 * refreshTable posts the rebuild to the main thread.
 */
package app.launchpad;

import com.draviria.joyride.launchpad.LaunchpadCellDelegate;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import app.adjust.request.Notification;

import org.greenrobot.eventbus.ThreadMode;

public class LaunchpadRefreshSubscriber {

    public LaunchpadCellDelegate delegate;

    public LaunchpadRefreshSubscriber(LaunchpadCellDelegate delegate) {
        this.delegate = delegate;
    }

    public void register() {
        EventBus.getDefault().register(this);
    }

    public void unregister() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * BACKGROUND mode runs the handler on the posting thread when the event is posted off the main
     * thread, and on EventBus's background thread otherwise.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEvent(Notification.RemoteKeysUpdated notif) {
        delegate.refreshTable();
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEvent(Notification.FriendCountUpdated notif) {
        delegate.refreshTable();
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEvent(Notification.RecruitedCountUpdated notif) {
        delegate.refreshTable();
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEvent(Notification.UserCollectablesUpdated notif) {
        delegate.refreshTable();
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEvent(Notification.EventsRefreshed notif) {
        delegate.refreshTable();
    }
}
