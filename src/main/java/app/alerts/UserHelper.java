/*
 * Keeps a process-wide, in-memory cache of users, address-book contacts, friends and online user
 * ids, and derives account-age figures. getOrCreateUser is the central lookup: it returns a cached
 * User or builds a placeholder from the id and any cached contact and caches it, and most friend
 * and current-user queries go through it. Account age comes from server time minus the creation
 * time. Elapsed periods count whole days, or half-hour periods in non-production builds, measured
 * up to the start of the current period.
 */
package app.alerts;

import com.draviria.joyride.contacts.model.ContactModel;
import com.draviria.joyride.models.AppParamModel;
import com.draviria.joyride.models.FriendModel;
import com.draviria.joyride.models.user.ProfileTypeEnum;
import com.draviria.joyride.models.user.User;
import com.draviria.joyride.models.user.UserDetail;
import com.draviria.joyride.models.user.UserModel;

import java.util.Calendar;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.device.AppEnvironment;
import app.valnorix.FriendManager;
import app.quest.UserManager;
import app.support.AppUtils;
import app.support.Logger;
import app.user.block.BlockManager;

public class UserHelper {
    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully built instance
     * to other threads.
     */
    public static volatile UserHelper instance;
    /**
     * Contacts are kept by user id so that a placeholder built later by getOrCreateUser can be
     * linked to its address-book contact.
     */
    public Map<Long, ContactModel> contactsById = new ConcurrentHashMap(32, 0.7f, 2);
    public Map<Long, User> usersById = new ConcurrentHashMap(32, 0.7f, 2);
    public Map<Long, User> friendsById = new ConcurrentHashMap(8, 0.7f, 2);
    /**
     * A LinkedList without locking; contains and remove scan linearly.
     */
    public List<String> onlineUserIds = new LinkedList();
    public List<String> onlineUserIdsIgnoreCase = new LinkedList();

    public static UserHelper getInstance() {
        if (instance == null) {
            synchronized (UserHelper.class) {
                if (instance == null) {
                    instance = new UserHelper();
                }
            }
        }
        return instance;
    }

    /**
     * A missing user becomes a placeholder holding only the id and any cached contact; it is
     * cached, so later calls return the same object. A null id throws, because ConcurrentHashMap
     * rejects null keys.
     */
    public User getOrCreateUser(Long userId) {
        User user = this.usersById.get(userId);
        if (user == null) {
            user = new User();
            UserModel userModel = new UserModel();
            userModel.setUserId(userId);
            user.setUser(userModel);
            ContactModel contact = this.contactsById.get(userId);
            user.setAbContact(contact);
            cacheUser(user, userId);
        }
        return user;
    }

    public boolean isUserBlocked(Long id) {
        return BlockManager.getInstance().isBlocked(String.valueOf(id));
    }

    /**
     * Returns null, and logs, when no user is signed in. Otherwise the cached entry is forced to
     * the current model, so it reflects the latest profile.
     */
    public User getCurrentUser() {
        User user = null;
        UserManager userManager = UserManager.getInstance();
        UserModel currentUserModel = userManager.getUserModel();
        if (currentUserModel != null) {
            user = getOrCreateUser(Long.valueOf(currentUserModel.getUserId()));
            if (user != null) {
                user.setUserForced(currentUserModel);
            }
        } else {
            Logger.log(3, "[UserHelper]", "[currentUserIsNull]");
        }
        return user;
    }

    /**
     * True when the user is flagged as a friend or a friend request to them is pending. An unknown
     * id adds a placeholder entry to the cache.
     */
    public boolean isFriendOrContact(Long userId) {
        if (userId == null) {
            return false;
        }
        return getOrCreateUser(userId).isFriend() || FriendManager.getInstance().isRequestSentToUserId("" + userId);
    }

