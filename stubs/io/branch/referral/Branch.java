// Stand-in for the Branch SDK (deep-link/attribution host, not rebuilt here): the SDK entry (members under their real names).
// No Branch server is reached: a session reads the link the app was opened with (the intent's data, as
// the SDK does) and hands its query as the link's params; the identity is kept locally.
package io.branch.referral;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class Branch {

    public interface BranchReferralInitListener {
        void onInitFinished(JSONObject referringParams, BranchError error);
    }

    /** A session to start: callback is told when it has started, init() starts it. */
    public static class InitSessionBuilder {
        public BranchReferralInitListener callback;
        final Activity activity;

        InitSessionBuilder(Activity activity) {
            this.activity = activity;
        }

        public void init() {
            final BranchReferralInitListener listener = callback;
            new Handler(Looper.getMainLooper()).post(() -> {
                Activity opened = activity != null ? activity : instance != null ? instance.current : null;
                // the session's params: the link's, or none when it was not opened from a link
                JSONObject params = new JSONObject();
                if (opened != null && instance != null) {
                    instance.readLink(opened.getIntent(), params);
                    instance.latestReferringParams = params;
                }
                if (listener != null) {
                    listener.onInitFinished(params, null);
                }
            });
        }
    }

    private static Branch instance;

    final Context context;
    JSONObject latestReferringParams = new JSONObject();
    private String identity;

    /** The Activity the app is opening or shows, whose intent may carry a link; and the one it shows. */
    Activity current;
    private Activity resumed;

    private Branch(Context context) {
        this.context = context;
        if (context instanceof Application) {
            ((Application) context).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                    current = activity;
                }

                @Override
                public void onActivityResumed(Activity activity) {
                    current = activity;
                    resumed = activity;
                }

                @Override
                public void onActivityStarted(Activity activity) {
                }

                @Override
                public void onActivityPaused(Activity activity) {
                }

                @Override
                public void onActivityStopped(Activity activity) {
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                    if (resumed == activity) {
                        resumed = null;
                    }
                    if (current == activity) {
                        current = resumed;
                    }
                }
            });
        }
    }

    /**
     * A web link the intent opens, not read before: its query parameters go into params, with the link
     * itself (~referring_link). The intent is marked read, as the SDK marks it.
     */
    void readLink(Intent intent, JSONObject params) {
        Uri link = intent != null ? intent.getData() : null;
        if (link == null || !link.isHierarchical() || intent.getBooleanExtra("branch_used", false)
                || !("https".equals(link.getScheme()) || "http".equals(link.getScheme()))) {
            return;
        }
        intent.putExtra("branch_used", true);
        try {
            for (String name : link.getQueryParameterNames()) {
                params.put(name, link.getQueryParameter(name));
            }
            params.put("~referring_link", link.toString());
            params.put("+clicked_branch_link", true);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** Creates the instance for the app (getAutoInstance). */
    public static synchronized Branch getAutoInstance(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // one for the app's process (a new Application is a new one)
        if (instance == null || instance.context != app) {
            instance = new Branch(app);
        }
        return instance;
    }

    /** The instance, once created. */
    public static Branch getInstance() {
        return instance;
    }

    /** A session builder for activity. */
    public static InitSessionBuilder sessionBuilder(Activity activity) {
        return new InitSessionBuilder(activity);
    }

    /** Sets the user's identity. */
    public void setIdentity(String userId) {
        identity = userId;
    }

    public JSONObject getLatestReferringParams() {
        return latestReferringParams;
    }
}
