/*
 * Main-thread step posted by FriendManager.postFriendsUpdated. It sets the launch pad status to
 * friends received from the server, then notifies every registered delegate and posts a
 * ValnoRixUpdated event, whether or not the data came from cache.
 */
package app.valnorix;

import com.draviria.joyride.AppManager;

import app.domain.ContactsSyncState;

public class FriendsUpdateTask implements Runnable {
    public final FriendManager friendManager;
    public final boolean fromCache;

    public FriendsUpdateTask(FriendManager friendManager, boolean fromCache) {
        this.friendManager = friendManager;
        this.fromCache = fromCache;
    }

    @Override
    public void run() {
        AppManager.getInstance().setLaunchPadStatus(ContactsSyncState.GotFriendsFromOurServer);
        friendManager.notifyDelegates(fromCache);
        friendManager.notifyFriendsChanged();
    }
}
