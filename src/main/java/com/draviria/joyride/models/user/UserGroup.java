/*
 * Holds the members of one room or contact group for the launch pad list: a user list, an optional
 * SessionStateModel, and analytics data. setSessionStateModel rebuilds the list from the session's
 * users, dropping those with no UserModel, while the User and UserModel constructors start a
 * one-member group with no session. compareTo orders groups by compareOnline when this group has a
 * session id and by compareOffline otherwise; equals and hashCode treat groups with the same
 * member ids as equal. State text, icon, subtitle and LaunchPadAction are worked out from the
 * session's party, locked, full and live flags and from BlockManager. Several methods read or copy
 * userList while holding the instance lock.
 */
package com.draviria.joyride.models.user;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.draviria.joyride.contacts.model.ContactModel;
import com.draviria.joyride.models.AppParamModel;
import com.draviria.joyride.models.SessionStateModel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.alerts.UserHelper;
import app.domain.FriendListRowType;
import app.invite.InviteContact;
import app.launchpad2.LaunchPadAction;
import app.live.state.StreamPlatform;
import app.onboarding2.GuestRegistrationSource;
import app.quest.UserManager;
import app.support.Logger;
import app.user.block.BlockManager;
import app.util.Utils;

public class UserGroup implements Comparable<UserGroup> {
    /**
     * Shared by every group. It stays null until setPriorityOrderForCountOfUsers finds a non-empty
     * parameter, and compareUsingCountOfPersons returns 0 while it is null.
     */
    public static List<Integer> partyRoomPriorityOrderByCount;
    public Map<String, String> biInfo;
    public SessionStateModel sessionStateModel;
    public boolean updatedOnLP = false;
    /**
     * setSessionStateModel replaces this list with a new one, so a reference taken earlier from
     * getUsers or getUserListInGroup keeps the old members.
     */
    public List<User> userList = new LinkedList<User>();

    private synchronized void addUserToGroup(User user) {
        userList.add(user);
    }

    /**
     * A key of "userId" takes the member's id, "phone" takes the phone text, and any other key
     * takes the name text. Empty values are dropped, and the rest are joined with commas in
     * getSortedUserList order. For example, members 12 and 7, where 7 is the current user, give
     * "7,12".
     */
    private String getCommaSeperatedUsersStringWithField(String key) {
        List<User> sortedUsers = getSortedUserList();
        List<String> result = new LinkedList<String>();
        for (User u : sortedUsers) {
            String value = "";
            if (key.equals("userId")) {
                value = u.getUser() != null ? u.getUser().getUserIdAsString() : "";
            } else if (!key.equals("phone")) {
                value = u.getNameText();
            } else if (u.getUser() == null) {
            } else {
                value = u.getPhoneText();
            }
            if (!TextUtils.isEmpty(value)) {
                result.add(value);
            }
        }
        // Upper-casing changes names only; ids and phone digits come out the same.
        return (TextUtils.join(",", result)).toUpperCase();
    }

    /**
     * Flattens the friends of every group in iteration order, so a user who appears in two groups
     * appears twice. Null groups are logged at level 4 and skipped.
     */
    public static List<User> getFriendsInGroupsArray(Collection<UserGroup> groupList) {
        List<User> userList = new LinkedList();
        for (UserGroup group : groupList) {
            if (group == null) {
                Logger.log(4, "UserGroup", "[hereNowTrace] getFriendsInGroupsArray null obj found");
            } else {
                List<User> list = group.getFriendsInGroup();
                if (list != null) {
                    userList.addAll(list);
                }
            }
        }
        return userList;
    }

    /**
     * Used as compareOnline's last tie-breaker. It reads userList without taking the lock.
     */
    private int getMutualContactsCountInGroup() {
        int count = 0;
        for (User u : userList) {
            count += u.getMutualContactsCount();
        }
        return count;
    }

