/*
 * Keeps one user session in memory, restores it from stored JSON when constructed, and decides
 * when to replace it. onAppOpen and onNotificationClicked resolve a traffic source and pass it to
 * updateSessionIfRequired, while onEventTracked checks the session clock for interactive events.
 * resetSession sends the outgoing session and flushes queued events before
 * createAndPersistNewSession builds and saves a fresh one. The session field is the single state
 * every method reads or replaces, and persistSession stamps the current time on it before writing
 * it out.
 */
package k.p.b.analytics;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.WorkerThread;

import com.moe.pushlibrary.MoEHelper;
import com.moe.pushlibrary.models.Event;

import java.util.Date;
import java.util.UUID;

import app.engage.core.AttributeUtils;
import app.engage.core.CoreEvaluator;
import app.engage.core.CoreInstance;
import app.engage.core.DataStore;
import app.engage.core.DateUtils;
import app.engage.core.EventTracker;
import app.engage.core.Log;
import app.engage.core.RemoteSdkConfig;
import k.p.b.model.TrafficSource;
import k.p.b.model.UserSession;

import org.json.JSONObject;

public class AnalyticsHelper {

    /**
     * Volatile so the double-checked null test in getInstance sees a fully built instance written
     * by another thread.
     */
    public static volatile AnalyticsHelper instance;
    public CoreEvaluator sessionHelper;
    public SourceResolver sourceResolver;
    /**
     * Current session, or null when nothing was restored and nothing has been created yet; every
     * session decision starts from this field.
     */
    public UserSession session;

    public AnalyticsHelper(Context context) {
        SharedPreferences preferences = CoreInstance.getInstance(DataStore.getInstance(context).context)
                .getSharedPreferences();
        // Restore the previously saved session, if there is one
        UserSession savedSession = null;
        // A missing key gives null and skips parsing, and an empty string is rejected by the
        // isEmpty check below, so either case leaves the session null.
        String sessionString = preferences.getString("user_session", null);
        if (sessionString != null) {
            try {
                if (!AttributeUtils.isEmpty(sessionString)) {
                    JSONObject json = new JSONObject(sessionString);
                    UserSession parsedSession = new UserSession();
                    parsedSession.setSessionId(json.getString("session_id"));
                    parsedSession.setStartTime(json.getString("start_time"));
                    parsedSession.lastInteractionTime = json.getLong("last_interaction_time");
                    if (json.has("source_array")) {
                        // Only the first element of source_array becomes the traffic source; a
                        // null result from fromJson2 leaves the source unset.
                        TrafficSource source = TrafficSource.fromJson2(
                                json.getJSONArray("source_array").getJSONObject(0));
                        if (source != null) {
                            parsedSession.setTrafficSource(source);
                        }
                    }
                    // Stored as an integer flag, where 1 means true and any other value false.
                    parsedSession.setBackgroundInitiated(json.getInt("background_initiated") == 1);
                    savedSession = parsedSession;
                }
            } catch (Exception e) {
                // Any missing key or malformed JSON lands here, so a partly parsed session is
                // discarded and session stays null.
                Log.logger.e("UserSession fromJsonString() : Exception: ", e);
            }
        }
        session = savedSession;

        sessionHelper = EventTracker.getInstance(context).getEvaluator();
        sourceResolver = new SourceResolver();
    }

    public static AnalyticsHelper getInstance(Context context) {
        // Double-checked locking: the context from the first call builds the instance, and
        // contexts passed later are ignored.
        if (instance == null) {
            synchronized (AnalyticsHelper.class) {
                if (instance == null) {
                    instance = new AnalyticsHelper(context);
                }
            }
        }
        return instance;
    }


