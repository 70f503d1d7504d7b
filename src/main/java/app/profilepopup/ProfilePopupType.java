/*
 * Lists the popup kinds showProfilePopup switches on to choose a view.
 */
package app.profilepopup;

public enum ProfilePopupType {
    SelfUserProfile,
    BroadcasterUserProfile,
    OtherUserProfile,
    Guest,
    CommunityGuest,
    Audition
}
