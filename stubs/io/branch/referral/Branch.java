// Stand-in for the Branch SDK (deep-link/attribution host, not rebuilt here): the SDK entry (members under their obfuscated names).
// No Branch server is reached: a session starts with no link, and the identity is kept locally.
package io.branch.referral;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import v0.a.b.h;

public class Branch {

    public interface BranchReferralInitListener {
        void onInitFinished(JSONObject referringParams, h error);
    }

    /** A session to start: a_4 is told when it has started, a() starts it. */
    public static class e {
        public BranchReferralInitListener a_4;
        final Activity activity;

        e(Activity activity) {
            this.activity = activity;
        }

        public void a() {
            final JSONObject params = instance != null ? instance.latestReferringParams : new JSONObject();
            if (a_4 != null) {
                final BranchReferralInitListener listener = a_4;
                new Handler(Looper.getMainLooper()).post(() -> listener.onInitFinished(params, null));
            }
        }
    }

    private static Branch instance;

    final Context context;
    JSONObject latestReferringParams = new JSONObject();
    private String identity;

    private Branch(Context context) {
        this.context = context;
    }

    /** Creates the instance for the app (getAutoInstance). */
    public static synchronized Branch a(Context context) {
        if (instance == null) {
            instance = new Branch(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return instance;
    }

    /** The instance, once created. */
    public static Branch k() {
        return instance;
    }

    /** A session builder for activity. */
    public static e b(Activity activity) {
        return new e(activity);
    }

    /** Sets the user's identity. */
    public void b(String userId) {
        identity = userId;
    }

    public JSONObject getLatestReferringParams() {
        return latestReferringParams;
    }
}
