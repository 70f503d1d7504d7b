/*
 * Holds one snapshot of a user's network as lists of User objects (friends, in-app and not-in-app
 * contacts, received and sent friend requests, followings) and derives filtered lists from them
 * for suggestions. The constructor starts every list as a CopyOnWriteArrayList, but setters and
 * filterContacts can put caller-supplied or ArrayList instances in their place.
 * getFilteredServerSuggestedNotInAppContacts chains four filters, each returning a new list, and
 * getSuggestedFriendsWithCount caps that result. PreferenceStore keys "friendIds",
 * "removedContactsOnJoyride" and "removedSuggestions" hold id sets that persist between calls and
 * feed or receive these filters.
 */
package com.draviria.joyride.valnorix;

import android.text.TextUtils;

import com.draviria.joyride.AppManager;
import com.draviria.joyride.contacts.model.ContactModel;
import com.draviria.joyride.models.AppParamModel;
import com.draviria.joyride.models.user.User;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import app.contacts.ContactSyncManager;
import app.support.PreferenceStore;
import app.util.Utils;

public class ValnoRixData {

    public static final String TAG = "[frnNtw][data]";
    public List<User> friends;
    public List<User> inAppContacts;
    public List<User> notInAppContacts;
    public List<User> friendRequestsReceived;
    public List<User> friendRequestsSent;
    public List<User> allNotInAppContacts;
    public List<User> followingUsers;
    public long totalFollowersCount;
    public boolean isFromCache;
    public long timeStamp;

    public ValnoRixData() {
        friends = new CopyOnWriteArrayList<>();
        inAppContacts = new CopyOnWriteArrayList<>();
        notInAppContacts = new CopyOnWriteArrayList<>();
        friendRequestsReceived = new CopyOnWriteArrayList<>();
        friendRequestsSent = new CopyOnWriteArrayList<>();
        allNotInAppContacts = new CopyOnWriteArrayList<>();
        followingUsers = new CopyOnWriteArrayList<>();
    }

    /**
     * Nulls are stripped from the source's own lists first, so the source is changed too; it must
     * have non-null lists. The six lists are copied into new CopyOnWriteArrayLists, so adding to
     * or removing from the clone leaves the source alone, while the User objects are shared.
     * allNotInAppContacts, totalFollowersCount and timeStamp are not carried over and keep their
     * constructor values.
     */
    public static ValnoRixData deepClone(final ValnoRixData fromValnoRixData) {
        ValnoRixData nData = new ValnoRixData();
        fromValnoRixData.friends.removeAll(Collections.singletonList(null));
        fromValnoRixData.followingUsers.removeAll(Collections.singletonList(null));
        fromValnoRixData.inAppContacts.removeAll(Collections.singletonList(null));
        fromValnoRixData.notInAppContacts.removeAll(Collections.singletonList(null));
        fromValnoRixData.friendRequestsReceived.removeAll(Collections.singletonList(null));
        fromValnoRixData.friendRequestsSent.removeAll(Collections.singletonList(null));
        nData.setFromCache(fromValnoRixData.isFromCache());
        nData.setFriends(new CopyOnWriteArrayList<>(fromValnoRixData.friends));
        nData.setFollowingUsers(new CopyOnWriteArrayList<>(fromValnoRixData.followingUsers));
        nData.setInAppContacts(new CopyOnWriteArrayList<>(fromValnoRixData.inAppContacts));
        nData.setNotInAppContacts(new CopyOnWriteArrayList<>(fromValnoRixData.notInAppContacts));
        nData.setFriendRequestsReceived(new CopyOnWriteArrayList<>(fromValnoRixData.friendRequestsReceived));
        nData.setFriendRequestsSent(new CopyOnWriteArrayList<>(fromValnoRixData.friendRequestsSent));
        return nData;
    }

