/*
 * Decides whether an analytics event qualifies and, if so, sends it to the server for the current
 * user. trackEvent checks a rule for each event type, such as sessions since install, account age,
 * friend count, payer status or a stored use counter, and then calls sendEvent. sendEvent skips
 * one-time events already flagged as sent in PreferenceStore, builds an AdjustApi request with the
 * user id and enqueues it on RequestManager. EventResponseListener sets that flag only on success,
 * so failed one-time events may be sent again on a later call.
 */
package app.adjust.event;

import com.draviria.joyride.AppManager;
import com.draviria.joyride.adjust.AdjustApi;
import com.draviria.joyride.models.user.UserDetail;
import com.draviria.joyride.models.user.UserModel;
import com.draviria.joyride.network.interfaces.IResponseListener;

import java.util.HashMap;
import java.util.Map;

import app.analytics2.BiEventManager;
import app.valnorix.FriendManager;
import app.network.request.RequestManager;
import app.network.request.RequestWrapper;
import app.quest.UserManager;
import app.support.AppUtils;
import app.support.PreferenceStore;

import app.util.Utils;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Intrinsics;

public final class AdjustEventTracker {

  public final String tag = "AdjustEventHandler";

  // Applies the default argument selected by the mask before tracking.
  public static void trackEvent$default(AdjustEventTracker tracker, AdjustEventType adjustEvent, Map map, int mask) {
    tracker.trackEvent(adjustEvent, (mask & 2) != 0 ? null : map);
  }

  public final void trackEvent(AdjustEventType adjustEvent, Map<String, String> map) {
    // A null type is rejected by the Kotlin parameter check, which throws before the switch is
    // reached.
    if (adjustEvent == null) {
      Intrinsics.checkParameterIsNotNull(null, "adjustEvent");
      throw null;
    }
    switch (adjustEvent) {
      case DAY_0_RETENTION_EVENT:
        BiEventManager biEventManager = BiEventManager.getDefaultInstance();
        Intrinsics.checkExpressionValueIsNotNull(biEventManager, "BiEventManager.getInstance()");
        // Day 0 retention qualifies only from the second session since install onward, and, being
        // one-time, is sent successfully at most once.
        if (biEventManager.getSessionsSinceInstall() >= 2) {
          sendEvent(adjustEvent.getEventName(), map, null, true);
          return;
        }
        return;
      case DAY_1_RETENTION_EVENT:
        if (isAccountOlderThan(1)) {
          sendEvent(adjustEvent.getEventName(), map, null, true);
          return;
        }
        return;
      case DAY_3_RETENTION_EVENT:
        if (isAccountOlderThan(3)) {
          sendEvent(adjustEvent.getEventName(), map, null, true);
          return;
        }
        return;
      case JOYRIDE_FRIENDS_EVENT:
        FriendManager friendManager = FriendManager.getInstance();
        Intrinsics.checkExpressionValueIsNotNull(friendManager, "ValnoRixManager.getInstance()");
        int friendAndFollowerCount = friendManager.getFriendAndFollowerCount();
        Utils.discardConcatIntStr("Friend Event: total FriendCount : ", friendAndFollowerCount);
        // The base event fires at exactly one friend, and the nth event fires only when the count
        // equals the limit (default 5) at the moment of the call. A count that skips past the
        // limit never fires it.
        if (friendAndFollowerCount == 1) {
          sendEvent(adjustEvent.getEventName(), map, null, true);
          return;
        } else if (friendAndFollowerCount == EventParams.Companion.getEventLimit(adjustEvent.getNthEventName()) &&
            adjustEvent.getNthEventName() != null) {
          sendEvent(adjustEvent.getNthEventName(), map, null, true);
          return;
        } else {
          return;
        }
      case PAYER_JRGAMES_EVENT:
        UserModel payer = UserManager.getInstance().getUserModel();
        Intrinsics.checkExpressionValueIsNotNull(payer, "UserService.getInstance().retrieveUser()");
        if (payer.isPayer()) {
          sendEvent(adjustEvent.getEventName(), map, null, true);
          return;
        }
        return;
      case LP_OPEN:
        // LP_OPEN and FUE_COMPLETED break out of the switch to the unconditional one-time send
        // after it.
        break;
      case BATTLE_ENGAGEMENT_JRGAMES:
      case SHOW_ENGAGEMENT_JRGAMES:
      case CONTEST_ENGAGEMENT_JRGAMES:
      case PLAYGROUND_ENGAGEMENT_JRGAMES:
      case CREATE_SHOW_JRGAMES:
        // The per-type use counter is stored under the event name plus "_Integer". With a limit of
        // 5, the first call (i = 0) sends the base event, and the fifth call (i = 4) sends the nth
        // event.
        String key = adjustEvent.getEventName() + "_Integer";
        int i = PreferenceStore.getInt(key, 0);
        if (i == 0) {
          sendEvent(adjustEvent.getEventName(), map, null, true);
        } else if (i == EventParams.Companion.getEventLimit(adjustEvent.getNthEventName()) - 1 &&
            adjustEvent.getNthEventName() != null) {
          sendEvent(adjustEvent.getNthEventName(), map, null, true);
        }
        // The counter grows on every call, including calls that send nothing, so each threshold
        // matches only one call.
        PreferenceStore.putInt(key, i + 1);
        return;
      case FUE_COMPLETED:
        break;
      case AD_WATCHED_EVENT:
        // These types pass sendOnce false, so every call enqueues a request and no sent flag
        // blocks repeats.
        sendEvent(adjustEvent.getEventName(), map, null, false);
        return;
      case PG_PRIVATE_ENGAGEMENT_JRGAMES:
        sendEvent(adjustEvent.getEventName(), map, null, false);
        return;
      case PG_PUBLIC_ENGAGEMENT_JRGAMES:
        sendEvent(adjustEvent.getEventName(), map, null, false);
        return;
      // None and any other unhandled type send nothing.
      default:
        return;
    }
    // Only LP_OPEN and FUE_COMPLETED reach this line.
    sendEvent(adjustEvent.getEventName(), map, null, true);
  }