    public void onEventTracked(Event event, Context context) {
        try {
            Log.logVerbose("AnalyticsHelper onEventTracked() : Will update last interaction time if required. Event: "
                    + event.details);
            // Non-interactive events never touch the session.
            if (!event.isInteractiveEvent) {
                Log.logVerbose("AnalyticsHelper onEventTracked() : No operation required. Tracked event is non-interactive");
                return;
            }

            if (event.eventName.equals("EVENT_ACTION_USER_ATTRIBUTE")) {
                Log.logVerbose("AnalyticsHelper updateSession() : Need not update session info since user attribute is " +
                        "tracked.");
                return;
            }

            // When MoEHelper.k() returns true, only the interaction time is refreshed; no expiry
            // check or reset happens on this path.
            if (MoEHelper.k()) {
                Log.logVerbose("AnalyticsHelper updateSession() : App is in foreground no action required.");
                updateLastInteractionTime(AttributeUtils.getCurrentTimeMillis());
                return;
            }

            if (session == null) {
                Log.logVerbose("AnalyticsHelper onEventTracked() : No previous session. Will create a new session");
                resetSession(context, null, true);
                return;
            }
            // A true result from isWithinLimit, given the last interaction time, the configured
            // timeout and the current time, is treated as expiry and replaces the session with one
            // that has no source.
            if (sessionHelper.isWithinLimit(session.lastInteractionTime, RemoteSdkConfig.getInstance().sessionTimeout,
                    AttributeUtils.getCurrentTimeMillis())) {
                Log.logVerbose("AnalyticsHelper onEventTracked() : Session has expired.");
                resetSession(context, null, true);
                return;
            }
            // Otherwise the session survives and its clock moves to now.
            updateLastInteractionTime(System.currentTimeMillis());
        } catch (Exception e) {
            Log.logger.e("AnalyticsHelper onEventTracked() : Exception: ", e);
        }
    }


    /**
     * There are three outcomes. A missing or expired session is replaced using newSource. A live
     * session is replaced only when isChanged reports that the source differs. In every other case
     * nothing changes, not even the interaction time.
     */
    public final void updateSessionIfRequired(Context context, TrafficSource newSource,
                                              boolean isBackgroundInitiated) {
        if (session == null) {
            Log.logVerbose(
                    "AnalyticsHelper updateSessionIfRequired() : No saved session for user will create a new session.");
            // The no-session and expired branches take the background flag from MoEHelper.j(); the
            // isBackgroundInitiated argument is used only by the source-change branch.
            resetSession(context, newSource, MoEHelper.j());
            return;
        }

        long currentTime = AttributeUtils.getCurrentTimeMillis();
        if (sessionHelper
                .isWithinLimit(session.lastInteractionTime, RemoteSdkConfig.getInstance().sessionTimeout,
                        currentTime)) {
            Log.logVerbose(
                    "AnalyticsHelper updateSessionIfRequired() : Previous session has expired. Will create a new "
                            + "session.");
            resetSession(context, newSource, MoEHelper.j());
        } else {
            TrafficSource oldSrc = session.trafficSource;
            if (sessionHelper.isChanged(oldSrc, newSource)) {
                Log.logVerbose("AnalyticsHelper updateSessionIfRequired() : Source changed. will create a new session");
                resetSession(context, newSource, isBackgroundInitiated);
            }
        }
    }

    /**
     * Creates a new session and persists it.
     *
     * @param context   Any Android context
     * @param newSource New traffic source for the user
     */
    public final UserSession createAndPersistNewSession(Context context, TrafficSource newSource,
                                                        boolean isBackgroundInitiated) {
        // One timestamp feeds both startTime and lastInteractionTime, so a new session's clock
        // starts exactly at creation.
        long currentTime = AttributeUtils.getCurrentTimeMillis();

        UserSession session = new UserSession();
        session.sessionId = UUID.randomUUID().toString();
        Date startDate = new Date();
        startDate.setTime(currentTime);
        session.startTime = DateUtils.format(startDate);
        // A null source leaves whatever trafficSource a new UserSession starts with.
        if (newSource != null) {
            session.trafficSource = newSource;
        }
        session.lastInteractionTime = currentTime;
        session.isBackgroundInitiated = isBackgroundInitiated;

        // The local variable shadows the field, and this assignment is what makes the new session
        // current before it is saved.
        this.session = session;
        Log.logVerbose("AnalyticsHelper createAndPersistNewSession() : New session: " + this.session.toString());
        DataStore.getInstance(context).saveSession(this.session);
        return this.session;
    }

    /**
     * Does nothing when there is no session.
     */
    public void updateLastInteractionTime(long lastInteractionTime) {
        if (session != null) {
            session.lastInteractionTime = lastInteractionTime;
        }
    }


