/*
 * Picks a preference store by type, loads preferences from it, and saves edited preferences by one
 * of two routes. loadPreferences sets the shared dataSource field, which savePreferences and both
 * listeners read later, so it has to run first for the same type or they throw. For "friends",
 * changes go to the server and are stored locally only when PreferenceSaveListener sees success.
 * For other types they are stored locally at once, a push token registration follows, and
 * RevertPreferenceListener writes originalCopy back if that fails. The consumer gets "Show" when a
 * save starts and the listeners send "Dismiss".
 */
package app.notification.preference;

import android.content.Context;
import android.util.ArrayMap;

import androidx.core.util.Consumer;

import com.draviria.joyride.AppManager;
import com.draviria.joyride.models.user.UserModel;
import com.draviria.joyride.remote.UsersApi;
import com.draviria.joyride.settings.notificationPreference.NotificationPreferenceModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.network.request.RequestManager;
import app.network.request.RequestWrapper;
import app.quest.UserManager;
import retrofit2.Call;
import kotlin.jvm.internal.Intrinsics;

public final class NotificationPreferenceRepository {
    /**
     * Replaced with a new store on every loadPreferences call, and read by savePreferences and
     * both listeners.
     */
    public NotificationPreferenceStore dataSource;
    /**
     * Read by RevertPreferenceListener on a failed save, so it must hold a list by then or that
     * listener throws.
     */
    public List<NotificationPreferenceModel> originalCopy;

    public final List<NotificationPreferenceModel> loadPreferences(String preferenceType) {
        if (preferenceType == null) {
            Intrinsics.checkParameterIsNotNull(null, "preferenceType");
            throw null;
        }
        // "friends" uses its own store, every other type falls back to the shows store
        int hashCode = preferenceType.hashCode();
        // The hash comparison only narrows the branch and equals decides, so a type such as
        // "alerts" ends up with the shows store just as "shows" does.
        if (hashCode != -600094315) {
            if (hashCode == 109413654 && preferenceType.equals("shows")) {
                this.dataSource = new ShowNotificationPreferenceStore();
            } else {
                this.dataSource = new ShowNotificationPreferenceStore();
            }
        } else if (preferenceType.equals("friends")) {
            this.dataSource = new UserNotificationPreferenceStore();
        } else {
            this.dataSource = new ShowNotificationPreferenceStore();
        }
        NotificationPreferenceStore notificationDataSource = this.dataSource;
        if (notificationDataSource != null) {
            return notificationDataSource.loadNotificationPreferences();
        }
        Intrinsics.throwUninitializedPropertyAccessException("notificationDataSource");
        throw null;
    }

    public final void savePreferences(String preferenceType, List<NotificationPreferenceModel> list, Context context, Consumer<String> consumer) {
		Map<String, Boolean> map;
		// areEqual tolerates null, so a null type takes the non-friends branch.
		if (Intrinsics.areEqual((Object) preferenceType, (Object) "friends")) {
			if (consumer != null) {
				consumer.accept("Show");
			}
			if (list != null) {
				boolean friendsEnabled = false;
				// The third entry holds the room lock state
				if (list.size() > 2) {
					// A state of 1 counts as locked; any other value means unlocked.
					boolean isLocked = list.get(2).getSelectedState() == 1;
					HashMap hashMap = new HashMap();
					UserModel retrieveUser = UserManager.getInstance().getUserModel();
					Intrinsics.checkExpressionValueIsNotNull((Object) retrieveUser, "UserService.getInstance().retrieveUser()");
					String userIdAsString = retrieveUser.getUserIdAsString();
					Intrinsics.checkExpressionValueIsNotNull((Object) userIdAsString, "UserService.getInstance(…ieveUser().userIdAsString");
					hashMap.put("userId", userIdAsString);
					hashMap.put("isLocked", isLocked);
					hashMap.put("IS_LOCKED_FROM_SETTINGS", true);
					// The lock event is posted before the server request and does not wait for its
					// result.
					k.e.a.a.OutlinedHelpers.postEventRequest("NOTIFICATION_ROOM_LOCKED_STATE_CHANGED", hashMap, org.greenrobot.eventbus.EventBus.getDefault());
				}
				// Example: states [1, 0] give friendsEnabled true and challengerShowsEnabled
				// false; a one-entry list [0] gives false and true, because a missing second entry
				// defaults to enabled.
				boolean challengerShowsEnabled = list.size() <= 1 || list.get(1).getSelectedState() == 1;
				if (list.get(0).getSelectedState() == 1) {
					friendsEnabled = true;
				}
				PreferenceSaveListener listener = new PreferenceSaveListener(this, list, consumer);
				UserModel retrieveUser2 = UserManager.getInstance().getUserModel();
				// With no user model, no request is enqueued and the local store keeps its
				// previous values.
				if (retrieveUser2 != null) {
					String userIdAsString2 = retrieveUser2.getUserIdAsString();
					map = new ArrayMap<>();
					map.put("friendsNotificationEnabled", friendsEnabled);
					map.put("challengerShowNotificationEnabled", challengerShowsEnabled);
					Call<Void> updateSocialAndChShowsNotificationSettingForUser = AppManager.getInstance().getCallbackHolder().apiFactory.create(UsersApi.class).updateSocialAndChShowsNotificationSettingForUser(userIdAsString2, map);
					RequestManager.getInstance().enqueue(new RequestWrapper(updateSocialAndChShowsNotificationSettingForUser, null, listener, RequestWrapper.RequestType.ERROR_FREE_REQUEST));
				}
			}
		} else {
			if (consumer != null) {
				consumer.accept("Show");
			}
			if (list != null) {
				NotificationPreferenceStore notificationPreferenceStore = this.dataSource;
				if (notificationPreferenceStore == null) {
					Intrinsics.throwUninitializedPropertyAccessException("notificationDataSource");
					throw null;
				}
				// Saved before registration so the change shows at once; RevertPreferenceListener
				// undoes it if registration fails.
				notificationPreferenceStore.saveNotificationPreferences(list);
				UserManager.getInstance().registerPushToken(context, new RevertPreferenceListener(this, list, context, consumer));
			}
		}
	}
}
