package app.contacts;

import com.draviria.joyride.AppManager;
import com.draviria.joyride.contacts.model.ContactModel;
import com.draviria.joyride.models.user.User;

import java.util.Iterator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.battle.analytics.JoyrideUtils;
import app.callback.ResultCallback;
import app.concurrent.PriorityTask;
import app.concurrent.priority.Priority;
import app.concurrent.ThreadManager;
import app.valnorix.FriendManager;
import app.support.PreferenceStore;
import app.permission.prompt.PermissionManager;
import app.permission.PermissionType;
import app.util.Utils;

/**
 * Process-wide singleton that holds the contact reader, the uploader and the fetch state flags.
 */
public class ContactSyncManager {
    public static volatile ContactSyncManager sharedInstance;
    public final ExecutorService fetchExecutor = Executors.newSingleThreadExecutor();
    public int contactsFetchedCount = 0;
    public boolean forceUpload;
    public boolean fetchInProgress;
    public ContactsReader contactsReader = new ContactsReader();
    public ContactsUploader contactsUploader = new ContactsUploader();

    public ContactSyncManager() {
        // Runs the check whenever the singleton is first created.
        scheduleFetchCheck();
        fetchInProgress = false;
        forceUpload = false;
    }

    /**
     * Double-checked creation. The lock is only taken while the instance is still null.
     */
    public static ContactSyncManager getInstance() {
        if (sharedInstance == null) {
            synchronized (ContactSyncManager.class) {
                if (sharedInstance == null) {
                    sharedInstance = new ContactSyncManager();
                }
            }
        }
        return sharedInstance;
    }

    public static int getLastFetchedCount() {
        return PreferenceStore.getInt("lastFetchContactsCount", 0);
    }

    public void scheduleFetchCheck() {
        // Without contacts permission nothing is scheduled and no result is reported.
        if (!PermissionManager.getInstance().checkPermission(PermissionType.Contacts, false)) {
            return;
        }
        PriorityTask checkFetch = new PriorityTask(Priority.LOW) {
            @Override
            public void run() {
                ContactSyncManager manager = ContactSyncManager.this;
                ResultCallback listener = new ResultCallback() {
                    @Override
                    public void onResult(boolean success, Throwable error) {
                        if (success) {
                            AppManager.getInstance().getFriendHelperInstanceCompat().refreshFriends(false);
                        }
                    }
                };
                manager.contactsFetchedCount = manager.contactsReader.countContactsWithPhone();
                int lastCount = ContactSyncManager.getLastFetchedCount();
                Utils.newBuilderString("checkFetchedCount currentCount:").append(manager.contactsFetchedCount).append(" lastCount:").append(lastCount).toString();
                // Friends are refreshed only when the count is above zero and differs from the
                // stored one. Example: stored 120 and now 125 refreshes, now 120 does not, and 0
                // never does.
                if (manager.contactsFetchedCount <= 0 || manager.contactsFetchedCount == lastCount) {
                    listener.onResult(false, null);
                } else {
                    listener.onResult(true, null);
                }
            }
        };
        ThreadManager.getInstance().backgroundPool.execute(checkFetch);
    }

    /**
     * Linear search by phone number that returns the first match's mutual count, or 0 when none
     * matches.
     */
    public int getMutualCountFor(ContactModel m) {
        Iterator<User> iterator = FriendManager.getInstance().getValnoRixData().getNotInAppContactsList().iterator();
        User user;
        do {
            if (!iterator.hasNext()) {
                return 0;
            }
            user = iterator.next();
        } while (!JoyrideUtils.equalsNullSafe(m.getUserABPhoneNo(), user.getAbContact().getUserABPhoneNo()));
        return user.getMutualInAppContactsCount();
    }

    public void setForceUpload(boolean forceUpload) {
        this.forceUpload = forceUpload;
    }
}
