/*
 * Keeps the picker's category lists in step with a LaunchPadModel and a text filter. A caller sets
 * source, may call loadContactSuggestions to build phone-contact suggestions, then calls
 * applyFilter and reads lists back through getGroupsForType or getDefaultGroups. With an empty
 * filter the category fields point straight at source's lists. With a non-empty filter each field
 * gets a new list that holds only the matching groups, and contacts are folded into the suggested
 * category. applyFilter never touches defaultGroups, which callers fill and trim through
 * getDefaultGroups and removeUsers.
 */
package app.friends.picker;

import android.text.TextUtils;

import com.draviria.joyride.contacts.model.ContactModel;
import com.draviria.joyride.models.user.NotInAppContactUserGroup;
import com.draviria.joyride.models.user.User;
import com.draviria.joyride.models.user.UserGroup;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import app.alerts.UserHelper;
import app.launchpad.LaunchPadModel;
import app.contacts.ContactSyncManager;
import app.valnorix.FriendManager;
import app.launchpad2.UserGroupType;
import app.permission.PermissionType;
import app.permission.prompt.PermissionManager;
import app.support.PreferenceStore;

/**
 * Holds the per-category group lists the picker shows, all derived from the LaunchPadModel in
 * source. Field names do not match the source lists they come from; applyFilter holds the mapping.
 */
public class GroupListModel {

    public LaunchPadModel source;
    public List<UserGroup> defaultGroups;
    public List<UserGroup> friendGroups;
    public List<UserGroup> onlineGroups;
    public List<UserGroup> offlineGroups;
    public List<UserGroup> followingGroups;
    public List<ContactModel> contactSuggestions;
    public List<UserGroup> notInAppGroups;
    public List<UserGroup> pendingGroups;
    public List<UserGroup> suggestedGroups;
    public List<UserGroup> recentGroups;

    /**
     * Does nothing while source is null. A null or empty filter takes the else branch, since
     * TextUtils.isEmpty is true for both.
     */
    public void applyFilter(String filterString) {

        if (source == null)
            return;

        // This branch iterates each source list directly, so all of them must be non-null. The
        // results are fresh lists, so editing them leaves source untouched.
        if (!TextUtils.isEmpty(filterString)) {
            friendGroups = new ArrayList<>();
            for (UserGroup group : source.spotlightGroups) {
                if (group.doesMatchToFilterString(filterString)) {
                    friendGroups.add(group);
                }
            }
            followingGroups = new ArrayList<>();
            for (UserGroup group : source.showGroups) {
                if (group.doesMatchToFilterString(filterString)) {
                    followingGroups.add(group);
                }
            }
            offlineGroups = new ArrayList<>();
            for (UserGroup group : source.catchUpGroups) {
                if (group.doesMatchToFilterString(filterString)) {
                    offlineGroups.add(group);
                }
            }

            List<UserGroup> fullOnlineList = new ArrayList<>(source.joinPartyGroups);
            List<UserGroup> filteredOnlineList = new ArrayList<>();
            for (UserGroup group : fullOnlineList) {
                if (group.doesMatchToFilterString(filterString)) {
                    filteredOnlineList.add(group);
                }
            }
            onlineGroups = filteredOnlineList;

            // notInAppGroups is rebuilt only in this branch, as one NotInAppContactUserGroup per
            // contact suggestion. It stays empty when loadContactSuggestions has not run or found
            // nothing.
            notInAppGroups = new ArrayList<>();
            List<ContactModel> contactSuggestions = this.contactSuggestions;
            if (contactSuggestions != null && contactSuggestions.size() > 0) {
                for (ContactModel contact : contactSuggestions) {
                    User user = UserHelper.getInstance().userFromContact(contact);
                    UserGroup group = new NotInAppContactUserGroup(user);
                    notInAppGroups.add(group);
                }
            }

            // The LinkedHashSet keeps contact groups ahead of source.joinPartyContactGroups and
            // drops any group equal to one already added, so suggestedGroups holds each such group
            // once.
            LinkedHashSet<UserGroup> fullUserGroups = new LinkedHashSet<>();
            if (notInAppGroups != null) {
                fullUserGroups.addAll(notInAppGroups);
            }
            if (source.joinPartyContactGroups != null) {
                fullUserGroups.addAll(source.joinPartyContactGroups);
            }
            List<UserGroup> filteredSuggestions = new ArrayList<>();
            for (UserGroup group : fullUserGroups) {
                if (group.doesMatchToFilterString(filterString)) {
                    filteredSuggestions.add(group);
                }
            }
            suggestedGroups = filteredSuggestions;
            pendingGroups = new ArrayList<>();
            for (UserGroup group : source.liveNowGroups) {
                if (group.doesMatchToFilterString(filterString)) {
                    pendingGroups.add(group);
                }
            }
            recentGroups = new ArrayList<>();
            for (UserGroup group : source.followingGroups) {
                if (group.doesMatchToFilterString(filterString)) {
                    recentGroups.add(group);
                }
            }

        } else {
            // Without a filter the fields share source's list objects, so a change made through
            // them changes source. notInAppGroups keeps whatever the last filtered pass left.
            friendGroups = source.spotlightGroups;
            followingGroups = source.showGroups;
            offlineGroups = source.catchUpGroups;
            onlineGroups = source.joinPartyGroups;
            suggestedGroups = source.joinPartyContactGroups;
            pendingGroups = source.liveNowGroups;
            recentGroups = source.followingGroups;
        }
    }