    /**
     * The copy is taken under the lock and sorted outside it, so userList's own order never
     * changes.
     */
    private List<User> getSortedUserList() {
        List<User> list = null;
        synchronized (this) {
            list = new LinkedList(this.userList);
        }
        // Current user first, then users with an address book contact, then by user id
        Collections.sort(list, new Comparator<User>() {
            public int compare(User user1, User user2) {
                // Both users must have a non-null getUser(); setSessionStateModel strips members
                // without one. The comparator never returns 0: equal ids give 1.
                long currentUserId = Utils.currentUserId();
                if (user1.getUser().getUserId() == currentUserId) {
                    return -1;
                }
                if (user2.getUser().getUserId() == currentUserId) {
                    return 1;
                }
                if (user1.getAbContact() == null || user2.getAbContact() == null) {
                    return user1.getAbContact() != null ? -1 : user2.getAbContact() != null ? 1 : user1.getUser().getUserId() >= user2.getUser().getUserId() ? 1 : -1;
                } else {
                    return user1.getUser().getUserId() >= user2.getUser().getUserId() ? 1 : -1;
                }
            }
        });
        return list;
    }

    /**
     * Removes spaces, splits on '>', and appends each non-empty part as an int in order. For
     * example, "4 > 2>3" gives [4, 2, 3]. Each call adds to the existing list instead of replacing
     * it, and a part that is not a number throws NumberFormatException.
     */
    public static void setPriorityOrderForCountOfUsers() {
        String roomOrderByCount = AppParamModel.getInstance().getStringValue("ROOM_ORDER_BY_COUNT", "");
        if (!TextUtils.isEmpty(roomOrderByCount)) {
            for (String roomOrder : roomOrderByCount.replace(" ", "").split(">")) {
                if (partyRoomPriorityOrderByCount == null) {
                    partyRoomPriorityOrderByCount = new ArrayList();
                }
                if (!TextUtils.isEmpty(roomOrder)) {
                    partyRoomPriorityOrderByCount.add(Integer.valueOf(Integer.parseInt(roomOrder)));
                }
            }
        }
    }

    public UserGroup() {
    }

    public UserGroup(SessionStateModel _sessionStateModel) {
        setSessionStateModel(_sessionStateModel);
    }

    public UserGroup(User _user) {
        addUserToGroup(_user);
    }

    /**
     * UserHelper supplies the User wrapper for the model, and it becomes the only member.
     */
    public UserGroup(UserModel user) {
        addUserToGroup(UserHelper.getInstance().getUserForModel(user));
    }

    /**
     * Returns null for a null or empty list. The inner synchronized block takes the same monitor
     * again, which Java allows.
     */
    public synchronized User getFirstUserInGroup() {
        User user = null;
        synchronized (this) {
            if (!(this.userList == null || this.userList.size() == 0)) {
                user = this.userList.get(0);
            }
        }
        return user;
    }

    /**
     * The comparison chosen depends only on this group's session id; the other group's session is
     * not looked at.
     */
    public int compareTo(@NonNull UserGroup userGroup2) {
        if (getSessionId() == null) {
            return compareOffline(userGroup2);
        }
        return compareOnline(userGroup2);
    }

    /**
     * A group with a first member sorts before one without. After that come the later last login,
     * then more mutual contacts, then the lower user id. For example, last logins of 500 and 300
     * give -1. Two non-empty groups never compare as 0.
     */
    public int compareOffline(UserGroup userGroup2) {
        User user1 = getFirstUserInGroup();
        User user2 = userGroup2.getFirstUserInGroup();
        if (user1 != null && user2 == null) {
            return -1;
        }
        if (user1 == null && user2 != null) {
            return 1;
        }
        if (user1 == null && user2 == null) {
            return 0;
        }
        long lTime = user1.getUser().getLastLoginTime();
        long rTime = user2.getUser().getLastLoginTime();
        if (lTime > rTime) {
            return -1;
        }
        if (lTime < rTime) {
            return 1;
        }
        if (user1.getMutualContactsCount() < user2.getMutualContactsCount()) {
            return 1;
        }
        if (user1.getMutualContactsCount() > user2.getMutualContactsCount()) {
            return -1;
        }
        if (user1.getUser().getUserId() > user2.getUser().getUserId()) {
            return 1;
        }
        // Equal user ids also reach this line, so the result is -1 in both directions.
        return -1;
    }

