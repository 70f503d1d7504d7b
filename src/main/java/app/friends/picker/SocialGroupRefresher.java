/*
 * Builds the social menu's group list for the current game show and reports whether it changed.
 * refreshGroups reads session data from both the sessionManager field and the LaunchPadModel
 * singleton, plus the friend list from FriendManager. It builds a new list each time rather than
 * editing the old one, so a caller that holds an earlier list keeps a stable snapshot. The final
 * order is inactive teams merged with passive users' add groups, then friends' add groups, then
 * not-in-app contact groups.
 */
package app.friends.picker;

import android.text.TextUtils;
import android.util.Pair;

import com.draviria.joyride.AppManager;
import com.draviria.joyride.models.user.NotInAppContactUserGroup;
import com.draviria.joyride.models.user.OfflineUserGroup;
import com.draviria.joyride.models.user.SocialAddUserGroup;
import com.draviria.joyride.models.user.SocialTeamUserGroup;
import com.draviria.joyride.models.user.User;
import com.draviria.joyride.models.user.UserGroup;

import java.util.ArrayList;
import java.util.List;

import app.launchpad.LaunchPadModel;
import app.valnorix.FriendManager;
import app.support.AppUtils;
import app.support.GameShowManager;

public class SocialGroupRefresher {

    public LaunchPadModel sessionManager;
    public List<UserGroup> groups = new ArrayList<UserGroup>();
    public List<SocialTeamUserGroup> teamGroups = new ArrayList<SocialTeamUserGroup>();
    public List<SocialAddUserGroup> addGroups = new ArrayList<>();
    public List<NotInAppContactUserGroup> notInAppGroups = new ArrayList<>();