    /**
     * Drops entries that are null or whose getUser() is null. The list is cleared and refilled in
     * place only when something was dropped, e.g. 5 friends with one null getUser() become 4, and
     * the same list instance stays in the field.
     */
    private void filterFriends() {
        // remove null users if any
        if (friends != null && friends.size() > 0) {
            List<User> validFriends = new ArrayList<>();
            for (Iterator<User> iterator = friends.listIterator(); iterator.hasNext();) {
                User user = iterator.next();
                if (user != null && user.getUser() != null) {
                    validFriends.add(user);
                }
            }
            if (validFriends.size() != friends.size()) {
                friends.clear();
                friends.addAll(validFriends);
            }
        }
    }
    /**
     * Every entry must have a non-null getUser(); the set collapses repeated ids.
     */
    private Set<String> getCurrentFriendRequestSentUserIdList() {
        Set<String> userIdList = new HashSet<>();
        for (User friendRequestSent : this.getFriendRequestsSentList()) {
            userIdList.add(friendRequestSent.getUser().getUserIdAsString());
        }
        return userIdList;
    }

    private Set<String> getFollowingUsersIdList() {
        Set<String> userIdList = new HashSet<>();
        for (User user : this.getFollowingUsers()) {
            userIdList.add(user.getUser().getUserIdAsString());
        }
        return userIdList;
    }
    /**
     * Reads back the comma-joined string written by setFriendIdsForDiff; with no stored value an
     * empty ArrayList is returned. The Arrays.asList result is fixed-size, so callers cannot add
     * to or remove from it.
     */
    public static List<String> getFriendIdsForDiff() {
        String friendIdsForDiffStr = PreferenceStore.getString("friendIds", (String) null);
        return friendIdsForDiffStr != null ? Arrays.asList(friendIdsForDiffStr.split(",")) : new ArrayList<String>();
    }

    /**
     * A null argument leaves the field untouched. Otherwise the field becomes a new ArrayList
     * holding only users that pass both validity checks; entries must be non-null.
     */
    private void updateInAppContacts(final List<User> fcInAppContacts) {
        if (fcInAppContacts == null) {
            return;
        }
        final List<User> filteredContacts = new ArrayList<>();
        for (User user : fcInAppContacts) {
            if (user.isValidUser() && user.isValidPhoneNumberInContact()) {
                filteredContacts.add(user);
            }
        }
        this.inAppContacts = filteredContacts;
    }

    /**
     * Users with no address-book contact or with one marked as spam are skipped; a null argument
     * leaves the field as it was.
     */
    private void updateNotInAppContacts(final List<User> fcNotInAppContacts) {
        if (fcNotInAppContacts == null) {
            return;
        }
        final List<User> filteredContacts = new ArrayList<>();
        for (User user : fcNotInAppContacts) {
            ContactModel contactModel = user.getAbContact();
            if (contactModel == null || contactModel.isSpam()) {
                continue;
            }
            filteredContacts.add(user);
        }
        this.notInAppContacts = filteredContacts;
    }

    /**
     * Matches on the user id string. With no stored set the input is copied as is; either way the
     * result follows the input set's iteration order, which is insertion order for the
     * LinkedHashSet built by the caller.
     */
    private List<User> usersByFilteringRemovedContactsOnJoyrideFromUsers(final Set<User> usersFromContactsOnJoyride) {
// 1 filter removed contacts
        Set<String> usersSentFrRequest = PreferenceStore.getStringSet("removedContactsOnJoyride", (Set) null);
        if (usersSentFrRequest == null) {
            return new ArrayList<>(usersFromContactsOnJoyride);
        }
        List<User> usersAfterFilteringRemoved = new ArrayList<>();
        for (User remainingUser : usersFromContactsOnJoyride) {
            if (!usersSentFrRequest.contains(remainingUser.getUser().getUserIdAsString())) {
                usersAfterFilteringRemoved.add(remainingUser);
            }
        }
        return usersAfterFilteringRemoved;
    }