    /**
     * More friends first, then more members, then a larger mutual-contact total; 0 only when all
     * three tie. For example, 3 friends against 2 gives -1.
     */
    public int compareOnline(UserGroup userGroup2) {
        int l1 = getFriendsInGroup().size();
        int l2 = userGroup2.getFriendsInGroup().size();
        if (l1 > l2) {
            return -1;
        }
        if (l1 < l2) {
            return 1;
        }
        l1 = getUserCountInGroup();
        l2 = userGroup2.getUserCountInGroup();
        if (l1 > l2) {
            return -1;
        }
        if (l1 < l2) {
            return 1;
        }
        l1 = getMutualContactsCountInGroup();
        l2 = userGroup2.getMutualContactsCountInGroup();
        if (l1 > l2) {
            return -1;
        }
        if (l1 < l2) {
            return 1;
        }
        return 0;
    }

    /**
     * Each group's member count is looked up in the priority list, and the lower index sorts
     * first. A count that is not listed keeps -1, so it sorts ahead of every listed count. For
     * example, with [4, 2, 3], a 2-member group (index 1) against a 5-member group (-1) gives 1.
     */
    public int compareUsingCountOfPersons(UserGroup userGroup) {
        if (partyRoomPriorityOrderByCount == null) {
            return 0;
        }
        Integer l1 = Integer.valueOf(-1);
        Integer l2 = Integer.valueOf(-1);
        if (partyRoomPriorityOrderByCount.contains(Integer.valueOf(getUserCountInGroup()))) {
            l1 = Integer.valueOf(partyRoomPriorityOrderByCount.indexOf(Integer.valueOf(getUserCountInGroup())));
        }
        if (partyRoomPriorityOrderByCount.contains(Integer.valueOf(userGroup.getUserCountInGroup()))) {
            l2 = Integer.valueOf(partyRoomPriorityOrderByCount.indexOf(Integer.valueOf(userGroup.getUserCountInGroup())));
        }
        if (l1 == null || l2 == null) {
            l2 = Integer.valueOf(getUserCountInGroup());
            l1 = Integer.valueOf(userGroup.getUserCountInGroup());
        }
        // Integer.compareTo returns exactly -1, 0 or 1 here, so these two tests cover every
        // non-zero case.
        if (l1.compareTo(l2) == -1) {
            return -1;
        }
        if (l1.compareTo(l2) == 1) {
            return 1;
        }
        return 0;
    }

    /**
     * True as soon as any member matches. Otherwise the group name is tested as a case-insensitive
     * prefix, but the default "popping" name never counts as a match. For example, searching "🎉"
     * on an untitled group returns false.
     */
    public synchronized boolean doesMatchToFilterString(String searchStr) {
        boolean matches = false;
        synchronized (this) {
            Iterator it = getUserListInGroup().iterator();
            while (it.hasNext()) {
                if (((User) it.next()).doesMatchToFilterString(searchStr)) {
                    matches = true;
                    break;
                }
            }
            if (matches) {
            } else {
                String userGroupName = getName();
                if (userGroupName.toLowerCase().startsWith(searchStr.toLowerCase())) {
                    matches = !userGroupName.equals("🎉 This place is popping!!");
                }
            }
        }
        return matches;
    }

    public String getMutualFriendStr() {
        return getMutualFriendStr(getMutualFriends());
    }

    /**
     * Gathers the address-book contact of every mutual in-app contact of every member. A contact
     * shared by two members is added twice.
     */
    public List<ContactModel> getMutualFriends() {
        List<ContactModel> mutualInAppFriendsContactModel = new LinkedList();
        for (User user : this.userList) {
            List<User> mutualInAppContacts = user.getMutualInAppContacts();
            if (!(mutualInAppContacts == null || mutualInAppContacts.size() <= 0)) {
                for (User u : mutualInAppContacts) {
                    mutualInAppFriendsContactModel.add(u.getAbContact());
                }
            }
        }
        return mutualInAppFriendsContactModel;
    }

