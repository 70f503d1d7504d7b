/*
 * Keeps the payload of each received notification by collapse id and decides whether to show it in
 * app or treat it as opened from the system tray. onNotificationReceived turns the string map into
 * an in-app notification and stores its payload. When the app is started and the launch pad is on
 * top, it asks NotificationHandler to display the notification; when the app is not started, it
 * marks the payload as coming from a system notification and opens it. Both paths then post a
 * received event with app state, status and state label. getNotificationData later returns the
 * stored payload, or fallbackData.
 */
package app.notification2;

import android.app.Activity;
import android.text.TextUtils;
import android.util.ArrayMap;

import com.draviria.joyride.AppManager;
import com.draviria.joyride.launchpad.LaunchPadActivity;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import app.battle.analytics.JoyrideUtils;
import app.support.AppUtils;
import app.notification.NotificationHandler;
import app.notification.model.DisplayDecision;
import app.notification.types.BaseInAppNotification;
import app.adjust.request.EventRequest;

@SuppressWarnings("unchecked")
public class NotificationStore {

	/**
	 * Fall back notification data for when no notification data matches a collapse id.
	 */
	public Map fallbackData;

	public Map<String, String> lastData;

	/**
	 * Map to hold the data received per collapse id.
	 */
	public Map<String, Map> dataByCollapseId = new ArrayMap<>();


	/**
	 * Stores the received notification data, shows it in app when possible and reports it.
	 */
	public void onNotificationReceived(Map<String, String> notificationData) {
		Map<String, Object> xnotificationData = new HashMap();
		xnotificationData.putAll(notificationData);
		// Built before the type check, so createNotification runs even for payloads that are then
		// dropped.
		BaseInAppNotification inAppNotification = AppManager.getInstance().getFriendHelper().createNotification(xnotificationData);
		String stateLog = "\bApplication State" + " active: " + AppUtils.isAppStarted() + " NotificationData:" + notificationData;
		// A payload with no type is neither stored nor reported.
		if (TextUtils.isEmpty(notificationData.get("type"))) return;
		String collapseId = notificationData.get("apnsCollapseId");
		Map<String, String> extras = JoyrideUtils.buildNotificationPayload(notificationData);
		if (AppUtils.isAppStarted()) {
			Activity currentActivity = AppUtils.getCurrentActivity();
			DisplayDecision displayStatus = null;
			if (currentActivity instanceof LaunchPadActivity) {
				// Stored under the collapse id in the built payload rather than the one in the raw
				// data.
				String payloadCollapseId = (String) inAppNotification.payload.get("apnsCollapseId");
				dataByCollapseId.put(payloadCollapseId, inAppNotification.payload);
				// launch pad activity is on top
				displayStatus = NotificationHandler.getInstance().displayInAppNotification(inAppNotification);
				// onShown runs whatever displayInAppNotification decided.
				inAppNotification.onShown();
				extras.put("appState", "1");
			} else {
				// With any other activity on top, the notification is neither stored nor reported.
				return;
			}
			if (displayStatus == DisplayDecision.Display) {
				extras.put("status", "shown");
			} else {
				extras.put("status", "hidden");
			}
			// Only Display counts as shown, and a null decision reports an empty state.
			extras.put("state", displayStatus != null ? displayStatus.getNotificationStateBiName() : "");
		} else {
			inAppNotification.payload.put("fromSystemNotification", "true");
			// Stored under the raw payload's collapse id, which is null when the payload has none.
			dataByCollapseId.put(collapseId, inAppNotification.payload);
			inAppNotification.onOpen();
			extras.put("appState", "0");
		}
		extras.put("interactive_flag", "1");

		EventBus.getDefault().post(new EventRequest("NOTIFICATION_NOTIFICATION_RECEIVED", extras));
	}

	/**
	 * Falls back to fallbackData for a null or unknown collapse id, and fallbackData may itself be
	 * null.
	 */
	public Map getNotificationData(String collapseId) {
		Map data = null;
		if (collapseId != null) {
			data = dataByCollapseId.get(collapseId);
		}
		if (data == null) {
			data = fallbackData;
		}
		return data;
	}
}