    // Non-production builds count half-hour periods instead of days
    public long getElapsedGameTime() {
        if (AppEnvironment.instance.isNonProduction()) {
            long periodElapsed = getPeriodElapsedSeconds();
            if (periodElapsed < 0) {
                return -1L;
            }
            // With 86400 seconds in a day the divisor is 1800, so 5400 elapsed seconds give 3
            // periods; a negative elapsed value yields -1.
            return periodElapsed / (AppParamModel.getInstance().getSecondsInDay() / 48);
        }
        long periodElapsed2 = getPeriodElapsedSeconds();
        if (periodElapsed2 < 0) {
            return -1L;
        }
        // Whole days, truncated: 172800 seconds gives 2 days and 172799 gives 1.
        return periodElapsed2 / AppParamModel.getInstance().getSecondsInDay();
    }

    /**
     * If the user has no detail record, the creation time is taken as 0, so the age is the current
     * server time in seconds.
     */
    public long getAccountAgeSeconds() {
        long now = AppUtils.getServerTimeMillis();
        UserModel userModel = UserManager.getInstance().getUserModel();
        UserDetail userDetail = userModel.getUserDetail();
        long createdAt = userDetail != null ? userDetail.getCreatedAt() : 0L;
        return (now - createdAt) / 1000;
    }

    /**
     * Returns the account age at the start of the current period: the age now minus the seconds
     * since that period began. For example, an account 180000 seconds old at 10:00 in production
     * gives 180000 - 36000 = 144000. The result is negative when the account was created inside
     * the current period.
     */
    public final long getPeriodElapsedSeconds() {
        if (AppEnvironment.instance.isNonProduction()) {
            Calendar cal30min = Calendar.getInstance();
            // Calendar fields 12, 13 and 14 are minute, second and millisecond. Minutes 0 to 29
            // snap to :00, and 30 to 59 snap to :30.
            if (cal30min.get(12) < 30) {
                cal30min.set(12, 0);
                cal30min.set(13, 0);
                cal30min.set(14, 0);
            } else {
                cal30min.set(12, 30);
                cal30min.set(13, 0);
                cal30min.set(14, 0);
            }
            long lastDayMillis = cal30min.getTimeInMillis();
            long nowMillis = Calendar.getInstance().getTimeInMillis();
            long age = getAccountAgeSeconds();
            long currentDaySeconds = (nowMillis - lastDayMillis) / 1000;
            return age - currentDaySeconds;
        }
        Calendar cal = Calendar.getInstance();
        // Field 11 is the hour of day, so together with the fields below this is local midnight
        // today.
        cal.set(11, 0);
        cal.set(12, 0);
        cal.set(13, 0);
        cal.set(14, 0);
        long lastDayMillis2 = cal.getTimeInMillis();
        long nowMillis2 = Calendar.getInstance().getTimeInMillis();
        long age2 = getAccountAgeSeconds();
        long currentDaySeconds2 = (nowMillis2 - lastDayMillis2) / 1000;
        return age2 - currentDaySeconds2;
    }

    /**
     * The limit counts as reached once the friend count equals the public-mode hard limit, not
     * only when it exceeds it.
     */
    public boolean isFriendLimitReached() {
        int maxFriendCount = AppParamModel.getInstance().getFriendCountHardLimitPublicMode();
        FriendManager friendManager = FriendManager.getInstance();
        return friendManager.getValnoRixData().getFriendsCount() >= maxFriendCount;
    }

    /**
     * Replaces the model on the cached or new entry, so the cache holds the caller's model
     * afterwards.
     */
    public User getUserForModel(UserModel userModel) {
        User user = getOrCreateUser(Long.valueOf(userModel.getUserId()));
        user.setUser(userModel);
        return user;
    }

    public List<String> getFriendIds() {
        List<String> friendIds = new LinkedList<>();
        for (Long id : this.friendsById.keySet()) {
            friendIds.add(Long.toString(id.longValue()));
        }
        return friendIds;
    }

    public long getAccountAgeDays() {
        long age = getAccountAgeSeconds();
        return age / AppParamModel.getInstance().getSecondsInDay();
    }

    public boolean isFriend2(Long userId) {
        return getOrCreateUser(userId).isFriend();
    }