    /**
     * Unlike the removed-contacts filter, this one matches on the address-book phone number, so
     * every user needs a non-null getAbContact().
     */
    private List<User> usersByFilteringRemovedSuggestionsFromUsers(final List<User> allUsers) {
        Set<String> removedSuggestedUsers = PreferenceStore.getStringSet("removedSuggestions", (Set) null);
        if (removedSuggestedUsers == null) {
            return new ArrayList<>(allUsers);
        }
        List<User> usersAfterFilteringRemoved = new ArrayList<>();
        for (User remainingUser : allUsers) {
            if (!removedSuggestedUsers.contains(remainingUser.getAbContact().getUserABPhoneNo())) {
                usersAfterFilteringRemoved.add(remainingUser);
            }
        }
        return usersAfterFilteringRemoved;
    }

    /**
     * Membership uses User.equals; returns true only when the user was added.
     */
    public boolean addFollowingUsersFromFollowingUserList(User user) {
        List<User> followingUsersList = this.getFollowingUsers();
        if (!followingUsersList.contains(user)) {
            this.getFollowingUsers().add(user);
            String logMsg = Utils.newBuilderString("Following: added user with userId %@ to networkd data").append(user.getUserId()).toString();
            return true;
        }
        String logMsg = Utils.newBuilderString("Following: user with userId %@ already exist").append(user.getUserId()).toString();
        return false;
    }

    public void addFriendRequestReceivedToList(User user) {
        // Duplicates are skipped by User.equals, so the same request is never listed twice.
        if (!this.friendRequestsReceived.contains(user)) {
            this.friendRequestsReceived.add(user);
        }
    }

    public void addFriendRequestSentToList(User user) {
        // No duplicate check here, so one user can be added twice;
        // removeFriendRequestSentFromFriendList removes only the first match.
        this.friendRequestsSent.add(user);
    }

    public boolean addFriendToFriendList(User user) {
        // Returns false for a null user or one already present by User.equals; otherwise appends
        // and returns true.
        if (user != null && !friends.contains(user)) {
            this.friends.add(user);
            String logMsg = Utils.newBuilderString("Friending: added user with userId %@ to network data ").append(user.getUserId()).toString();
            return true;
        }
        String logMsg = Utils.newBuilderString("Friending: user with userId %@ already added as friend ").append(user != null ? user.getUserId() : null).toString();
        return false;
    }

    /**
     * Drops invalid entries from friends, in-app contacts and not-in-app contacts.
     */
    public void filterContacts() {
        filterFriends();

        // Both helpers put a new ArrayList into the field instead of filtering in place, so
        // references to the old lists held elsewhere stop tracking this object, and the fields
        // stop being CopyOnWriteArrayLists.
        updateInAppContacts(inAppContacts);
        updateNotInAppContacts(notInAppContacts);
    }

    public List<User> getAllNotInAppContacts() {
        return allNotInAppContacts;
    }

    public void setAllNotInAppContacts(List<User> allNotInAppContacts) {
        this.allNotInAppContacts = allNotInAppContacts;
    }

    public Set<String> getCurrentFriendsUserIdList() {
        Set<String> userIdList = new HashSet<>();
        for (User friend : this.getFriends()) {
            userIdList.add(friend.getUser().getUserIdAsString());
        }
        return userIdList;
    }

    public List<User> getFilteredContactOnJoyrideList() {
        // In-app contacts minus friends, then minus anyone with a received request, then minus
        // followings, all by User.equals; the LinkedHashSet keeps order and drops repeated users.
        // E.g. in-app [A,B,C,D] with friend A and following C leaves [B,D] before the
        // removed-contacts filter.
        final Set<User> usersFromContactsOnJoyride = new LinkedHashSet<>(this.getInAppContactsExceptFriendsList());
        usersFromContactsOnJoyride.removeAll(new HashSet<>(getFriendRequestsReceivedList())); // remove the users who also have pending friend requests
        usersFromContactsOnJoyride.removeAll(new LinkedHashSet<>(getFollowingUsers())); // remove the users who are also my followings
        return usersByFilteringRemovedContactsOnJoyrideFromUsers(usersFromContactsOnJoyride);
    }

