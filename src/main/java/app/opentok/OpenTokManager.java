package app.opentok;

import static app.call.state.CallState.CallStateConnected;
import static app.call.state.CallState.CallStateConnecting;
import static app.call.state.CallState.CallStateDisconnected;

import android.text.TextUtils;

import app.adjust.request.OverloadedNotification;
import app.adjust.request.Notification.EmptyNotification21;
import app.adjust.request.Notification.EmptyNotification22;
import app.adjust.request.Notification.EmptyNotification23;
import app.alerts.UserHelper;
import app.quest.UserManager;
import app.support.AppUtils;
import app.support.Logger;
import app.call.state.CallState;

import com.google.gson.reflect.TypeToken;
import com.draviria.joyride.AppManager;
import com.draviria.joyride.GsonParser;
import com.draviria.joyride.opentok.interfaces.IPublishDelegate;
import com.draviria.joyride.opentok.interfaces.ISessionDelegate;
import com.draviria.joyride.opentok.interfaces.ISignalingDelegate;
import com.draviria.joyride.opentok.interfaces.ISubscribeDelegate;
import com.draviria.joyride.opentok.interfaces.IOpenTokDelegate;
import com.draviria.joyride.opentok.model.SessionData;
import com.opentok.android.AudioDeviceManager;
import com.opentok.android.Connection;
import com.opentok.android.PublisherKit;
import com.opentok.android.Session;
import com.opentok.android.Stream;
import com.opentok.android.Subscriber;
import com.opentok.android.SubscriberKit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * Central hub for one video session: it owns the session, publisher, subscriber and retry handlers
 * and relays their callbacks to one IOpenTokDelegate.
 */
public class OpenTokManager implements ISessionDelegate, IPublishDelegate, ISubscribeDelegate {
  public static OpenTokManager sharedManager;
  public boolean isRemoteSession;
  public ISignalingDelegate signalingDelegate;
  public OpenTokPublisher publisher;
  public SessionHandler openTokSession;
  public SubscriberHandler subscriberManager;
  public IOpenTokDelegate delegate;
  public CallState callState = CallStateDisconnected;
  public OpenTokEventManager retryTimer;
  public boolean enabled;
  public boolean isDisconnecting;
  public boolean isPendingChanelReset;

  /**
   * Created on first call with all handlers null. Methods that reach the publisher, session or
   * delegate throw NullPointerException until initialize has run.
   */
  public static OpenTokManager getInstance() {
    if (sharedManager == null) {
      sharedManager = new OpenTokManager();
    }
    return sharedManager;
  }

  /**
   * Calling this again replaces every handler and resets the flags and call state to Disconnected.
   * The audio device is set before the session and publisher are created.
   */
  public void initialize(IOpenTokDelegate delegate) {
    // Set AUDIO_DEVICE
    AudioDeviceManager.setAudioDevice(AppManager.getInstance().getAudioDevice());
    // Sets up the delegate connection
    this.delegate = delegate;
    openTokSession = new SessionHandler(this);

    // Set up the publisher and subscriber managers
    publisher = new OpenTokPublisher(this);
    subscriberManager = new SubscriberHandler(this);

    retryTimer = new OpenTokEventManager();
    // EventBus throws if the same subscriber registers twice, so a repeated initialize checks
    // first.
    if (!EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this);
    }