  // Applies the default arguments selected by the mask before sending.
  public static void sendEvent$default(AdjustEventTracker tracker, String eventName, Map map, Function0 callback,
      boolean sendOnce, int mask) {
    // Bit 4 drops the callback and bit 8 forces sendOnce to true.
    tracker.sendEvent(eventName, map, (mask & 4) != 0 ? null : callback, (mask & 8) != 0 ? true : sendOnce);
  }

  public final void sendEvent(String eventName, Map<String, String> map, Function0<kotlin.Unit> callback, boolean sendOnce) {
    // One-time events are skipped once they have been sent successfully.
    if (!PreferenceStore.getBoolean(eventName, false) && sendOnce || !sendOnce) {
      EventResponseListener eventResponseListener = new EventResponseListener(eventName, callback);
      UserModel user = UserManager.getInstance().getUserModel();
      // With no user model nothing is sent and no flag is set.
      if (user != null) {
        String userIdAsString = user.getUserIdAsString();
        if (map == null) {
          // A null map becomes an empty map, so the request always carries one.
          map = new HashMap<>();
        }
        RequestWrapper sendAdjustEvent =
            new RequestWrapper(AppManager.getInstance().getCallbackHolder()
                    .apiFactory
                    .create(AdjustApi.class)
                    .sendAdjustEvent(userIdAsString, eventName, map),
                null,
                eventResponseListener,
                RequestWrapper.RequestType.ERROR_FREE_REQUEST);
        RequestManager.getInstance().enqueue(sendAdjustEvent);
      }
    }
  }

  public final boolean isAccountOlderThan(int days) {
    UserModel user = UserManager.getInstance().getUserModel();
    boolean isOlder = false;
    if (user != null) {
      long currentTimeInSeconds = AppUtils.getServerTimeSeconds();
      UserDetail userDetail = user.getUserDetail();
      // A missing UserDetail counts its creation time as now, which gives an age of 0 and returns
      // false. The age must be strictly greater than days times the day length. If that length is
      // 86400, 3 days needs more than 259200 seconds.
      if (currentTimeInSeconds - (userDetail != null ? userDetail.getCreationTime() : currentTimeInSeconds) > AppUtils.getDaySeconds() * days) {
        isOlder = true;
      }
    }
    return isOlder;
  }

  public static final class EventResponseListener implements IResponseListener<Void> {

    public final String eventName;
    public final Function0<kotlin.Unit> callback;

    public EventResponseListener(String eventName, Function0<kotlin.Unit> callback) {
      this.eventName = eventName;
      this.callback = callback;
    }

    /**
     * Failure is ignored. The sent flag stays unset, so a later call can retry a one-time event.
     */
    @Override // com.draviria.joyride.network.interfaces.IResponseListener
    public void failure(Throwable throwable, String message) {
    }

    @Override // com.draviria.joyride.network.interfaces.IResponseListener
    public void success(Void response) {
      // The flag key is the bare event name, so a base event and its nth event each keep their own
      // flag.
      PreferenceStore.putBoolean(this.eventName, true);
      Function0<kotlin.Unit> function0 = this.callback;
      if (function0 != null) {
        kotlin.Unit unit = function0.invoke();
      }
    }
  }
}