    /**
     * Synchronized, so two refreshes cannot interleave their writes to the four list fields.
     * sessionManager must be set before a call reaches the else branch.
     */
    public synchronized boolean refreshGroups()
    {
        if (!GameShowManager.getInstance().isPresenceReady() || LaunchPadModel.getInstance().getCurrentGameShow() == null) {
            // Only the size of groups decides here. When groups is already empty the method
            // reports no change and leaves the other lists as they are.
            if (groups.size() > 0) {
                groups = new ArrayList<>();
                teamGroups = new ArrayList<>();
                addGroups = new ArrayList<>();
                notInAppGroups = new ArrayList<>();
                return true;
            }
            return false;
        }
        else {
            final String sessionId = LaunchPadModel
                    .getInstance()
                    .getCurrentGameShow()
                    .getGameShowInfo()
                    .getSessionId();
            List<SocialTeamUserGroup> socialTeamGroups = sessionManager.getSocialTeamGroups(sessionId);

            List<SocialAddUserGroup> addGroupsLocal = new ArrayList<>();
            List<SocialAddUserGroup> passiveAddGroups = new ArrayList<>();
            List<SocialTeamUserGroup> inActiveTeamGroups = new ArrayList<>();
            for (SocialTeamUserGroup group : socialTeamGroups) {
                if (this.isInactiveTeam(group)) {
                    // Each insert goes to the index binarySearchInsertIndex returns, which keeps
                    // the list in that helper's order. When the pair's second value is true, the
                    // entry at that index is removed first, so the new group replaces it instead
                    // of being added a second time.
                    Pair<Integer, Boolean> index = AppUtils.binarySearchInsertIndex(inActiveTeamGroups, group);
                    if (index.second) {
                        inActiveTeamGroups.remove((int) index.first);
                    }
                    inActiveTeamGroups.add((int) index.first, group);
                }
                else {
                    String userId = group.getFirstUserInGroup().getUser().getUserIdAsString();
                    // A team that is not inactive is left out unless its first user is passive. In
                    // that case the first user is offered as an add group marked true.
                    if (group.getSessionStateModel().isPassiveUser(userId)) {
                        passiveAddGroups.add(new SocialAddUserGroup(group.getFirstUserInGroup(), true));
                    }
                }
            }
            this.teamGroups = inActiveTeamGroups;

            List<UserGroup> finalList = new ArrayList<>(inActiveTeamGroups);
            for (SocialAddUserGroup g : passiveAddGroups) {
                // The same replace-or-insert step merges the passive add groups into the team
                // order rather than appending them.
                Pair<Integer, Boolean> index = AppUtils.binarySearchInsertIndex(finalList, g);
                if (index.second) {
                    finalList.remove((int) index.first);
                }
                finalList.add((int) index.first, g);
            }

            List<User> friends = FriendManager.getInstance().getValnoRixData().getFriends();

            for (User u : friends) {
                // A friend with no group in the session, or one already in a team, gets no add
                // group. An OfflineUserGroup yields an add group marked false, and any other kind
                // of group yields one marked true.
                UserGroup group = sessionManager.groupsByUserId.get(u.getUser().getUserId());
                if (group != null) {
                    if (group instanceof SocialTeamUserGroup) {
                        continue;
                    }
                    SocialAddUserGroup socialGroup = null;
                    if (group instanceof OfflineUserGroup) {
                        socialGroup = new SocialAddUserGroup(u, false);
                    }
                    else {
                        socialGroup = new SocialAddUserGroup(u, true);
                    }
                    Pair<Integer, Boolean> index = AppUtils.binarySearchInsertIndex(addGroupsLocal, socialGroup);
                    if (index.second) {
                        addGroupsLocal.remove((int) index.first);
                    }
                    addGroupsLocal.add((int) index.first, socialGroup);
                }
            }

            // Friends' add groups are appended after the merged block, not merged into it.
            finalList.addAll(addGroupsLocal);
            // The menu suggests the passive users' add groups too, ahead of the friends'.
            passiveAddGroups.addAll(addGroupsLocal);
            this.addGroups = passiveAddGroups;

            // The field now refers to sessionManager's own list. addAll copies its elements, so
            // later changes to that list do not reach finalList.
            this.notInAppGroups = sessionManager.notInAppContactGroups;
            finalList.addAll(this.notInAppGroups);


            {
                // true while the new list holds the same groups in the same order as the current one
                boolean isUpdated = true;

                if (finalList.size() == this.groups.size()) {
                    for (int i = 0; i < finalList.size(); i++) {
                        UserGroup g1 = finalList.get(i);
                        UserGroup g2 = this.groups.get(i);
                        if (!g1.equals(g2)) {
                            isUpdated = false;
                            break;
                        }
                    }
                }
                else {
                    isUpdated = false;
                }
                // Example: a current list [T1, A1] and a new list [T1, A2] differ at index 1, so
                // groups is replaced and the method returns true. A new list equal item by item
                // returns false and keeps the old list, although teamGroups, addGroups and
                // notInAppGroups were already reassigned above.
                if (!isUpdated) {
                    this.groups = finalList;
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Integer.parseInt throws NumberFormatException for a non-numeric id. Only add groups in the
     * last committed groups list are scanned, and the first one whose getUser finds the id is
     * returned; null means none matched.
     */
    public SocialAddUserGroup findAddGroup(String userIdString)
    {
        int userId = Integer.parseInt(userIdString);
        for (UserGroup g : this.groups) {
            if (g instanceof SocialAddUserGroup) {
                User user = g.getUser(userId);
                if (user != null) {
                    return (SocialAddUserGroup)g;
                }
            }
        }
        return null;
    }

    public boolean isInactiveTeam(SocialTeamUserGroup group) {
        String userId = group.getFirstUserInGroup().getUser().getUserIdAsString();
        // a team in the room of its own session, or whose first user is passive, is never inactive
        if (group.getSessionStateModel().getSessionId().equals(group.getSessionStateModel().getRoomId()) ||
                group.getSessionStateModel().isPassiveUser(userId)) {
            return false;
        }

        // A team counts as active when any of its users with a non-empty id is in the session
        // state's active user list. A null user list leaves hasActiveUser false, so the team is
        // reported inactive. Example: users 5 and 9 with active ids [9] gives false.
        boolean hasActiveUser = false;
        if(group.getUsers()!=null) {
            List<String> activeUserList = AppManager.getInstance().getDeepLinkHelper().getSessionState().getActiveUserIdsList();
            for (User user : group.getUsers()) {
                if (!TextUtils.isEmpty(user.getUserId()) && activeUserList.contains(user.getUserId())) {
                    hasActiveUser = true;
                    break;
                }
            }
        }

        return !hasActiveUser;
    }
}