    /**
     * The room title is used only for a party room whose title is non-empty; every other group
     * gets the default text.
     */
    public String getName() {
        return (this.sessionStateModel == null || !this.sessionStateModel.isPartyRoom() || TextUtils.isEmpty(this.sessionStateModel.getRoomTitle())) ? "🎉 This place is popping!!" : this.sessionStateModel.getRoomTitle();
    }

    /**
     * A linear scan that skips members with no UserModel. It returns null when there is no match
     * or when the list is null.
     */
    public synchronized User getUser(long userId) {
        User u;
        if (this.userList != null) {
            Iterator it = this.userList.iterator();
            while (it.hasNext()) {
                u = (User) it.next();
                if (u.getUser() != null && u.getUser().getUserId() == userId) {
                    return u;
                }
            }
        }
        u = null;
        return u;
    }

    public synchronized int getUserCountInGroup() {
        return this.userList.size();
    }

    // Maps a cell position of the group layout to the user shown there
    public synchronized User getUserForCell(int indexPath) {
        User user = null;
        synchronized (this) {
            if (!(this.userList == null || this.userList.size() <= 0 || this.userList == null)) {
                // Cells 0 to 2 show members 0 to 2; the higher cells depend on the group size.
                // With 8 members, cells 0 to 7 show members 0, 1, 2, 6, 7, 3, 4, 5. With 5
                // members, cells 3, 4 and 7 stay empty, and cells 5 and 6 show members 3 and 4.
                // Any other index, or a case whose size test fails, returns null.
                switch (indexPath) {
                    case 0:
                        user = this.userList.get(0);
                        break;
                    case 1:
                        if (this.userList.size() > 1) {
                            user = this.userList.get(1);
                            break;
                        }
                        break;
                    case 2:
                        if (this.userList.size() > 2) {
                            user = this.userList.get(2);
                            break;
                        }
                        break;
                    case 3:
                        if (this.userList.size() == 4) {
                            if (this.userList.size() > 3) {
                                user = this.userList.get(3);
                                break;
                            }
                        } else if ((this.userList.size() == 7 || this.userList.size() == 8) && this.userList.size() > 6) {
                            user = this.userList.get(6);
                            break;
                        }
                        break;
                    case 4:
                        if (this.userList.size() == 6) {
                            if (this.userList.size() > 5) {
                                user = this.userList.get(5);
                                break;
                            }
                        } else if (this.userList.size() > 7) {
                            user = this.userList.get(7);
                            break;
                        }
                        break;
                    case 5:
                        if (this.userList.size() > 4) {
                            if (this.userList.size() > 3) {
                                user = this.userList.get(3);
                                break;
                            }
                        }
                        break;
                    case 6:
                        if (this.userList.size() > 4) {
                            user = this.userList.get(4);
                            break;
                        }
                        break;
                    case 7:
                        if (this.userList.size() > 6) {
                            user = this.userList.get(5);
                            break;
                        }
                        break;
                }
            }
        }
        return user;
    }

    /**
     * Returns the live list, not a copy; the lock covers only reading the reference.
     */
    public synchronized List<User> getUserListInGroup() {
        return this.userList;
    }

    public List<String> getUserNameListInGroup() {
        List<User> sortedUserList = getSortedUserList();
        List<String> result = new LinkedList();
        for (User user : sortedUserList) {
            result.add(user.getNameTextForLaunchPad());
        }
        return result;
    }

    public List<User> getUsers() {
        return this.userList;
    }

    /**
     * Members that are the current user's friends, in member order; a copy taken under the lock.
     */
    public List<User> getFriendsInGroup() {
        List<User> members;
        synchronized (this) {
            members = new LinkedList<User>(this.userList);
        }
        List<User> friends = new LinkedList<User>();
        for (User user : members) {
            if (user.isFriend()) {
                friends.add(user);
            }
        }
        return friends;
    }

