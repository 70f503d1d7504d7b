/*
 * Obtains a push token and hands it to TokenHandler, retrying until one arrives. getPushToken
 * first checks that push registration is enabled, then either fetches the token synchronously for
 * a client-set sender id or requests it asynchronously and processes it in a completion callback.
 * Every failed or empty result goes to scheduleTokenRegistrationRetry, which queues getPushToken
 * again on a one-thread scheduler. The constructor registers the controller as an app-background
 * listener, and goingToBackground ends the retry cycle. onNewToken2 feeds a token delivered from
 * outside into the same handler, after the same enabled check.
 */
package k.p.fcm;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.moe.pushlibrary.MoEHelper;
import com.moengage.core.listeners.OnAppBackgroundListener;

import java.io.IOException;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import app.engage.core.AttributeUtils;
import app.engage.core.LazyFactory;
import app.engage.core.ListenerRegistry;
import app.engage.core.Log;
import app.engage.core.SdkConfig;
import k.p.token.TokenHandler;

public class FcmController implements OnAppBackgroundListener {

    /**
     * Shared by scheduleTokenRegistrationRetry, which creates it lazily, and goingToBackground,
     * which shuts it down; null until the first retry is needed.
     */
    public ScheduledExecutorService retryScheduler;
    /**
     * Volatile so the unlocked first check in getInstance never sees a partly built controller.
     */
    public static volatile FcmController instance;

    /**
     * Every construction registers a background listener, so building instances outside
     * getInstance would add extra listeners.
     */
    public FcmController() {
        ListenerRegistry.getInstance().addAppBackgroundListener(this);
    }

    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, and the
     * inner check stops two racing threads from each constructing one.
     */
    public static FcmController getInstance() {
        if (instance == null) {
            synchronized (FcmController.class) {
                if (instance == null)
                    instance = new FcmController();
            }
        }
        return instance;
    }

    /**
     * 使用客户端设置的 sender-id 获取 push token
     */
    @Nullable
    public final String getPushTokenForSenderId(Context context) throws IOException {
        // This call blocks and uses the sender id set by the client, with the "FCM" scope. An
        // IOException from the fetch goes to the caller, and getPushToken logs it there and
        // schedules a retry.
        String senderId = SdkConfig.getInstance().senderId;

        String SCOPE = "FCM";

        String token = FirebaseInstanceId.p().a(senderId, SCOPE);
        if (AttributeUtils.isNullOrEmpty(token)) {
            Log.logError("FCM_FcmController getPushTokenForSenderId() : Empty token returned. Scheduling a retry.");
            // If the token is not generated schedule a retry and return.
            scheduleTokenRegistrationRetry(context);
            return null;
        }
        Log.logVerbose("FCM_FcmController getPushTokenForSenderId() : Token: " + token);
        // Same source tag as the asynchronous path and onNewToken2, so the handler sees one source
        // whichever path produced the token.
        TokenHandler.getInstance().processToken(context, token, "MoE");
        return token;
    }

    public void scheduleTokenRegistrationRetry(final Context context) {
        // When this check is true, no retry is scheduled and nothing is logged.
        if (MoEHelper.j()) {
            return;
        }

        Log.logVerbose("FCM_FcmController scheduleTokenRegistrationRetry() : Will schedule token registration retry.");
        // Recreated when absent or after goingToBackground shut it down, since a shut-down
        // executor rejects new tasks; the single thread runs queued retries one at a time.
        if (retryScheduler == null || retryScheduler.isShutdown()) {
            retryScheduler = Executors.newScheduledThreadPool(1);
        }
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                Log.logVerbose("FCM_FcmController run() : Will try attempt to register for token.");
                // Retries go back through getPushToken, not the sender-id method, so the enabled
                // check and the choice of path are redone on every attempt.
                getPushToken(context);
            }
        };
        // The delay is tokenRetryInterval in seconds, so 20 runs the fetch again after 20 seconds.
        // Each retry calls getPushToken, which can schedule another retry. Retries go on until a
        // token arrives or the scheduler is shut down.
        retryScheduler
                .schedule(runnable, SdkConfig.getInstance().tokenRetryInterval, TimeUnit.SECONDS);
    }

    @Override
    public void goingToBackground() {
        try {
            Log.logVerbose("FCM_FcmController goingToBackground() : Will shutdown scheduler.");
            // shutdownNow drops retries that are still waiting. The next
            // scheduleTokenRegistrationRetry call creates a fresh scheduler.
            if (retryScheduler != null && !retryScheduler.isShutdown())
                retryScheduler.shutdownNow();
        } catch (Exception e) {
            Log.logger.e("FCM_FcmController goingToBackground() : ", e);
        }
    }

    /**
     * Returns a token only on the sender-id path; the asynchronous path always returns null and
     * delivers the token through processToken in the callback.
     */
    @Nullable
    public String getPushToken(final Context context) {
        try {
            // Disabled registration returns null without scheduling a retry, which ends any retry
            // chain.
            if (!LazyFactory.isPushRegistrationEnabled(context)) {
                return null;
            }

            // A non-empty sender id selects the blocking fetch; an empty or null one falls through
            // to the asynchronous request.
            if (!AttributeUtils.isNullOrEmpty(SdkConfig.getInstance().senderId)) {
                Log.logVerbose("FCM_FcmController getPushToken() : Sender-id is set by the client, will use it for push token registration.");
                return getPushTokenForSenderId(context);
            }
            Log.logVerbose("FCM_FcmController getPushToken() : Regular app registration.");
            FirebaseInstanceId.p().b()
                    .addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                        @Override
                        public void onComplete(@NonNull Task<InstanceIdResult> task) {
                            try {
                                // A failed task and an empty token both schedule a retry rather
                                // than passing anything to the handler.
                                if (!task.isSuccessful()) {
                                    Log.logError("FCM_FcmController onComplete() : Task<InstanceIdResult> failed. ");
                                    scheduleTokenRegistrationRetry(context);
                                    return;
                                }
                                InstanceIdResult newTokenInfo = task.getResult();
                                String token = newTokenInfo.getToken();
                                if (AttributeUtils.isNullOrEmpty(token)) {
                                    scheduleTokenRegistrationRetry(context);
                                    return;
                                }
                                TokenHandler.getInstance().processToken(context, token, "MoE");
                            } catch (Exception e) {
                                Log.logger.e("FCM_FcmController onComplete() : ", e);
                                scheduleTokenRegistrationRetry(context);
                            }
                        }
                    });
        } catch (Exception e) {
            // Catches the IOException from the sender-id path as well as any failure starting the
            // asynchronous request, and schedules a retry for both.
            Log.logger.e("FCM_FcmController getPushToken() : ", e);
            scheduleTokenRegistrationRetry(context);
        }
        return null;
    }

    /**
     * Unlike getPushToken, an empty token or an exception here is only logged; no retry is
     * scheduled.
     */
    public void onNewToken2(Context context, String refreshedToken) {
        try {
            if (!LazyFactory.isPushRegistrationEnabled(context)) {
                Log.logError("FCM_FcmController onNewToken() : Ignoring token as MoEngage is not registering for push");
                return;
            }

            if (AttributeUtils.isNullOrEmpty(refreshedToken)) {
                Log.logError("FCM_FcmController onNewToken() : Generated token is empty, returning");
                return;
            }
            TokenHandler.getInstance()
                    .processToken(context, refreshedToken, "MoE");
        } catch (Exception e) {
            Log.logger.e("FCM_FcmController onNewToken() : ", e);
        }
    }
}