    public List<User> getFilteredServerSuggestedNotInAppContacts() {
        // Traced: in-app contact id X; not-in-app [X with phone P1, Y with phone P2, Z with phone
        // P2] drops X, then keeps Y and drops Z as a phone duplicate, then drops Y if P2 is in the
        // removed-suggestions set, then drops spam.
        List<User> filteredNotInAppContacts = usersByFilteringUsers(inAppContacts, notInAppContacts);
        List<User> filteredNotInAppUsers = usersByFilteringDuplicatesFromUsers(filteredNotInAppContacts);
        List<User> filteredRemovedSuggestionsNotInAppUsers = usersByFilteringRemovedSuggestionsFromUsers(filteredNotInAppUsers);
        List<User> filteredSpamNotInAppContacts = usersByFilteringSpamFromUsers(filteredRemovedSuggestionsNotInAppUsers);
        return filteredSpamNotInAppContacts;
    }

    public List<User> getFollowingUsers() {
        return followingUsers;
    }

    public List<User> getFriendRequestsReceivedList() {
        return friendRequestsReceived;
    }

    public List<User> getFriendRequestsSentList() {
        return friendRequestsSent;
    }

    public List<User> getFriends() {
        return friends;
    }

    public int getFriendsCount() {
        return friends != null ? friends.size() : 0;
    }

    public List<User> getInAppContactsExceptFriendsList() {
        List<User> inAppContactsCopyList = new ArrayList<>(this.inAppContacts);
        inAppContactsCopyList.removeAll(this.friends);
        return inAppContactsCopyList;
    }

    public List<User> getInAppContactsList() {
        return inAppContacts;
    }

    public List<User> getNotInAppContactsList() {
        return notInAppContacts;
    }

    public List<User> getSuggestedFriendsWithCount(int suggestionsCount) {
        List<User> suggestedUsers = new ArrayList<>();
        if (suggestionsCount <= 0) {
            return suggestedUsers;
        }
        List<User> filteredServerSuggestedNotInAppContacts = getFilteredServerSuggestedNotInAppContacts();
        // The result is a subList view of a freshly built list, e.g. a count of 5 with 3
        // candidates returns all 3; a count of zero or less returns an empty list without
        // filtering.
        return filteredServerSuggestedNotInAppContacts.subList(0, Math.min(suggestionsCount, filteredServerSuggestedNotInAppContacts.size()));
    }

    public long getTotalFollowersCount() {
        return totalFollowersCount;
    }

    public boolean isDataPopulated() {
        // followingUsers and allNotInAppContacts do not count towards this check.
        return friends.size() > 0 || inAppContacts.size() > 0 || notInAppContacts.size() > 0
                 || friendRequestsReceived.size() > 0 || friendRequestsSent.size() > 0;
    }