    /**
     * Builds contactSuggestions from the cached address book, minus contacts already shown
     * elsewhere and contacts the user rejected. source must be set, since its
     * notInAppContactGroups is read. Example: cached A, B, C, D, where A belongs to an in-app
     * friend, B to a not-in-app group and C's number is in removedSuggestions, leaves [D].
     */
    public void loadContactSuggestions() {
        List<ContactModel> contacts = ContactSyncManager.getInstance().contactsReader.cachedContacts;
        // A missing cache gives an empty but mutable list, so the removals below still work.
        // removeAll matches by ContactModel equality and drops every matching occurrence.
        List<ContactModel> rAllContacts = new ArrayList<>(contacts != null ? Collections.unmodifiableList(contacts) : Collections.<ContactModel>emptyList());
        List<ContactModel> allHiddenContacts = new ArrayList<>();
        List<User> allFriends = FriendManager.getInstance().getValnoRixData().getInAppContactsList();
        for (User friend : allFriends) {
            allHiddenContacts.add(friend.getAbContact());
        }
        for (UserGroup userGroup : source.notInAppContactGroups) {
            allHiddenContacts.add(userGroup.getFirstUserInGroup().getAbContact());
        }
        rAllContacts.removeAll(allHiddenContacts);

        // A contact is dropped when its address-book phone number is in this preference set. An
        // absent set filters nothing.
        Set<String> rejectionSet = PreferenceStore.getStringSet("removedSuggestions", null);
        if (rejectionSet != null) {
            List<ContactModel> toRemove = new ArrayList<>();
            for(ContactModel contact : rAllContacts) {
                if(rejectionSet.contains(contact.getUserABPhoneNo())) {
                    toRemove.add(contact);
                }
            }
            rAllContacts.removeAll(toRemove);
        }
        this.contactSuggestions = rAllContacts;
    }

    /**
     * Returns the field for the category itself, without a copy. A field that is still unset gives
     * null, and any type not listed here falls to the default case and also gives null.
     */
    public List<UserGroup> getGroupsForType(UserGroupType type) {
        List<UserGroup> groupsList;

        switch (type) {
            case Friend:
                groupsList = this.friendGroups;
                break;
            case Offline:
                groupsList = this.offlineGroups;
                break;
            case Following:
                groupsList = this.followingGroups;
                break;
            case Online:
                groupsList = this.onlineGroups;
                break;
            case NonApp:
                // The NonApp category shows contact suggestions only while the contacts permission
                // is granted; otherwise the default list stands in.
                if (PermissionManager.getInstance().checkPermission(PermissionType.Contacts, false)) {
                    groupsList = this.suggestedGroups;
                } else {
                    groupsList = this.defaultGroups;
                }
                break;
            case Default:
                groupsList = this.defaultGroups;
                break;
            case Pending:
                groupsList = this.pendingGroups;
                break;
            case Recent:
                groupsList = this.recentGroups;
                break;
            default:
                groupsList = null;
                break;
        }
        return groupsList;
    }

    /**
     * Creates defaultGroups on first use so callers can add to it. getGroupsForType reads the
     * field directly and returns null until this method has run.
     */
    public List<UserGroup> getDefaultGroups() {
        if (this.defaultGroups == null) {
            this.defaultGroups = new ArrayList<>();
        }
        return this.defaultGroups;
    }

    /**
     * Each user is wrapped in a new UserGroup, and removeAll drops every default entry equal to
     * one of those wrappers. A null or empty defaultGroups makes the method a no-op.
     */
    public void removeUsers(Collection<User> usersToRemove) {
        if (this.defaultGroups != null && !this.defaultGroups.isEmpty()) {
            List<UserGroup> usersToRemoveGroups = new ArrayList<>();
            for (User user : usersToRemove) {
                UserGroup group = new UserGroup(user);
                usersToRemoveGroups.add(group);
            }
            this.defaultGroups.removeAll(usersToRemoveGroups);
        }
    }
}
