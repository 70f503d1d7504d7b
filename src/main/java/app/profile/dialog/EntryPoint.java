/*
 * Where the selfie overlay was opened from; text goes into click analytics as clickDetailsOne, and
 * CreateShow alone has shouldShowUserProfile false and posts a profile-gif update on close.
 */
package app.profile.dialog;

public enum EntryPoint {
    CreateShow("Createshow", false),
    Settings("Settings", true),
    ProfileTab("profile_tab", true),
    ScreenShot("FUE", true);

    public final String text;
    public final boolean shouldShowUserProfile;

    EntryPoint(String text, boolean shouldShowUserProfile) {
        this.text = text;
        this.shouldShowUserProfile = shouldShowUserProfile;
    }

    public final boolean getShouldShowUserProfile() {
        return shouldShowUserProfile;
    }

    public final String getText() {
        return text;
    }

}