    /**
     * Ignores null, the current user's id and ids already present, so each id appears at most
     * once.
     */
    public void addOnlineUser(String userId) {
        if (userId != null) {
            UserManager userManager = UserManager.getInstance();
            if (!userId.equals(userManager.getUserModel().getUserIdAsString()) && !this.onlineUserIds.contains(userId)) {
                this.onlineUserIds.add(userId);
                Logger.log(3, "[UserHelper]", "Added to usersOnline: %@" + userId);
            }
        }
    }

    /**
     * Removes only from onlineUserIdsIgnoreCase, and only an exact string match.
     */
    public void removeOnlineUser(String userId) {
        if (userId != null && this.onlineUserIdsIgnoreCase.contains(userId)) {
            this.onlineUserIdsIgnoreCase.remove(userId);
            Logger.log(3, "[UserHelper]", " Removed from usersOnline:" + userId);
        }
    }

    /**
     * A null user is skipped. A user's contact is also indexed by the same id so later
     * placeholders can reuse it.
     */
    public void cacheUser(User user, Long userId) {
        if (user != null) {
            this.usersById.put(userId, user);
            if (user.getAbContact() != null) {
                this.contactsById.put(userId, user.getAbContact());
            }
        }
    }

    public boolean isPublicProfile(UserModel user) {
        return user.getProfileType() != ProfileTypeEnum.PRIVATE_PROFILE.getProfileId();
    }

    public Collection<User> getFriends() {
        return this.friendsById.values();
    }

    /**
     * Gives the user an empty FriendModel if it has none, then stores it in both the friend map
     * and the general user cache under its own id.
     */
    public void addFriend(User user) {
        if (user.getFriendModel() == null) {
            user.setFriendModel(new FriendModel());
        }
        this.friendsById.put(Long.valueOf(user.getUser().getUserId()), user);
        cacheUser(user, Long.valueOf(user.getUser().getUserId()));
    }

    /**
     * An empty cache returns null at once, even for the current user's id. Otherwise a cache miss
     * falls back to the current user's model when the ids match.
     */
    public UserModel getUserModelById(long userId) {
        if (this.usersById == null || this.usersById.size() == 0) {
            return null;
        }
        User user = this.usersById.get(Long.valueOf(userId));
        if (user != null) {
            return user.getUser();
        }
        UserManager userManager = UserManager.getInstance();
        UserModel currentUser = userManager.getUserModel();
        if (userId != currentUser.getUserId()) {
            return null;
        }
        return currentUser;
    }

    public void addOnlineUserIgnoreCase(String userId) {
        if (userId != null) {
            UserManager userManager = UserManager.getInstance();
            // The self check ignores case, but the duplicate check uses exact equality, so ids
            // differing only in case can both be added.
            if (!userId.equalsIgnoreCase(userManager.getUserModel().getUserIdAsString()) && !this.onlineUserIdsIgnoreCase.contains(userId)) {
                this.onlineUserIdsIgnoreCase.add(userId);
                Logger.log(3, "[UserHelper]", "Added to usersOnline:" + userId);
            }
        }
    }

    /**
     * The returned User is not cached; call cacheUser to make it findable by id.
     */
    public User userFromContact(ContactModel contact) {
        User user = new User();
        user.setAbContact(contact);
        return user;
    }

    public User userFromModel(UserModel userModel) {
        User user = new User();
        user.setUser(userModel);
        return user;
    }

    /**
     * Each user is keyed by its own model's id, so each entry needs a non-null model.
     */
    public void cacheUsers(List<User> followed) {
        for (User user : followed) {
            cacheUser(user, Long.valueOf(user.getUser().getUserId()));
        }
    }

    /**
     * Any profile type id other than the private one counts as public, including ids the enum does
     * not define.
     */
    public boolean isPublicProfileType(int profileTypeId) {
        return profileTypeId != ProfileTypeEnum.PRIVATE_PROFILE.getProfileId();
    }
}