    /**
     * False when no current user model is loaded.
     */
    public boolean isCurrentUserPartOfGroup() {
        UserModel currentUser = UserManager.getInstance().getUserModel();
        if (currentUser == null) {
            return false;
        }
        return getUser(currentUser.getUserId()) != null;
    }

    /**
     * A group without a session is never full. With a session, the session's all-users count is
     * compared to the full-room size parameter.
     */
    public boolean isFull() {
        return this.sessionStateModel != null && this.sessionStateModel.getAllUsersCount() >= AppParamModel.getInstance().getFullRoomSize();
    }

    /**
     * A full, locked or blocked group cannot be joined; getAction turns this into SayHi.
     */
    public boolean isJoinable() {
        return (isFull() || getGroupLockedStatus() || BlockManager.getInstance().isBlockedInGroup(this)) ? false : true;
    }

    public String getSessionId() {
        if (this.sessionStateModel != null) {
            return this.sessionStateModel.getSessionId();
        }
        return null;
    }

    public SessionStateModel getSessionStateModel() {
        return this.sessionStateModel;
    }

    /**
     * Builds a new list from the session's users and drops those whose getUser() is null. For
     * example, a session with 3 users, one of them anonymous, leaves 2 members. A null model keeps
     * the current list but clears the session, which makes getSessionId null.
     */
    public synchronized void setSessionStateModel(SessionStateModel _sessionStateModel) {
        if (_sessionStateModel != null) {
            List<User> newUserList = _sessionStateModel.getAllUsersList();
            List<User> toDeleteAnonymousUserArray = new LinkedList();
            // Removals happen on this new list, so the session's own list is left untouched.
            this.userList = new LinkedList(newUserList);
            for (User user : this.userList) {
                if (user.getUser() == null) {
                    toDeleteAnonymousUserArray.add(user);
                }
            }
            this.userList.removeAll(toDeleteAnonymousUserArray);
        }
        this.sessionStateModel = _sessionStateModel;
    }

    /**
     * Requires a first member that has an address-book contact.
     */
    public String convertUserGroupToContactIdentifier() {
        return getFirstUserInGroup().getAbContact().getUserABContactId();
    }

    public InviteContact convertUserGroupToInviteObject() {
        ContactModel contactModel = getFirstUserInGroup().getAbContact();
        return InviteContact.create(contactModel.getUserABPhoneNo(), contactModel.getFullName());
    }

