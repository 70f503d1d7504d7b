package app.valnorix;

import android.text.TextUtils;
import android.util.Pair;

import com.draviria.joyride.AppManager;
import com.draviria.joyride.contacts.IFriendHelper;
import com.draviria.joyride.contacts.IValnoRixDataDelegate;
import com.draviria.joyride.contacts.model.ContactModel;
import com.draviria.joyride.contacts.model.ContactsModel;
import com.draviria.joyride.valnorix.ValnoRixData;
import com.draviria.joyride.models.user.User;
import com.draviria.joyride.models.user.UserModel;
import com.draviria.joyride.network.interfaces.IResponseListener;
import com.draviria.joyride.utils.permissions.interfaces.UserPermissionStatusListener;

import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.adjust.request.Notification;
import app.analytics2.BiEventManager;
import app.cache.manager.ContactManager;
import app.callback.ResultCallback;
import app.concurrent.PriorityTask;
import app.concurrent.ThreadManager;
import app.concurrent.priority.Priority;
import app.contacts.ContactFetchListener;
import app.contacts.ContactSyncManager;
import app.crash.CrashHandler;
import app.domain.ContactsSyncState;
import app.launchpad2.LaunchPadAction;
import app.notification.NotificationHandler;
import app.quest.UserManager;
import app.adjust.event.AdjustEvent2;
import app.support.AppUtils;
import app.support.Logger2;
import app.support.PreferenceStore;
import app.permission.prompt.PermissionManager;
import app.permission.PermissionType;
import app.util.Utils;

///
/// Handles the Loading, Saving and Fetching of the Friends
///

public class FriendManager implements IFriendHelper, UserPermissionStatusListener {
    /**
     * Owns the in-memory ValnoRixData and lookup maps by user id and address-book id. It also
     * tracks the friend id set last passed to the presence client.
     */
    public static volatile FriendManager instance;
    /**
     * A single thread, so the startup cache load and each server request run one after another in
     * submission order.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    public IValnoRixDataDelegate delegate;
    public HashSet<IValnoRixDataDelegate> delegates = new HashSet<>();
    public boolean contactsUploadInProgress = false;
    /**
     * Starts empty and is replaced wholesale by onValnoRixDataFetched with whatever the cache
     * or server returned.
     */
    public ValnoRixData valnoRixData = new ValnoRixData();

    public Map<String, ContactModel> contactModelsByAbId = new HashMap<>();
    /**
     * Filled from friends and received requests on a background pool. A lookup right after a fetch
     * can therefore still miss.
     */
    public Map<Long, User> usersById = Collections.synchronizedMap(new HashMap<Long, User>());

    /**
     * Null until a stored set exists or syncFriendIds creates one. setCurrentFriendIds mirrors it
     * to preferences.
     */
    public Set<String> pubNubCurrentFriends;

    public static FriendManager getInstance() {
        if (instance == null) {
            synchronized (FriendManager.class) {
                if (instance == null) {
                    instance = new FriendManager();
                }
            }
        }
        return instance;
    }

    public User getUserById(long userId) {
        return usersById.get(userId);
    }

    public FriendManager() {
        pubNubCurrentFriends = PreferenceStore.getStringSet("PubNubCurrentFriends", null);
        if (!org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this)) {
            org.greenrobot.eventbus.EventBus.getDefault().register(this);
        }

