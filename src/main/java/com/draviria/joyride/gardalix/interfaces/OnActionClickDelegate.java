/*
 * Receives actions raised from list rows: add or remove for linked contacts, invite or remove for
 * unlinked contacts, add or remove for suggestions, accept or reject for friend requests, and
 * follow-status changes and community-user additions for a User. It also takes requests to open a
 * user's profile from a given entry point and to load more followers or community users.
 */
package com.draviria.joyride.gardalix.interfaces;

import com.draviria.joyride.models.user.User;

import app.profilepopup.ProfileEntryPoint;
import app.launchpad2.LaunchPadAction;

public interface OnActionClickDelegate {
    void onAddJoyrideContact(JoyrideInterface joyrideContact);
    void onRemoveJoyrideContact(JoyrideInterface joyrideContact);
    void onInviteNotJoyrideContact(NotJoyrideInterface notJoyrideContact);
    void onRemovedNotJoyrideContact(NotJoyrideInterface notJoyrideContact);
    void onAddSuggestedContact(SuggestionInterface suggestionInterface);
    void onRemoveSuggestedContact(SuggestionInterface suggestionInterface);
    void onFollowStatusChange(User user, LaunchPadAction launchPadAction);
    void showUserProfileDialog(User user, ProfileEntryPoint profileEntryPoint);
    void showMoreFollowers();
    void showMoreCommunityUsers();
    void onAddCommunityUsers(User user);
    void onAcceptFriendRequest(RequestInterface requestInterface);
    void onRejectFriendRequest(RequestInterface requestInterface);
}