    /**
     * Two groups are equal when both have the same non-null session id. Otherwise they must have
     * the same size, and every member id of this group must appear in the other.
     */
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        if (!(o instanceof UserGroup)) {
            return false;
        }
        UserGroup userGroup = (UserGroup) o;
        if (this == userGroup) {
            return true;
        }
        if (getSessionId() != null && userGroup.getSessionId() != null && getSessionId().equals(userGroup.getSessionId())) {
            return true;
        }
        if (this.userList.size() != userGroup.userList.size()) {
            return false;
        }
        for (User u1 : this.userList) {
            boolean userPresentInGroup = false;
            long u1Id = u1.getUser().getUserId();
            for (User u : userGroup.userList) {
                if (u1Id == u.getUser().getUserId()) {
                    userPresentInGroup = true;
                    break;
                }
            }
            if (!userPresentInGroup) {
                return false;
            }
        }
        return true;
    }

    /**
     * Hashes the members' ids, in any order, as equals compares them; a session id is left out, as
     * equal members make groups equal whatever their session ids. A single member hashes as that
     * User, an empty group as 0.
     */
    public int hashCode() {
        if (this.userList.size() == 1) {
            return this.userList.get(0).hashCode();
        }
        int result = 0;
        for (User u : this.userList) {
            // Adds up the ids cut to int, wrapping on overflow. For example, ids 3 and 5 give 8 in
            // any order, which matches equals ignoring member order.
            result += (int) u.getUser().getUserId();
        }
        return result;
    }

    /**
     * For example, "sessionID: null, userList: 7,12" for a group with no session.
     */
    public String toString() {
        return Utils.newBuilderString("sessionID: ").append(getSessionId()).append(", userList: ").append(getCommaSeperatedUserIdsString()).toString();
    }

    public String getCommaSeperatedUsersString() {
        return getCommaSeperatedUsersStringWithField("userName");
    }

    public String getCommaSeperatedUserIdsString() {
        return getCommaSeperatedUsersStringWithField("userId");
    }

    /**
     * The tests run in order, so the first one that holds wins. A party room is "GLOBAL" even when
     * full or locked, and a full locked room is "FULL_ROOM".
     */
    public String getGroupStateText() {
        if (this.sessionStateModel != null && this.sessionStateModel.isPartyRoom()) {
            return "GLOBAL";
        }
        if (this.sessionStateModel == null || this.sessionStateModel.isAlone()) {
            return "ALONE";
        }
        if (isFull()) {
            return "FULL_ROOM";
        }
        if (this.sessionStateModel != null && this.sessionStateModel.isInGame()) {
            return "GAME";
        }
        if (this.sessionStateModel != null && this.sessionStateModel.isLocked()) {
            return "LOCKED";
        }
        return "GROUP";
    }

    /**
     * Returns the session's room id only for a party room that has a session id; otherwise "".
     */
    public String getCardIDForBI() {
        if (getSessionStateModel() != null && isGlobalChatRoom()) {
            return getSessionStateModel().getRoomId();
        }
        return "";
    }

    public boolean isGlobalChatRoom() {
        if (getSessionId() == null || this.sessionStateModel == null) {
            return false;
        }
        return this.sessionStateModel.isPartyRoom();
    }

    public String getButtonActionForBI() {
        return getAction().getButtonNameForAction();
    }

    public String getUserIDsForBI() {
        return getCommaSeperatedUserIdsString();
    }

    /**
     * Duplicate ids collapse into one entry. Every member must have a UserModel.
     */
    public Set<Long> getUserIdSet() {
        Set<Long> userIdSet = new HashSet();
        if (this.userList != null) {
            for (User user : this.userList) {
                userIdSet.add(user.getUser().getUserId());
            }
        }
        return userIdSet;
    }

    /**
     * Goes by the session only: a one-member group made from a User, with no session, reports
     * empty.
     */
    public boolean isEmpty() {
        return this.sessionStateModel == null || this.sessionStateModel.getAllUsersCount() == 0;
    }

    /**
     * A locked or blocked group gets the locked icon. Otherwise a YouTube or Facebook live user in
     * the session gives the live icon, and anything else gives null.
     */
    public String getIcon() {
        User abstractToUserNode = null;
        if (getGroupLockedStatus() || BlockManager.getInstance().isBlockedInGroup(this)) {
            return "lpLockedRoomIcon";
        }
        if (getSessionStateModel() != null) {
            abstractToUserNode = getSessionStateModel().getYTLiveUser();
            User fbLiveUser = getSessionStateModel().getFBLiveUser();
            StreamPlatform streamPlatform = StreamPlatform.NoStream;
            if (abstractToUserNode != null) {
                streamPlatform = StreamPlatform.YTLive;
            } else if (fbLiveUser != null) {
                streamPlatform = StreamPlatform.FBLive;
            }
            if (streamPlatform != StreamPlatform.NoStream) {
                return "lpLiveStreamPublicRoomIcon";
            }
        }
        return null;
    }

    public boolean getGroupLockedStatus() {
        if (getSessionStateModel() != null) {
            return getSessionStateModel().isLocked();
        }
        return false;
    }

    /**
     * Empty input gives "". One to three contacts are all named by first name. Four or more name
     * the first two and count the rest, so 5 contacts give "Also friends with" followed by two
     * names and "and 3 more".
     */
    public static String getMutualFriendStr(List<ContactModel> mutualFriends) {
        String mutualFriendStr = "";
        int size = mutualFriends.size();
        if (size == 0) {
            return mutualFriendStr;
        }
        if (size == 1) {
            return Utils.newBuilderString("Also friends with ").append(mutualFriends.get(0).getUserABFirstName()).toString();
        }
        if (size == 2) {
            return Utils.newBuilderString("Also friends with ").append(mutualFriends.get(0).getUserABFirstName()).append(" & ").append(mutualFriends.get(1).getUserABFirstName()).toString();
        }
        if (size == 3) {
            return Utils.newBuilderString("Also friends with ").append(mutualFriends.get(0).getUserABFirstName()).append(", ").append(mutualFriends.get(1).getUserABFirstName()).append(" & ").append(mutualFriends.get(2).getUserABFirstName()).toString();
        }
        return Utils.newBuilderString("Also friends with ").append(mutualFriends.get(0).getUserABFirstName()).append(", ").append(mutualFriends.get(1).getUserABFirstName()).append(" and ").append(mutualFriends.size() - 2).append(" more").toString();
    }

    /**
     * Unlike getName, any non-null room title is used, even an empty one and even outside party
     * rooms. Without one, current members see a different popping text.
     */
    public String getLaunchPadTitleText() {
        if (this.sessionStateModel != null && this.sessionStateModel.getRoomTitle() != null) {
            return this.sessionStateModel.getRoomTitle();
        }
        if (isCurrentUserPartOfGroup()) {
            return "This place is popping 🎉🎉🎉";
        }
        return "🎉 This place is popping!!";
    }

    public String getLaunchpadSubTitleText() {
        return null;
    }

    public String scheduleText() {
        return null;
    }

    public String getRoomBackgroundImageUrl() {
        return null;
    }

    public String getSubTitle() {
        if (getGroupLockedStatus() || BlockManager.getInstance().isBlockedInGroup(this)) {
            return "Private";
        }
        return isFull() ? "Room is Full!" : null;
    }

    public boolean isUpdatedOnLP() {
        return this.updatedOnLP;
    }

    public void setUpdatedOnLP(boolean updatedOnLP) {
        this.updatedOnLP = updatedOnLP;
    }

    public GuestRegistrationSource getGuestOnboardingTrigger() {
        return GuestRegistrationSource.Unknown;
    }

    public FriendListRowType getGroupType() {
        return FriendListRowType.Unknown;
    }

    public boolean hasSchedule() {
        return false;
    }

    public boolean isCurrentlyLive() {
        return true;
    }

    public String getCardTypeForBI() {
        return "";
    }

    public String getLPIdentifier() {
        return getSessionId();
    }

    /**
     * The order matters. Members get Leave, and a group that cannot be joined gets SayHi. A
     * session-backed group then gets Join. A group with no session gets Invite when its first
     * member is missing or has no UserModel, and SayHi otherwise.
     */
    public LaunchPadAction getAction() {
        if (isCurrentUserPartOfGroup()) {
            return LaunchPadAction.Leave;
        }
        if (!isJoinable()) {
            return LaunchPadAction.SayHi;
        }
        if (getSessionId() != null) {
            return LaunchPadAction.Join;
        }
        synchronized (this) {
            if (this.userList == null || this.userList.size() == 0 || this.userList.get(0) == null || this.userList.get(0).getUser() == null) {
                return LaunchPadAction.Invite;
            }
            return LaunchPadAction.SayHi;
        }
    }

    public boolean isRoomLockedOnSubscriptions() {
        return false;
    }

    public void setBiInfoData(Map biInfoData) {
        this.biInfo = biInfoData;
    }

    /**
     * Joins card type, card id, member ids and button name with colons. Here the card type is "",
     * so a group that is not a party room, with members 7 and 12, gives "::7,12:" followed by the
     * button name.
     */
    public String getUserGroupDataForBI() {
        StringBuilder cardInfo = new StringBuilder();
        cardInfo.append(getCardTypeForBI());
        cardInfo.append(":");
        cardInfo.append(getCardIDForBI());
        cardInfo.append(":");
        cardInfo.append(getUserIDsForBI());
        cardInfo.append(":");
        cardInfo.append(getButtonActionForBI());
        return cardInfo.toString();
    }

    public Map<String, String> getBiInfo() {
        return this.biInfo;
    }

    public boolean validateForLP() {
        return true;
    }
}
