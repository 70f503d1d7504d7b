/*
 * Maps the current user's notification flags to a list of preference models and writes a saved
 * list back onto the user. Loading always puts Social first and adds Creator Show second only when
 * the environment enables creator shows. Saving reads entries by position, so it expects the list
 * in the same order that loading produces.
 */
package app.notification.preference;

import app.device.AppEnvironment;
import app.quest.UserManager;
import app.support.PreferenceStore;

import com.draviria.joyride.models.user.UserDataModel;
import com.draviria.joyride.models.user.UserModel;
import com.draviria.joyride.settings.notificationPreference.NotificationPreferenceModel;

import java.util.ArrayList;
import java.util.List;

public final class UserNotificationPreferenceStore extends NotificationPreferenceStore {
    @Override
    public List<NotificationPreferenceModel> loadNotificationPreferences() {
        List<NotificationPreferenceModel> notificationPreferenceDataList = new ArrayList<>();
        UserModel userModel = UserManager.getInstance().getUserModel();
        // Every model starts from all-default constructor values, and only the fields set below
        // are filled in.
        NotificationPreferenceModel notificationPreferenceSaved = new NotificationPreferenceModel(null, null, null, null, null, 0, null, 127);
        notificationPreferenceSaved.setPreferenceTitle("Social");
        notificationPreferenceSaved.setPreferenceTitleIdentifier("SettingsScreen_NotificationsFriends_Social_Label");
        notificationPreferenceSaved.setPreferenceSubtitle("Find out when your friends are hanging out in the app");
        notificationPreferenceSaved.setPreferenceSubtitleIdentifier("SettingsScreen_NotificationsFriends_SocialText_Label");
        int i = 0;
        UserDataModel userData;
        // The state is 1 only when a user model, its user data and the friends flag all exist and
        // are true; a missing user or missing data gives 0.
        notificationPreferenceSaved.setSelectedState(userModel != null && (userData = userModel.getUserData()) != null && userData.isFriendsNotificationEnabled() ? 1 : 0);
        notificationPreferenceDataList.add(notificationPreferenceSaved);
        // When creator shows are disabled, the list holds only Social, so its size is one.
        if (AppEnvironment.instance.isCreatorShowEnabled()) {
            NotificationPreferenceModel notificationPreferenceShow = new NotificationPreferenceModel(null, null, null, null, null, 0, null, 127);
            notificationPreferenceShow.setPreferenceTitle("Creator Show");
            notificationPreferenceShow.setPreferenceTitleIdentifier("SettingsScreen_NotificationsFriends_CreatorShows_Label");
            notificationPreferenceShow.setPreferenceSubtitle("Find out when your friends create shows");
            notificationPreferenceShow.setPreferenceSubtitleIdentifier("SettingsScreen_NotificationsFriends_CreatorShowsText_Label");
            UserDataModel userData2;
            // i is still 0 here, so it becomes 1 only when the creator show flag is set on
            // existing user data.
            if (userModel != null && (userData2 = userModel.getUserData()) != null && userData2.isChallengerShowNotificationEnabled()) {
                i = 1;
            }
            notificationPreferenceShow.setSelectedState(i);
            notificationPreferenceDataList.add(notificationPreferenceShow);
        }
        // built but not added to the returned list
        NotificationPreferenceModel notificationPreferenceVideoCall = new NotificationPreferenceModel(null, null, null, null, null, 0, null, 127);
        notificationPreferenceVideoCall.setPreferenceTitle("Video Call Confirmation");
        notificationPreferenceVideoCall.setPreferenceSubtitle("If turned on, friends will need confirmation from you to video chat when you are alone");
        // This model's state comes from the stored VIDEO_CALL_LOCK_SETTING boolean, false if
        // absent.
        notificationPreferenceVideoCall.setSelectedState(PreferenceStore.getBoolean("VIDEO_CALL_LOCK_SETTING", false) ? 1 : 0);
        return notificationPreferenceDataList;
    }

    @Override
    public void saveNotificationPreferences(List<NotificationPreferenceModel> notificaitonPreferenceData) {
        // Entries are read by position, not by title: index 0 sets the friends flag and index 1
        // the creator show flag when a second entry is present, so entries must come in that order.
        if (notificaitonPreferenceData == null) {
            kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(null, "notificaitonPreferenceData");
            throw null;
        }
        UserModel user = UserManager.getInstance().getUserModel();
        // Fails at once when UserManager has no user model.
        kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(user, "user");
        if (user.getUserData() == null) {
            // Missing user data is created, so the flags below always have an object to be written
            // into.
            user.setUserData(new UserDataModel());
        }
        UserDataModel userData = user.getUserData();
        kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(userData, "user.userData");
        // An empty list throws at get(0), and nothing is written then.
        userData.setFriendsNotificationEnabled(notificaitonPreferenceData.get(0).getSelectedState() == 1);
        UserDataModel userData2 = user.getUserData();
        kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(userData2, "user.userData");
        // A one-entry list leaves the creator show flag as it was.
        if (notificaitonPreferenceData.size() > 1) {
            userData2.setChallengerShowNotificationEnabled(notificaitonPreferenceData.get(1).getSelectedState() == 1);
        }
        // The changed model is handed back to UserManager so the new flags take effect there.
        UserManager.getInstance().setUserModel(user);
    }
}