    isDisconnecting = false;
    isRemoteSession = false;
    enabled = true;
    isPendingChanelReset = false;
    setCallState(CallStateDisconnected);

  }

  /**
   * set if publishing from remote session or
   * local session
   *
   * @param isRemoteSession
   */
  public void setRemoteSession(boolean isRemoteSession) {
    this.isRemoteSession = isRemoteSession;
  }

  public void cycleCamera() {
    publisher.publisher.cycleCamera();
  }

  public CallState getCallState() {
    return callState;
  }

  public OpenTokPublisher getPublisher() {
    return publisher;
  }

  public SessionHandler getOpenTokSession() {
    return openTokSession;
  }

  public SubscriberHandler getSubscriberManager() {
    return subscriberManager;
  }

  public OpenTokEventManager getRetryTimer() {
    return retryTimer;
  }

  public IOpenTokDelegate getDelegate() {
    return delegate;
  }

  /**
   * Does nothing until the session has a connection with an id, so calling it before the session
   * connects is harmless.
   */
  public void republish() {
    if (getOpenTokSession().mSession != null) {
      if ((getOpenTokSession().mSession.getConnection() != null)
          && (getOpenTokSession().mSession.getConnection().getConnectionId() != null)) {
        startPublish(getOpenTokSession().mSession);
      }
    }
  }

  @Subscribe
  public void onEvent(EmptyNotification22 n) {
    throw null;
  }

  /**
   * The log reads the old state's name, so callState must never be null. It starts as
   * Disconnected.
   */
  public void setCallState(CallState newCallState) {
    Logger.log(android.util.Log.INFO, "GaltavikManager", "[CallState] " + callState.name() + " --> " + newCallState
        .name());
    callState = newCallState;
  }

  /**
   * Clears subscriber bookkeeping before disconnecting. stopPublish only stops the publisher when
   * subscribersByConnection is empty, so clearing first lets the cleanup callback stop publishing.
   * The handlers are kept, so initialize need not run again.
   */
  public void cleanup() {

    OpenTokPublisher publisher = this.publisher;
    if (publisher != null) {
      // the publisher's controller is its delegate, this manager
      ((OpenTokManager) publisher.delegate).setEnabled(false);
    }

    SubscriberHandler subscriberManager = this.subscriberManager;
    if (subscriberManager != null) {
      subscriberManager.subscribersByConnection.clear();
      subscriberManager.audioStates.clear();
    }

    SessionHandler openTokSession = this.openTokSession;
    if (openTokSession != null) {
      Session session = openTokSession.mSession;
      SessionData sessionData = openTokSession.mSessionData;
      openTokSession.pendingStreams.clear();
      openTokSession.subscriberByStream.clear();
      openTokSession.subscribers.clear();
      openTokSession.streamSession = null;
      if (session != null) {
        // Without a live connection the disconnect callback will not arrive, so clean up right away
        if (session.getConnection() == null || TextUtils.isEmpty(session.getConnection().getConnectionId())) {
          openTokSession.mDelegate.resetPreviousSessionConnection();
          openTokSession.mDelegate.onSessionCleanup(sessionData, session, false);
        }
        new StringBuilder("cleanup calling disconnect for sessionId: ").append(session.getSessionId()).toString();
        // Reached whether or not cleanup already ran above, so the session is asked to disconnect
        // either way.
        session.disconnect();
      } else {
        // With no session, the cleanup callbacks run with a null session, and stopPublish then
        // skips the publisher.
        openTokSession.mDelegate.resetPreviousSessionConnection();
        openTokSession.mDelegate.onSessionCleanup(sessionData, session, false);
      }
    }

    OpenTokEventManager retryTimer = this.retryTimer;
    if (retryTimer != null) {
      // Retry timers are reset after the disconnect request so no queued retry outlives the
      // teardown.
      retryTimer.cancelUserSubscribeTimers((String) null);
      retryTimer.cancelSessionConnectTimer();
      retryTimer.cancelCallStatusTimer(null, true);
    }

    // Only the remote flag is reset here. enabled, isDisconnecting and isPendingChanelReset keep
    // their values.
    isRemoteSession = false;
  }

  public void setSignalingDelegate(ISignalingDelegate delegate) {
    this.signalingDelegate = delegate;
  }

  /**
   * A null SessionData is ignored without any callback.
   */
  public void connect(SessionData data) {
    if (data != null) {
      openTokSession.connect(data);
    }
  }

  public boolean getEnabled() {
    return enabled;
  }

  public void setEnabled(boolean value) {
    enabled = value;
  }

  // ---> ISessionDelegate
  @Override
  public void onSessionConnectionCreated(Session openTokSession, Connection connection) {
    // Only active users publish. Local sessions start publishing when a connection appears, and
    // remote sessions start in onSessionCreated instead, so exactly one of the two paths
    // publishes.
    setCallState(CallStateConnecting);
    if (UserHelper.getInstance().getCurrentUser().getIsActive() && !isRemoteSession) {
      startPublish(openTokSession);
    }
    // notify delegate for chat arrays
    delegate.participantDidConnect(openTokSession, connection);
  }

  @Override
  public void onSessionCreated(Session session) {
    new StringBuilder("onSessionCreated isRemoteSession : ").append(isRemoteSession).toString();
    // notify delegate
    delegate.onSessionConnected(session);
    // The delegate hears of the connection before a remote session starts publishing.
    if (UserHelper.getInstance().getCurrentUser().getIsActive() && isRemoteSession) {
      startPublish(session);
    }
  }

  @Override
  public void onSessionCleanup(SessionData data, Session otSession, boolean failure) {
    // Stop publishing
    stopPublish(otSession);
    // Notify delegate
    delegate.onSessionDisconnected(data, otSession, failure, isDisconnecting);
    if (failure && AppUtils.isAppStarted()) {
      // Create timer for next retry
      retryTimer.scheduleSessionConnectRetry(data);
    }
    isDisconnecting = false;
  }

  @Override
  public void onSessionConnectionDestroyed(Session openTokSession, Connection connection) {
    // The subscriber is removed by connection id from both the map and the list so the two stay in
    // step. The delegate is notified even when no subscriber was found, and then receives null.
    SubscriberKit subscriber = subscriberManager.getSubscriber(connection.getConnectionId());
    if (subscriber != null) {
      SubscriberHandler subscriberManager = this.subscriberManager;
      String connectionId = connection.getConnectionId();
      SubscriberKit removed = subscriberManager.subscribersByConnection.remove(connectionId);
      if (removed != null) {
        subscriberManager.audioStates.remove(removed);
      }
    } else {
      Logger.log(android.util.Log.INFO,
          "[TokBox][TokBoxM]", "onSessionConnectionDestroyed: Subscriber is null. Stream might have been " +
              "destroyed before I am able to subscribe otConnection: " +
              openTokSession.getSessionId() + ", connectionId: " + connection.getConnectionId() +
              ", data: " + connection.getData());
    }
    // Notification to notify UI
    delegate.onSubscriberStreamingChange(subscriber, openTokSession, connection, false, false);
    // Notify delegate
    delegate.participantDidDisconnect(openTokSession, connection);
  }

  @Override
  public SubscriberKit onSessionStreamCreated(Session session, Stream stream) {
    return subscriberManager.subscribe(session, stream);
  }

  @Override
  public void onSessionStreamDestroyed(Session session, Stream stream) {
    // The connection data holds the participant's details as a json map
    Type type = new TypeToken<Map<String, String>>() {}.getType();
    // Gson returns null for null connection data, so the posted map may be null.
    Map map = (Map) GsonParser.getInstance().gson.fromJson(stream.getConnection().getData(), type);
    EventBus.getDefault().post(new OverloadedNotification("NOTIFICATION_GALTAVIK_VIDEO_UNPUBLISHED", map));
  }

  @Override
  public void onSubscriberCreated(SubscriberKit subscriber, Stream stream) {
    // The first created subscriber marks the call Connected.
    setCallState(CallStateConnected);
    // Notification to notify the VideoCallViewController
    delegate.onSubscriberStreamingChange(subscriber, stream.getSession(), stream.getConnection(),
        true, false);
  }

  @Override
  public void onFailure(Session otSession) {
    // Failures are reported against the local user's id.
    delegate.onFailure(UserHelper.getInstance().getCurrentUser().getUser().getUserId(), otSession,
        true);
  }

  @Override
  public void onSessionSignalReceived(Session openTokSession, Connection connection, String type,
      String data) {
    // forward the event via signalingDelegate
    if (signalingDelegate != null) {
      signalingDelegate.onSessionSignalReceived(openTokSession, type, connection, data);
    }
  }
  // <--- ISessionDelegate

  // ---> ISubscribeDelegate
  @Override
  public void onSubscriberSubscribed(Subscriber subscriber, Stream stream) {
    // Notification to notify UI
    delegate.onSubscriberSubscribed(subscriber, stream);
  }

  @Override
  public void onSubscriberFail(SubscriberKit subscriberKit, Stream stream) {
    // The remote user is told first. The subscriber is then dropped from the handler's map and
    // list and from the session's collections.
    notifyRemoteDisconnect(OpenTokEventManager.extractUserId(
        subscriberKit.getStream().getConnection().getData()), stream.getSession());
    SubscriberKit subscriber = subscriberManager.getSubscriber(stream.getConnection().getConnectionId());
    if (subscriber != null) {
      SubscriberHandler subscriberManager = this.subscriberManager;
      String connectionId = stream.getConnection().getConnectionId();
      SubscriberKit removed = subscriberManager.subscribersByConnection.remove(connectionId);
      if (removed != null) {
        subscriberManager.audioStates.remove(removed);
      }
    } else {
      Logger.log(android.util.Log.INFO,
          "[TokBox][TokBoxM]", "onSessionConnectionDestroyed: Subscriber is null. Stream might have been " +
              "destroyed before I am able to subscribe otConnection: " +
              stream.getSession().getSessionId() + ", connectionId: " + stream.getConnection()
              .getConnectionId() +
              ", data: " + stream.getConnection().getData());
    }
    openTokSession.subscribers.remove(subscriberKit);
    openTokSession.subscriberByStream.remove(stream);
    // Notification to notify UI
    delegate.onSubscriberStreamingChange(subscriber, stream.getSession(), stream.getConnection(),
        false, true);
  }

  @Override
  public void onSubscriberVideoDisable(Map<String, SubscriberKit> subscribers,
      SubscriberKit subscriber) {
    delegate.participantVideoDisabled(subscribers, subscriber);
  }

  @Override
  public void onSubscriberVideoEnable(Map<String, SubscriberKit> subscribers,
      SubscriberKit subscriber) {
    delegate.participantVideoEnabled(subscribers, subscriber);
  }

  @Override
  public void setTimerForPublishRetry(Session session) {
    // The delay is the attempt number in seconds. Attempts 1 to 5 wait 1, 2, 3, 4 and 5 seconds,
    // 15 seconds in all. A sixth call resets the count to 0 and reports failure.
    OpenTokEventManager timer = this.retryTimer;
    timer.publishRetryCount++;
    new StringBuilder("setTimerForPublishRetry no ").append(timer.publishRetryCount).append(", session ")
        .append(session.getSessionId()).toString();
    int retryCount = timer.publishRetryCount;
    // The delay grows by one second with every attempt
    long delaySeconds = retryCount * 1;
    if (retryCount <= 5) {
      new StringBuilder("invalidateToxboxPublishTimer for ").append(timer.publishRetryTask).toString();
      Runnable previousTask = timer.publishRetryTask;
      // Any earlier retry is cancelled first so only one stays pending.
      if (previousTask != null) {
        timer.mainHandler.removeCallbacks(previousTask);
        timer.publishRetryTask = null;
      }
      new StringBuilder("setTimerForPublishRetry setting new timer for session ").append(session.getSessionId())
          .toString();
      timer.publishRetryTask = new SessionFireTask(timer, session);
      timer.mainHandler.postDelayed(timer.publishRetryTask, delaySeconds * 1000L);
    } else {
      new StringBuilder("setTimerForPublishRetry failure for session ").append(session.getSessionId()).toString();
      timer.publishRetryCount = 0;
      // Failure is reported for the manager's current session, not the session argument.
      getInstance().onFailure(getInstance().getOpenTokSession().mSession);
    }
  }

  @Override
  public void setTimerForNextUserSubscribeRetry(SubscriberKit subscriber, Session session,
      Stream stream) {
    getRetryTimer().scheduleUserSubscribeRetry(subscriber, session, stream);
  }

  @Override
  public void setTimerForNextSessionConnectRetry(SessionData data) {
    getRetryTimer().scheduleSessionConnectRetry(data);
  }


  @Override
  public void resetSubscriberRetryTimer(String userId) {
    getRetryTimer().cancelUserSubscribeTimers(userId);
  }

  @Override
  public void resetPreviousSessionConnection() {
    delegate.resetPreviousSessionConnection();
  }

  // <--- ISubscribeDelegate

  public void stopPublish(Session otSession) {
    new StringBuilder("stop publish ").append(otSession == null ? "null" : otSession.getSessionId()).toString();
    // Acts only when no subscriber is left. While anyone is still subscribed, publishing and the
    // call state are left as they are.
    if (subscriberManager != null) {
      boolean subscriberListActive = (subscriberManager.subscribersByConnection
          != null && subscriberManager.subscribersByConnection.size() > 0);
      if (!subscriberListActive) {
        if (otSession != null) {
          publisher.stopPublish(otSession);
        }

        // Remote sessions never fall back to Disconnected here.
        if ((AppUtils.isAppStarted() || openTokSession.subscribers.size() <= 0) && !isRemoteSession) {
          setCallState(CallStateDisconnected);
        }

        // The pending reset is consumed even when the app isn't started, in which case no channel
        // is created.
        if (isPendingChanelReset) {
          isPendingChanelReset = false;
          if (AppUtils.isAppStarted()) {
            AppManager.getInstance().getVideoClient().createChannel();
          }
        }
      }
    }
  }

  public void startPublish(Session session) {
    // Publishes only with a connection whose id is non-empty and a session that allows publishing.
    // Otherwise it does nothing.
    if (session != null) {
      new StringBuilder("start publish ").append(session.getSessionId()).toString();
      // Start publishing if connection is present in session.
      if ((session.getConnection() != null) && !TextUtils
          .isEmpty(session.getConnection().getConnectionId())) {
        if (session.getCapabilities().canPublish) {
          publisher.startPublish(session);
        }
      }
    }
  }

  // Push notification to the remote Particpant with a event "REMOTE_DISCONNECT"
  public void notifyRemoteDisconnect(String remoteParticipantUserId, Session session) {
    // Skipped when disabled, without a session, or with a null or empty user id. The message goes
    // through the presence client, not a session signal.
    if ((enabled) && (session != null) && (remoteParticipantUserId != null) && !(
        remoteParticipantUserId.isEmpty())) {
      Map<String, String> msg = new HashMap<String, String>();
      msg.put("event", "REMOTE_DISCONNECT");
      msg.put("blockerUserId", UserManager.getInstance().getUserModel().getUserIdAsString());
      msg.put("sessionId", session.getSessionId());
      AppManager.getInstance().getPresenceClient().publish(msg, remoteParticipantUserId);
    }

  }

  public void setPublishVideo(boolean enable) {
    publisher.publisher.setPublishVideo(enable);
  }

  public void setPublishAudio(boolean mute) {
    // The argument means mute, so it is inverted for the publisher. The audio device is muted too
    // so the two agree.
    publisher.publisher.setPublishAudio(!mute);
    AppManager.getInstance().getAudioDevice().setMuted(mute);
  }

  @Subscribe
  public void onEvent(EmptyNotification23 n) {
    throw null;
  }

  @Subscribe
  public void onEvent(EmptyNotification21 n) {
    throw null;
  }

  @Subscribe
  public void onEvent(OverloadedNotification overloadedNotification) {
    // Never moves a Connected call back to Connecting.
    if ("NOTIFICATION_PARTICIPANT_VIDEO_CHAT_CONNECTED".equals(overloadedNotification.eventName)
        && callState != CallStateConnected) {
      setCallState(CallStateConnecting);
    }
  }

  @Override
  public void onPublish(PublisherKit publisher) {
  }

  @Override
  public void onPublishCleanup(PublisherKit publisher, boolean fail) {
    // Only failed publishes reach the delegate.
    if (fail)
      delegate.onFailure(UserHelper.getInstance().getCurrentUser().getUser().getUserId(),
          publisher.getSession(), true);
  }

  @Override
  public void onPublishStreamCreated(PublisherKit publisher) {
    delegate.didConnectToRoom(publisher);
  }

  @Override
  public void onSubscriberVideoDisableWarning(Map<String, SubscriberKit> subscribers,
      SubscriberKit subscriber) {
  }

  @Override
  public void onSubscriberVideoDisableWarningLifted(Map<String, SubscriberKit> subscribers,
      SubscriberKit subscriber) {
  }
}
