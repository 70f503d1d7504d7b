// Stand-in for Snap Kit's Login Kit token manager (a sign-in host; not served on Central): holds the login parts the
// app's snap/kit/login module hands it; no user is ever signed in here, as no Snapchat app or server can be reached.
package com.snapchat.kit.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.snapchat.kit.sdk.core.metrics.MetricQueue;
import com.snapchat.kit.sdk.core.metrics.model.OpMetric;
import com.snapchat.kit.sdk.core.metrics.model.ServerEvent;
import com.snapchat.kit.sdk.core.models.AuthToken;
import com.snapchat.kit.sdk.core.networking.AuthTokenManager;

import java.util.List;

import dagger.Lazy;
import okhttp3.OkHttpClient;
import snap.kit.login.analytics.types.GrantType;
import snap.kit.login.core.controller.LoginStateControllerImpl;
import snap.kit.login.core.metrics.events.TokenManager;
import snap.kit.login.core.security.SecureStorage;

public class OAuth2Manager implements AuthTokenManager {
    public final String clientId;
    public final String redirectUrl;
    public final List<String> scopes;
    public final Context context;
    public final SecureStorage storage;
    public final LoginStateControllerImpl f;
    public final OkHttpClient httpClient;
    public final Gson h;
    public final Lazy<MetricQueue<ServerEvent>> i;
    public final TokenManager j;
    public final GrantReporter k_3;
    /** The pending authorization request; cleared once a token is granted. */
    public Object l;
    public AuthToken token;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public OAuth2Manager(String clientId, String redirectUrl, List<String> scopes, Context context,
                         SecureStorage storage, LoginStateControllerImpl loginStateController,
                         OkHttpClient httpClient, Gson gson, Lazy<MetricQueue<ServerEvent>> serverEventQueue,
                         TokenManager tokenManager, Lazy<MetricQueue<OpMetric>> opMetricQueue) {
        this.clientId = clientId;
        this.redirectUrl = redirectUrl;
        this.scopes = scopes;
        this.context = context;
        this.storage = storage;
        this.f = loginStateController;
        this.httpClient = httpClient;
        this.h = gson;
        this.i = serverEventQueue;
        this.j = tokenManager;
        this.k_3 = new GrantReporter(opMetricQueue);
    }

    /** A granted token is usable when it has an access token and has not expired. */
    public boolean b(AuthToken authToken) {
        return authToken != null && authToken.getAccessToken() != null && !authToken.isExpired();
    }

    public void a(AuthToken authToken) {
        token = authToken;
    }

    public void a(Runnable runnable) {
        mainHandler.post(runnable);
    }

    public static void a(OAuth2Manager manager, Runnable runnable) {
        manager.a(runnable);
    }

    /** Counts each grant's outcome as an operational metric. */
    public static class GrantReporter {
        private final Lazy<MetricQueue<OpMetric>> queue;

        GrantReporter(Lazy<MetricQueue<OpMetric>> queue) {
            this.queue = queue;
        }

        public void reportResult(GrantType grantType, boolean success) {
            queue.get().push(new OpMetric(grantType + (success ? ":success" : ":failure"), 1));
        }
    }
}
