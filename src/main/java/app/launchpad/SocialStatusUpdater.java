/*
 * Process-wide singleton that applies social status changes to user models and reports them to the
 * server. sendBiStatus and applyPendingUpdates both submit to one single-thread executor, so their
 * tasks run one at a time in submission order. Users updated with the friend type "IN" are queued
 * in pendingUsers; applyPendingUpdates later walks that queue to lower the cached users' last
 * login times, then empties it.
 */
package app.launchpad;

import android.text.TextUtils;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import com.draviria.joyride.AppManager;
import com.draviria.joyride.bi.network.BiServerCall;
import com.draviria.joyride.models.user.User;

import app.alerts.UserHelper;
import app.device.ServerUrls;
import app.network.request.RequestManager;
import app.network.request.RequestWrapper;
import app.quest.UserManager;
import app.support.AppUtils;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Updates user social status locally and to server.
 */
public class SocialStatusUpdater {

    /**
     * Volatile so that the double-checked lock in getInstance publishes a fully built instance.
     */
    public static volatile SocialStatusUpdater instance;

    public ExecutorService executor;

    // Users marked "IN", reconciled by applyPendingUpdates
    public List<User> pendingUsers;

    /**
     * Double-checked locking: the unlocked read is cheap once the instance exists, and the second
     * check inside the lock stops two racing threads from each creating one.
     */
    public static SocialStatusUpdater getInstance() {
        if (instance == null) {
            synchronized (SocialStatusUpdater.class) {
                if (instance == null) {
                    instance = new SocialStatusUpdater();
                }
            }
        }
        return instance;
    }

    /**
     * Each instance owns its own executor and queue, so only callers that go through getInstance
     * share them.
     */
    public SocialStatusUpdater() {
        executor = Executors.newSingleThreadExecutor();
        pendingUsers = new LinkedList<>();
    }

    /**
     * On the executor, it updates the users locally with the friend type ANY, which refreshes
     * their last login times but queues none of them. It then posts their phone texts to the graph
     * update URL, with the sender's phone and the status filled in.
     */
    public void sendBiStatus(final List<User> users, final String status) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                String phoneNumber = UserManager.getInstance().getUserModel().getPhone();
                List<String> usersList = new LinkedList<>();
                updateUsers(users, status, "ANY", true);
                for (User user : users) {
                    usersList.add(user.getPhoneText());
                }

                // For example, two users with phone texts A and B give the single string "A,B"
                // under phoneNumberList, not a JSON array.
                String contactsJson = TextUtils.join(",", usersList);

                Map<String, Object> contactMap = new HashMap<>();
                contactMap.put("phoneNumberList", contactsJson);
                String json = AppUtils.mapToJsonString(contactMap);

                String url = ServerUrls.instance.graphUpdateUrl.replace(":fromPhone", phoneNumber);
                url = url.replace(":status", status);
                RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
                // The request is wrapped as ERROR_FREE_REQUEST with no callbacks and queued on
                // RequestManager, so this task never sees the response.
                RequestWrapper wrapper = new RequestWrapper(AppManager.getInstance().getCallbackHolder().serviceFactory.create(BiServerCall.class).sendBIJsonData(url, body), null, null, RequestWrapper.RequestType.ERROR_FREE_REQUEST);
                RequestManager.getInstance().enqueue(wrapper);
            }
        });
    }

    /**
     * Resets each cached user's last login time to the pending user's time when the cached one is newer.
     */
    public void applyPendingUpdates() {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                for (User pending : pendingUsers) {
                    if (pending.getUser() != null) {
                        long userId = pending.getUser().getUserId();
                        // Looks up the cached user by id, creating one if absent. For example, a
                        // cached time of 2000 with a pending time of 1500 becomes 1500, while a
                        // cached 1000 stays 1000.
                        User u = UserHelper.getInstance().getOrCreateUser(Long.valueOf(userId));
                        if (u.getUser().getLastLoginTime() > pending.getUser().getLastLoginTime()) {
                            u.getUser().setLastLoginTime(pending.getUser().getLastLoginTime());
                        }
                    }
                }
                // The queue is emptied only after every pending user is handled, inside the same
                // executor task.
                pendingUsers.clear();
            }
        });
    }

    /**
     * Runs on the caller's thread. For each user, it updates the friend model's social status when
     * there is one, refreshes the last login time when asked and the user model exists, and queues
     * the user when friendType equals "IN". friendType must be non-null.
     */
    public void updateUsers(final List<User> users, final String socialStatus, final String friendType, final boolean updateLastLocalLoginTime) {
        for (User user : users) {
            if (user.getFriendModel() != null) {
                user.getFriendModel().updateSocialStatusLocal(socialStatus, friendType);
            }
            if (updateLastLocalLoginTime && user.getUser() != null) {
                user.getUser().updateLastLoginTime();
            }
            if (friendType.equals("IN")) {
                pendingUsers.add(user);
            }
        }
    }
}