    @WorkerThread
    public void onAppOpen(Activity context) {
        if (session != null) {
            Log.logVerbose("AnalyticsHelper onAppOpen() : Current Session " + session.toString());
        }
        try {
            // Resolves the source from the activity using the remote source configuration; any
            // failure, including one in the session update, is logged and swallowed.
            TrafficSource source = sourceResolver.resolveSource(context, RemoteSdkConfig.getInstance().sourceConfig);
            updateSessionIfRequired(context.getApplicationContext(), source, MoEHelper.j());
        } catch (Exception e) {
            Log.logger.e("AnalyticsHelper onAppOpen() : Exception: ", e);
        }
    }

    public void onNotificationClicked(Context mContext, Bundle extras, boolean isBackgroundInitiated) {
        try {
            Log.logVerbose("AnalyticsHelper onNotificationClicked() : ");
            AttributeUtils.logBundleExtras(extras);

            String deepLink = null;
            // The deep link is taken from moe_webUrl first, then gcm_webUrl, then the uri field of
            // the action_payload JSON. For example, extras holding both gcm_webUrl and
            // action_payload use gcm_webUrl only.
            if (extras.containsKey("moe_webUrl")) {
                deepLink = extras.getString("moe_webUrl");
            } else if (extras.containsKey("gcm_webUrl")) {
                deepLink = extras.getString("gcm_webUrl");
            } else if (extras.containsKey("action_payload")) {
                String action = extras.getString("action_payload");
                JSONObject json = new JSONObject(action);
                if (json.has("uri")) {
                    deepLink = json.getString("uri");
                }
            }

            TrafficSource notificationSource = null;
            if (!AttributeUtils.isNullOrEmpty(deepLink)) {
                Uri uri = Uri.parse(deepLink);
                notificationSource = sourceResolver.resolveSource(uri, RemoteSdkConfig.getInstance().sourceConfig);
            }

            // If the link gave no source, the bundle itself is resolved instead; when
            // action_payload is tagged m_nav and has extras, those extras replace the bundle
            // first.
            if (notificationSource == null || TrafficSource.isEmpty(notificationSource)) {
                if (extras.containsKey("action_payload")) {
                    Bundle actionExtras = getActionButtonExtras(extras);
                    if (actionExtras != null) {
                        extras = actionExtras;
                    }
                }
                notificationSource = sourceResolver.resolveSource(extras, RemoteSdkConfig.getInstance().sourceConfig);
            }
            // notificationSource may still be null here and is passed on unchanged.
            updateSessionIfRequired(mContext, notificationSource, isBackgroundInitiated);
        } catch (Exception e) {
            Log.logger.e("AnalyticsHelper onNotificationClicked() : ", e);
        }
    }

    /**
     * Returns a bundle built from the payload's extras object only when action_tag equals m_nav; a
     * missing action_tag, bad JSON or missing action_payload is logged and gives null.
     */
    public final Bundle getActionButtonExtras(Bundle extras) {
        try {
            String moeAction = extras.getString("action_payload");
            JSONObject json = new JSONObject(moeAction);
            if ("m_nav".equals(json.getString("action_tag"))
                    && json.has("extras")) {
                return AttributeUtils.jsonToBundle(json.getJSONObject("extras"));
            }
        } catch (Exception e) {
            Log.logger.e("AnalyticsHelper getActionButtonExtras() : ", e);
        }
        return null;
    }

    @WorkerThread
    public final void resetSession(Context context, TrafficSource newSource, boolean isBackgroundInitiated) {
        // The outgoing session, which is null when none existed, is sent and pending events are
        // flushed before createAndPersistNewSession replaces the field; reversing the order would
        // send the new session instead.
        EventTracker.getInstance(context).getSessionSender().sendSession(context, session);
        EventTracker.getInstance(context).flushEvents();
        createAndPersistNewSession(context, newSource, isBackgroundInitiated);
    }

    /**
     * Stamps the current time and then saves; with no session, the null field is passed to
     * saveSession as is.
     */
    public void persistSession(Context context) {
        updateLastInteractionTime(AttributeUtils.getCurrentTimeMillis());
        DataStore.getInstance(context).saveSession(session);
    }


}
