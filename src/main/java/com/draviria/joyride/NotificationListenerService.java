/*
 * Receives Firebase Cloud Messaging data messages and token refreshes. Each incoming data map is
 * first offered to PushRouter. If PushRouter declines it, the payload is recorded in the
 * notification store and may be shown through the notification factory. A new token is saved to
 * private SharedPreferences under "fb_device_token" and handed to PushManager and AppManager.
 * getFcmDeviceToken reads that key back and returns an empty string until onNewToken has run once.
 */
package com.draviria.joyride;

import android.content.Context;
import android.content.SharedPreferences;

import app.crash.CrashHandler;
import app.notification.NotificationHandler;
import app.quest.UserManager;
import app.battle.analytics.JoyrideUtils;
import app.support.AppUtils;
import notification.click.PushRouter;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.draviria.joyride.models.user.UserModel;
import com.moengage.push.PushManager;

public class NotificationListenerService extends FirebaseMessagingService {

	@Override
	public void onMessageReceived(RemoteMessage remoteMessage) {
		try {
			String fromLog = "Notification: onMessageReceived(): " + "from - " + remoteMessage.getFrom();
			String bodyLog = "Notification: onMessageReceived(): " + "message body - " + remoteMessage.getData();
			
			// Payloads PushRouter claims go only down this branch and never reach the local store
			// or factory. They are dropped when pushes are suppressed.
			if (PushRouter.getInstance().canHandlePayload(remoteMessage.getData())) {
				if(!AppUtils.shouldSuppressPush())
					PushRouter.getInstance().handlePayload(getApplicationContext(), remoteMessage.getData());
			} else {
				// The payload is recorded before the suppression check, so a suppressed payload is
				// still stored.
				NotificationHandler.getInstance().store.onNotificationReceived(remoteMessage.getData());
				
				if (!AppUtils.shouldSuppressPush()
				        && JoyrideUtils.isGameShowSupported(remoteMessage.getData())) {
					UserModel userModel = UserManager.getInstance().getUserModel();
					// Game-show typed messages are skipped when a user model exists and its show
					// notifications are off. A null user model lets them through.
					if (JoyrideUtils.isGameShowNotificationType(remoteMessage.getData().get("type")) && userModel != null
					        && !userModel.isShowsNotificationEnabled()) {
						return;
					}
					NotificationHandler.getInstance().factory.showNotification2(remoteMessage.getData(), this);
				}
			}
		} catch(Exception e) {
			// Exceptions from routing or display are reported here and not rethrown, so one bad
			// payload does not end the callback with an error.
			CrashHandler.reportException(e);
		}
	}
	
	@Override
	public void onNewToken(String token) {
		super.onNewToken(token);
		String tokenLog = "onNewToken: " + token;
		SharedPreferences prefs = getSharedPreferences("NotificationListener_", Context.MODE_PRIVATE);
		// apply() writes asynchronously. getFcmDeviceToken may briefly read the old value in
		// another process, but it sees the new one in this process at once.
		prefs.edit().putString("fb_device_token", token).apply();
		PushManager.b().a(JoyrideApplication.instance, token);
		AppManager.getInstance().updateUserId(token);
	}

	public static String getFcmDeviceToken(Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences("NotificationListener_", Context.MODE_PRIVATE);
		return sharedPreferences.getString("fb_device_token", "");
	}
}