        // Queued at construction, so the disk cache is loaded before any server fetch queued later
        // on the same executor.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Load cache
                ValnoRixCache.getInstance().loadFromCache(createFetchListener());
            }
        });
    }

    ///
    /// Methods
    ///
    public void fetchValnoRixData() {
        UserModel userModel = UserManager.getInstance().getUserModel();
        // Guests and a missing user model never fetch.
        if (userModel == null || userModel.isGuestUser()) return;

        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Server fetch
                ValnoRixCache.getInstance().fetchFromServer(createFetchListener());
            }
        });
    }

    public void cacheAbContacts(List<User> list) {
        // Keeps only entries that have a user, an address-book contact, its contact id and a phone
        // number. A later entry with the same id overwrites an earlier one.
        if (list == null || list.size() == 0) return;

        for (User user : list) {
            boolean isValidAbcontact = user != null && user.getAbContact() != null && user.getAbContact().getUserABContactId() != null && user.getAbContact().getUserABPhoneNo() != null;
            if (isValidAbcontact) {
                contactModelsByAbId.put(user.getAbContact().getUserABContactId(), user.getAbContact());
            }
        }
    }
    @Override
    public void checkAndRefresh() {
        ContactSyncManager.getInstance().scheduleFetchCheck();
    }
    @Override
    public void clearFriendsCache() {
        ValnoRixCache.getInstance().deleteCache();
    }

    public int getFriendCount() {
        if (valnoRixData != null && valnoRixData.getFriends() != null) {
            return valnoRixData.getFriends().size();
        }
        return 0;
    }

    public Set<String> getCurrentFriendsUserIds() {
        return getValnoRixData().getCurrentFriendsUserIdList();
    }

    public Set<String> getFilteredFriendIds() {
        return capFriendIds(getCurrentFriendsUserIds());
    }



    public int getTotalFollowersCount() {
        // Holds 0 until the first successful server fetch stores it. The cast to int truncates
        // values outside the int range.
        return (int) PreferenceStore.getLong("total_followers_count", 0L);
    }

    @Override
    public void getFriends() {
        ThreadManager.getInstance().backgroundPool.execute(new PriorityTask(Priority.HIGH) {
            @Override
            public void run() {
                FriendManager.getInstance().refreshContactsIfNeeded();
            }
        });
    }

    ///
    /// Getter
    ///
    public ValnoRixData getValnoRixData() {
        return valnoRixData;
    }

    ///
    /// Callback
    ///

    public IResponseListener createFetchListener() {
        return new IResponseListener() {
            @Override
            public void success(Object object) {
                // The second value of the pair is true for cache data and false for server data.
                Pair<ValnoRixData, Boolean> result = (Pair<ValnoRixData, Boolean>) object;
                getLogTag();
                onValnoRixDataFetched(result);
            }

            @Override
            public void failure(Throwable error, String description) {
                // Failures are only logged and posted as an event, prefixed with the method name,
                // or with fixed text when the cause has no message. Nothing is rethrown or
                // retried.
                Error err = null;
                if (error != null && !TextUtils.isEmpty(error.getMessage())) {
                    err = new Error(Utils.newBuilderString("getValnoRixData:: ").append(error.getMessage()).toString());
                } else {
                    err = new Error("getValnoRixData:: Incorrect data received from server. Please try again.");
                }
                BiEventManager.getDefaultInstance().postNotificationEvent(err.getMessage());
                Logger2.logException(err);
            }
        };
    }

    public void notifyFriendsChanged() {
        org.greenrobot.eventbus.EventBus.getDefault().post(new Notification.ValnoRixUpdated());
    }

    public void notifyDelegates(boolean fromCache) {
        for (IValnoRixDataDelegate delegate : delegates) {
            if (delegate != null) {
                delegate.onReceivedValnoRixData(valnoRixData, fromCache);
            }
        }
    }

    public void onContactsUploaded() {
        AppManager.getInstance().setLaunchPadStatus(ContactsSyncState.ContactsUploadedToServer);
        fetchValnoRixData();
    }

    public void onValnoRixDataFetched(Pair<ValnoRixData, Boolean> valnoRixData) {
        // The data is replaced and the main-thread notification is posted before usersById is
        // refilled. Delegates can therefore run before the id map reflects the new data.
        this.valnoRixData = valnoRixData.first;
        boolean fromCache = valnoRixData.second;
        postFriendsUpdated(fromCache);

        ThreadManager.getInstance().backgroundPool.execute(new PriorityTask(Priority.HIGH) {
            @Override
            public void run() {
                // Reads the field when the task runs, so if a newer fetch lands in between, the
                // newer data is indexed.
                for (User user : FriendManager.this.valnoRixData.getFriends()) {
                    usersById.put(user.getUserIdAsNumber(), user);
                }
                for (User user : FriendManager.this.valnoRixData.getFriendRequestsReceivedList()) {
                    usersById.put(user.getUserIdAsNumber(), user);
                }
                ContactManager.getInstance().updateJoyrideFlags(FriendManager.this.valnoRixData);
            }
        });

        AppManager.getInstance().getRetentionTracker().trackEvent(AdjustEvent2.JOYRIDE_FRIENDS_EVENT, null);

        ValnoRixBiData biData = new ValnoRixBiData(this.valnoRixData);
        BiEventManager.getDefaultInstance().logBiData(biData);
    }

    public void saveValnoRixData() {
        // Diff ids are set before cloning so that the saved data carries them. The write runs on
        // the background pool at IMMEDIATE priority.
        valnoRixData.setFriendIdsForDiff();
        final ValnoRixData data = ValnoRixData.deepClone(valnoRixData);

        ThreadManager.getInstance().backgroundPool.execute(new PriorityTask(Priority.IMMEDIATE) {
            @Override
            public void run() {
                ValnoRixCache.getInstance().saveToCache(data);
            }
        });
    }

    @Subscribe
    public void onEvent(Notification.AllContactsLoaded event) {
        Object payload = event.payload;
        // Payloads that are not a ContactsModel are ignored.
        if (payload instanceof ContactsModel) {
            ContactsModel rawContacts = (ContactsModel) payload;

            List<ContactModel> allContacts = new ArrayList<>(rawContacts.getContacts());

            List<User> friends = valnoRixData.getFriends();
            List<User> inAppContact = valnoRixData.getInAppContactsList();

            // Removes contacts that already belong to a friend or an in-app contact with a phone
            // number, using ContactModel equality. If friends is null, nothing is removed.
            if (friends != null) {
                List<User> joined = new ArrayList<>(friends);
                joined.addAll(inAppContact);
                Set<ContactModel> allSet = new HashSet<>();
                for (User user : joined) {
                    if (user.getAbContact() != null && !TextUtils.isEmpty(user.getAbContact().getUserABPhoneNo())) {
                        allSet.add(user.getAbContact());
                    }
                }
                allContacts.removeAll(allSet);
            }

            List<User> allNotInAppContacts = new ArrayList<>();

            // Each remaining contact is wrapped in a User that carries only its address-book
            // contact.
            for (ContactModel contact : allContacts) {
                User user = new User();
                user.setAbContact(contact);
                allNotInAppContacts.add(user);
            }
            valnoRixData.setAllNotInAppContacts(allNotInAppContacts);

            ValnoRixData data = new ValnoRixData();
            ValnoRixCache cache = ValnoRixCache.getInstance();
            data.setAllNotInAppContacts(allNotInAppContacts);
            // Only the full not-in-app list is written to allContactsFile. Listeners are then
            // notified as if the data came from cache.
            cache.saveAllContacts(data);
            postFriendsUpdated(true);
        }
    }

    @Override
    public void onPermissionGranted(final PermissionType permission) {
        // Only the single delegate is told, on the main thread. The upload starts on the calling
        // thread.
        ThreadManager.getInstance().mainExecutor.handler.post(new Runnable() {
            @Override
            public void run() {
                if (delegate != null) {
                    delegate.onStartUploadAndFetchContacts();
                }
            }
        });
        uploadAndFetchContacts(true);
    }

    @Override
    public void onPermissionDenied(PermissionType permission) {

    }

    @Override
    public void refreshFriends() {
        refreshFriends(true);
    }

    @Override
    public void refreshFriends(final boolean shouldInit) {
        ThreadManager.getInstance().backgroundPool.execute(new PriorityTask(Priority.HIGH) {
            @Override
            public void run() {
                // Checks permission off the main thread. When permission is missing, the upload
                // waits for onPermissionGranted, which runs the same path.
                if (PermissionManager.getInstance().checkPermission(PermissionType.Contacts, shouldInit)) {
                    getLogTag();
                    ThreadManager.getInstance().mainExecutor.handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (delegate != null) {
                                delegate.onStartUploadAndFetchContacts();
                            }
                        }
                    });
                    uploadAndFetchContacts(true);
                } else {
                    PermissionManager.getInstance().addListener(FriendManager.this, PermissionType.Contacts);
                }
            }
        });
    }

    @Override
    public boolean keepListeningForever() {
        return false;
    }

    // Check methods

    public boolean isFriendRequestReceived(String userId) {
        return getValnoRixData().isFriendRequestReceived(userId);
    }

    public boolean isRequestSentTo(User user) {
        List<User> sentRequests = valnoRixData.getFriendRequestsSentList();
        for (User sent : sentRequests) {
            // Ids match case-insensitively, and a user with an empty id never matches.
            if (!TextUtils.isEmpty(user.getUserId()) && user.getUserId().equalsIgnoreCase(sent.getUserId())) {
                return true;
            }
        }
        return false;
    }

    /// Pubnub current friends methods
    public void setCurrentFriendIds(Set<String> currentFriendIds) {
        pubNubCurrentFriends = currentFriendIds;
        PreferenceStore.putStringSet("PubNubCurrentFriends", currentFriendIds);
    }

    ///
    /// Setter
    ///
    @Override
    public void setDelegate(IValnoRixDataDelegate delegate) {
        this.delegate = delegate;
        addDelegate(delegate);
    }

    public void addDelegate(IValnoRixDataDelegate delegate) {
        if (delegates.contains(delegate)) return;
        delegates.add(delegate);
    }

    public boolean addFriend(final User user) {
        boolean success = getValnoRixData().addFriendToFriendList(user);
        getValnoRixData().removeFollowingUserFromFollowingUserList(user);

        if (success) {
            saveValnoRixData();
            usersById.put(user.getUserIdAsNumber(), user);
        }

        return success;
    }

    public void removeFriend2(User user) {
        getValnoRixData().removeFriendFromFriendList(user);
        saveValnoRixData();
        AppManager.getInstance().getPresenceClient().removeFriend(user.getUser().getUserIdAsString());
        pubNubCurrentFriends.remove(user.getUser().getUserIdAsString());
        setCurrentFriendIds(pubNubCurrentFriends);
    }

    public void removeFriendRequestReceived(User user) {
        getValnoRixData().removeFriendRequestReceivedFromFriendList(user);
        saveValnoRixData();
    }

    public void removeFriendRequestSent(User user) {
        getValnoRixData().removeFriendRequestSentFromFriendList(user);
        saveValnoRixData();
    }

    public void addFriendRequestSent(User user) {
        getValnoRixData().addFriendRequestSentToList(user);
        saveValnoRixData();
    }

    public void notifyContactsBecameFriend(Set<String> sentTo) {
        UserModel userModel = UserManager.getInstance().getUserModel();
        Map pubnubFields = new HashMap();
        pubnubFields.put("friendUser", userModel.getNonPiiJSONString());
        NotificationHandler.getInstance().sender.sendPushToUsers(new ArrayList<String>(sentTo), null, "CONTACT_BECAME_FRIEND", null, pubnubFields);

        pubnubFields.put("event", "contactBecameFriend");
        String msg = userModel.getNameText() + " added contact has been made friend";

        for (String userId : sentTo) {
            AppManager.getInstance().getPresenceClient().publish(pubnubFields, userId);

            BiEventManager.getDefaultInstance().logFriendRequest(null, userId, "ContactBecameFriend", msg, null);
            Map biProperties2 = Utils.newHashMapTwo("message_type", "contactBecameFriend");
            biProperties2.put("fromUserId", userModel.getUserIdAsString());
            biProperties2.put("toUserId", userId);
            biProperties2.put("pubnub_message", msg);
            biProperties2.put("galtavikSessionId", AppUtils.getActiveSessionId());


            BiEventManager.getDefaultInstance().logPubnubMessage("pubnub_message_sent", biProperties2);
        }
    }

    public ValnoRixData applyContactMappings(ValnoRixData in) {
        in.updateContactModelsInAllListsFromMapping(contactModelsByAbId);
        return in;
    }

    /**
     * Removes the own id from the passed set, keeps at most 1999 others, then adds the own id
     * back, so the result has at most 2000 ids. With 2500 friends, the ids are sorted ascending,
     * the first 1999 are kept, and the own id is added.
     */
    public final Set<String> capFriendIds(Set<String> friends) {
        friends.remove(UserManager.getInstance().getUserModel().getUserIdAsString());
        Set<String> set = new HashSet<>();
        if (friends.size() > 1999) {
            List<String> ids = new ArrayList<>(friends);
            Collections.sort(ids, new NumericStringComparator(this));
            set = new HashSet<>(ids.subList(0, 1999));
        } else {
            set = new HashSet<>(friends);
        }
        set.add(UserManager.getInstance().getUserModel().getUserIdAsString());
        return set;
    }

    public void refreshContactsIfNeeded() {
        // A finished upload goes straight to a server fetch, and an upload in progress does
        // nothing. Without permission, data is fetched now and the upload waits for the grant.
        if (ContactSyncManager.getInstance().contactsUploader.hasUploadedContacts()) {
            onContactsUploaded();
        } else if (contactsUploadInProgress) {
            return;
        } else {
            boolean isContactsPermissionGranted = PermissionManager.getInstance().checkPermission(PermissionType.Contacts, false);
            if (isContactsPermissionGranted) {
                uploadAndFetchContacts(false);
            } else {
                fetchValnoRixData();
                PermissionManager.getInstance().addListener(this, PermissionType.Contacts);
            }
        }
    }

    /**
     * Guest users return silently. A missing model or a non-positive id is reported with the
     * current stack and passed to onBadUserModel.
     */
    public final void uploadAndFetchContacts(boolean shouldInit) {
        UserModel userModel = UserManager.getInstance().getUserModel();
        if (userModel != null && userModel.isGuestUser()) return;

        if (userModel != null && (userModel.getUserId() > 0)) {
            Utils.newBuilderString("uploadAndFetchContacts startedContactsUpload:").append(contactsUploadInProgress).append(" shouldInit:").append(shouldInit).toString();
            // Blocks overlapping uploads; the callback clears the flag whatever the result.
            if (contactsUploadInProgress) return;

            ContactSyncManager syncManager = ContactSyncManager.getInstance();
            ResultCallback callback = new ResultCallback() {
                @Override
                public void onResult(boolean success, Throwable throwable) {
                    contactsUploadInProgress = false;
                    if (success) {
                        onContactsUploaded();
                    }
                }
            };
            if (!syncManager.fetchInProgress) {
                contactsUploadInProgress = true;
                syncManager.fetchInProgress = true;
                AppManager.getInstance().setLaunchPadStatus(ContactsSyncState.Inprogress);
                syncManager.contactsReader.requestContacts(shouldInit, new ContactFetchListener(syncManager, callback));
            }
        } else {
            StringBuilder out = new StringBuilder();
            for (StackTraceElement element : Thread.currentThread().getStackTrace()) {
                out.append("\tat ").append(element).append("\n");
            }
            String error = Utils.newBuilderString("ContactsNewDebug:: uploadContacts new is being called with bad userModel or user Id -> ").append(out.toString()).toString();
            NullPointerException exception = new NullPointerException(error);
            CrashHandler.reportException(exception);
            BiEventManager.getDefaultInstance().postNotificationEvent(error);
            AppUtils.onBadUserModel();
        }
    }

    public final void postFriendsUpdated(boolean fromCache) {
        // Posted to the main handler so the launch-pad status and delegates are updated on the
        // main thread.
        ThreadManager.getInstance().mainExecutor.handler.post(new FriendsUpdateTask(this, fromCache));
    }

    @Subscribe
    public void onEvent(Notification.AppSessionChanged event) {
        getFriends();
    }
    @Subscribe
    public void onEvent(Notification.PartialContactsLoaded event) {
        Object payload = event.payload;
        // Partial loads only extend the address-book id map, and contacts without an id are
        // skipped.
        if (payload instanceof List) {
            List<ContactModel> contacts = (List<ContactModel>) payload;
            if (contacts != null && contacts.size() > 0) {
                for (ContactModel contactModel : contacts) {
                    if (contactModel.getUserABContactId() != null) {
                        contactModelsByAbId.put(contactModel.getUserABContactId(), contactModel);
                    }
                }
            }
        }
    }

    public void addFriendRequestReceived(User user) {
        getValnoRixData().addFriendRequestReceivedToList(user);
        saveValnoRixData();
        usersById.put(user.getUserIdAsNumber(), user);
    }

    public void updateFollowing(User user, LaunchPadAction action) {
        boolean updated = false;
        if (action == LaunchPadAction.Unfollow) {
            updated = getValnoRixData().removeFollowingUserFromFollowingUserList(user);
        } else {
            updated = getValnoRixData().addFollowingUsersFromFollowingUserList(user);
        }
        if (updated) {
            saveValnoRixData();
        }
    }

    /**
     * Merges current and incoming friend ids, capped at 2000, and sends only the changes to the
     * presence client. Example: 1990 subscribed and 30 wanted, 10 of them already subscribed,
     * gives a total of 2010. The 1980 subscribed ids outside the wanted set are removed and the 20
     * new ones added.
     */
    public void syncFriendIds(List<User> valnoRixDataFriends) {
        if (pubNubCurrentFriends == null) {
            pubNubCurrentFriends = new HashSet<>();
        }
        boolean forceFetch = AppUtils.forceFetch;

        Set<String> newFriendIds = new HashSet<>();
        for (User user : valnoRixDataFriends) {
            newFriendIds.add(user.getUser().getUserIdAsString());
        }
        Set<String> currentIds = getFilteredFriendIds();
        currentIds.addAll(newFriendIds);
        Set<String> filteredFriendIdSet = capFriendIds(currentIds);
        Set<String> removableFriends = new HashSet<>();
        Set<String> total = new HashSet<>(pubNubCurrentFriends);
        total.addAll(filteredFriendIdSet);
        // At 1999 or fewer combined ids nothing is removed, so ids no longer wanted stay
        // subscribed.
        if (total.size() > 1999) {
            removableFriends = new HashSet<>(pubNubCurrentFriends);
            removableFriends.removeAll(filteredFriendIdSet);
            pubNubCurrentFriends.removeAll(removableFriends);
        }
        filteredFriendIdSet.removeAll(pubNubCurrentFriends);
        Set<String> addableFriends = new HashSet<>(filteredFriendIdSet);
        AppManager.getInstance().getPresenceClient().updatedRemovableFriends(removableFriends, addableFriends, forceFetch);
        pubNubCurrentFriends.addAll(addableFriends);
        setCurrentFriendIds(pubNubCurrentFriends);
    }
    public boolean isRequestSentToUserId(String userId) {
        List<User> sentRequests = valnoRixData.getFriendRequestsSentList();
        for (User sent : sentRequests) {
            if (userId != null && userId.equalsIgnoreCase(sent.getUserId())) {
                return true;
            }
        }
        return false;
    }

    public void cacheAllLists(ValnoRixData valnoRixData) {
        cacheAbContacts(valnoRixData.getFriends());
        cacheAbContacts(valnoRixData.getFriendRequestsSentList());
        cacheAbContacts(valnoRixData.getFriendRequestsReceivedList());
        cacheAbContacts(valnoRixData.getInAppContactsList());
        cacheAbContacts(valnoRixData.getNotInAppContactsList());
    }

    ///
    /// Logger
    ///
    public static String getLogTag() {
        return "d";
    }

    public boolean isFollowingUser(String userId) {
        List<User> following = valnoRixData.getFollowingUsers();
        for (User sent : following) {
            if (userId != null && userId.equalsIgnoreCase(sent.getUserId())) {
                return true;
            }
        }
        return false;
    }

    public List<User> sortUsersByName(List<User> users) {
        // Sorts in place and returns the same list. A user with a null name throws.
        Collections.sort(users, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                User output1 = (User) o1;
                User output2 = (User) o2;

                return output1.getNameText().compareTo(output2.getNameText());
            }
        });

        return users;
    }

    public int getFriendAndFollowerCount() {
        return getFriendCount() + getTotalFollowersCount();
    }
}