    public boolean isFriendRequestReceived(String userId) {
        if (friendRequestsReceived != null) {
            for (User frReq : friendRequestsReceived) {
                // Compares ids ignoring case and skips null entries; each entry must have a
                // non-null getUserId().
                if (frReq != null && frReq.getUserId().equalsIgnoreCase(userId)) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean isFromCache() {
        return isFromCache;
    }

    public boolean isUserInMyFollowingList(long userId) {
        for (User user : followingUsers) {
            // Compares the numeric id of each following's getUser(), which must be non-null.
            if (user.getUser().getUserId() == userId) {
                return true;
            }
        }
        return false;
    }

    public boolean removeFollowingUserFromFollowingUserList(User user) {
        List<User> followingUsersList = this.getFollowingUsers();
        // Returns true only when the user was present by User.equals and was removed.
        if (followingUsersList.contains(user)) {
            this.getFollowingUsers().remove(user);
            String logMsg = Utils.newBuilderString("Following: removed user with userId %@ from network data").append(user.getUserId()).toString();
            return true;
        }
        String logMsg = Utils.newBuilderString("Following: user with userId %@ doesn't exist").append(user.getUserId()).toString();
        return false;
    }

    public void removeFriendFromFriendList(final User user) {
        this.getFriends().remove(user);
    }

    public void removeFriendRequestReceivedFromFriendList(User user) {
        this.getFriendRequestsReceivedList().remove(user);
    }

    public void removeFriendRequestSentFromFriendList(User user) {
        this.getFriendRequestsSentList().remove(user);
    }

    public void setFollowingUsers(final List<User> followingUsers) {
        this.followingUsers = followingUsers;
    }

    public void setFriendIdsForDiff() {
        // Each source is deduplicated by its set, but the three are concatenated, so an id that is
        // both a friend and a following appears twice. E.g. a limit of 3 with 6 ids stores the
        // first 4; with 4 or fewer, all are stored.
        List<String> uniqueFriendIds = new ArrayList<>(getCurrentFriendsUserIdList());
        uniqueFriendIds.addAll(getFollowingUsersIdList());
        uniqueFriendIds.addAll(getCurrentFriendRequestSentUserIdList());
        int maxFriendsCount = AppParamModel.getInstance().getMaxFriendIdsInDiffRequest();
        int maxFriendsCountPlusOne = maxFriendsCount + 1;
        if (uniqueFriendIds.size() < maxFriendsCountPlusOne) {
            PreferenceStore.putStringAndSync("friendIds", TextUtils.join(",", uniqueFriendIds), false);
        } else {
            // keep at most one id more than the limit
            uniqueFriendIds = uniqueFriendIds.subList(0, maxFriendsCountPlusOne);
            PreferenceStore.putStringAndSync("friendIds", TextUtils.join(",", uniqueFriendIds), false);
        }
    }

    public void setFriendRequestsReceived(final List<User> friendRequestsReceived) {
        // Nulls are removed from the caller's list itself, which is kept as the field, so the
        // caller sees the change.
        this.friendRequestsReceived = friendRequestsReceived;
        if (this.friendRequestsReceived != null) {
            this.friendRequestsReceived.removeAll(Collections.singletonList(null));
        }
    }

    public void setFriendRequestsSent(final List<User> friendRequestsSent) {
        this.friendRequestsSent = friendRequestsSent;
        if (this.friendRequestsSent != null) {
            this.friendRequestsSent.removeAll(Collections.singletonList(null));
        }
    }

    public void setFriends(List<User> friends) {
        if (friends != null) {
            friends.removeAll(Collections.singletonList(null));
        }
        this.friends = friends;
    }

    public void setFromCache(boolean fromCache) {
        isFromCache = fromCache;
    }

    public void setInAppContacts(final List<User> inAppContactsOnJoyride) {
        this.inAppContacts = inAppContactsOnJoyride;
        if (this.inAppContacts != null) {
            this.inAppContacts.removeAll(Collections.singletonList(null));
        }
    }

    public void setNotInAppContacts(final List<User> notInAppContacts) {
        // Unlike the other list setters, this one does not strip nulls.
        this.notInAppContacts = notInAppContacts;
    }

    public void setTotalFollowersCount(Long totalFollowersCount) {
        this.totalFollowersCount = totalFollowersCount;
    }

    public void updateContactModelsInAllListsFromMapping(final Map<String, ContactModel> contactModelMap) {
        // Friends and both request lists only get their contact models refreshed; the in-app and
        // not-in-app lists also lose entries that cannot be matched.
        updateContactModelsInList(this.getFriends(),
                contactModelMap, false);
        updateContactModelsInList(this.getFriendRequestsSentList(),
                contactModelMap, false);
        updateContactModelsInList(this.getFriendRequestsReceivedList(),
                contactModelMap, false);

        updateContactModelsInList(this.getInAppContactsList(),
                contactModelMap, true);

        updateContactModelsInList(this.getNotInAppContactsList(),
                contactModelMap, true);
    }

    public void updateContactModelsInList(final List<User> usersList,
                                          final Map<String, ContactModel> contactModelMap, final boolean removeNonMatched) {
        if (usersList == null || usersList.isEmpty()) {
            return;
        }
        String logMessage = Utils.newBuilderString("List to be uploaded size 1:").append(usersList.size()).toString();
        final List<User> usersToRemove = new ArrayList<>();
        for (final User eachUser : usersList) {
            if (eachUser.getAbContact() != null) {
                if (eachUser.getAbContact().getUserABContactId() != null) {
                    ContactModel contactModel = contactModelMap.get(eachUser.getAbContact().getUserABContactId());
                    eachUser.setAbContact(contactModel);
                    if (contactModel == null && removeNonMatched) {
                        usersToRemove.add(eachUser);
                    }
                } else if (removeNonMatched) {
                    usersToRemove.add(eachUser);
                    ContactSyncManager.getInstance().setForceUpload(true);
                    AppManager.getInstance().getFriendHelperInstanceCompat().refreshFriends(false);
                }
            }
        }
        if (removeNonMatched && usersToRemove.size() > 0) {
            usersList.removeAll(usersToRemove);
        }
        logMessage = Utils.newBuilderString("List to be uploaded size 2:").append(usersList.size()).toString();
    }

    /**
     * The key is the address-book phone, falling back to getPhoneText() when that is empty. The
     * first user with a given phone wins and users with no phone at all are dropped, e.g. [A:P1,
     * B:P1, C:none] gives [A].
     */
    public List<User> usersByFilteringDuplicatesFromUsers(final List<User> allUsers) {
        List<User> uniqueUsers = new ArrayList<>();
        Set<String> abContactIds = new HashSet<>();
        String phone = "";
        for (final User allUser : allUsers) {
            phone = "";
            if (allUser.getAbContact() != null) {
                phone = allUser.getAbContact().getUserABPhoneNo();
            }
            if (TextUtils.isEmpty(phone)) {
                phone = allUser.getPhoneText();
            }
            if (!TextUtils.isEmpty(phone) && !abContactIds.contains(phone)) {
                abContactIds.add(phone);
                uniqueUsers.add(allUser);
            }
        }
        return new ArrayList<>(uniqueUsers);
    }

    public List<User> usersByFilteringSpamFromUsers(final List<User> allUsers) {
        final List<User> filteredList = new ArrayList<>();
        for (final User allUser : allUsers) {
            // Every user must have a non-null getAbContact().
            if (!allUser.getAbContact().isSpam()) {
                filteredList.add(allUser);
            }
        }
        return filteredList;
    }

    /**
     * Not-in-app users whose address-book contact id also belongs to an in-app contact are
     * dropped; empty in-app ids are never added to the set. Both lists' entries must have non-null
     * getAbContact().
     */
    public List<User> usersByFilteringUsers(final List<User> allInAppContacts,
                                            final List<User> allNotInAppContacts) {
// collect all userabcontactids from in app contacts, and keep them in a set
        Set<String> abContactIdsSet = new HashSet<>();
        String contactID;
        for (final User allInApp : allInAppContacts) {
            contactID = allInApp.getAbContact().getUserABContactId();
            if (!TextUtils.isEmpty(contactID)) {
                abContactIdsSet.add(contactID);
            }
        }
        List<User> filteredlist = new ArrayList<>();
        for (final User nonInApp : allNotInAppContacts) {
            if (!abContactIdsSet.contains(nonInApp.getAbContact().getUserABContactId())) {
                filteredlist.add(nonInApp);
            }
        }

        return filteredlist;
    }
}
