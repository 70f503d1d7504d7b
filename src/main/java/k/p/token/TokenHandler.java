package k.p.token;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.RestrictTo;

import app.analytics.bundle.AnalyticsBundle;
import app.engage.core.CoreInstance;
import app.engage.core.DeviceAttributeTask;
import app.engage.core.EventTracker;
import app.engage.core.Log;

import com.moe.pushlibrary.MoEHelper;
import com.moengage.push.PushManager;

import org.json.JSONObject;

/**
 * This is a singleton class to handle push token triggers.
 *
 * <p>
 * On every trigger, the token is checked for whether it is same as the last stored token or not.
 * If it is different from the older one then the new one is stored and tracked.
 * </p>
 */
public class TokenHandler {
    public static volatile TokenHandler instance;

    /**
     * Lazy singleton; only the first caller through the synchronized block creates the instance.
     */
    public static TokenHandler getInstance() {
        if (instance == null) {
            synchronized (TokenHandler.class) {
                if (instance == null) {
                    instance = new TokenHandler();
                }
            }
        }
        return instance;
    }

    public final Object lock = new Object();

    public PushManager.OnTokenReceivedListener tokenListener;

    /**
     * Processes a push token.
     *
     * @param context        Context
     * @param token          String
     * @param registeredBy   Service which triggered the event
     */
    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    public void processToken(Context context, String token, String registeredBy) {
        // A null or empty token returns here, before the lock, with nothing logged, stored or
        // tracked.
        if (TextUtils.isEmpty(token)) {
            return;
        }
        Log.logVerbose("TokenHandler processToken() : Will try to process push token. Token: "
                + token + "\nregistered by: " + registeredBy);
        try {
            // The lock keeps the compare with the stored token and the store as one step per
            // caller, so two threads with the same new token track it once.
            synchronized (lock) {
                //trims messy tokens
                if (!TextUtils.isEmpty(token) && token.startsWith("|ID|")) {
                    token = token.substring(7);
                }

                // The listener gets the trimmed token on every call, even when it matches the
                // stored one.
                if (tokenListener != null) {
                    tokenListener.onTokenReceived(token);
                }

                // oldId is read before any store and only appears in the log line below.
                String oldId = CoreInstance.getInstance(context).getStoredToken();

                boolean updating = false;
                if (!TextUtils.isEmpty(token)) {
                    String storedToken = CoreInstance.getInstance(context).getStoredToken();
                    // A token counts as new when nothing is stored or it differs. Repeating the
                    // stored token tracks, stores and registers nothing.
                    if (TextUtils.isEmpty(storedToken) || !token.equals(storedToken)) {
                        updating = true;
                    }
                }

                /*
                 * Track the token event and the registered by attribute
                 */
                if (updating) {
                    AnalyticsBundle analyticsBundle = new AnalyticsBundle();
                    analyticsBundle.addValue("registered_by", registeredBy);
                    analyticsBundle.finish();
                    MoEHelper.a(context).a("TOKEN_EVENT", analyticsBundle);
                    // A failure while tracking the moe_p_reg attribute is logged here, so the
                    // token is still stored and the device registered below.
                    try {
                        JSONObject playLoad = new JSONObject();
                        String registerByKey = "moe_p_reg";
                        playLoad.put(registerByKey, registeredBy);
                        EventTracker tracker = EventTracker.getInstance(context);
                        tracker.trackEvent(new DeviceAttributeTask(tracker.context, playLoad));
                    } catch (Exception e) {
                        Log.logger.e("PushManager: trackDeviceAttributeForRegistration() : ", e);
                    }
                }

                if (updating) {
                    // The new token is stored before registration, so registerDevice reads the new
                    // value.
                    CoreInstance.getInstance(context).storeToken(token);
                    EventTracker.getInstance(context).getRegistrationManager().registerFcmToken2(context);
                }

                Log.logVerbose("TokenHandler processToken() oldId: = " + oldId + " token = " + token
                        + " --updating[true/false]: " + updating);
            }
        } catch (Exception e) {
            // Any exception ends up here and is logged, not rethrown.
            Log.logger.e("TokenHandler processToken() : Exception ", e);
        }
    }
}
