/*
 * Holds the login configuration (context, client id, redirect URL, scopes) and builds the objects
 * the login flow needs; the factory classes in this package call its provide methods and
 * null-check each result. The cache, main-thread handler, HTTP client, Gson and OAuth2Manager are
 * each constructed anew on every call. provideOAuth2Manager merges the stored configuration with
 * collaborators that the factories fetch from providers. provideLoginStateController and
 * provideAuthTokenManager just return their argument under an interface type.
 */
package snap.kit.login;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import okhttp3.Cache;

import com.snapchat.kit.sdk.OAuth2Manager;
import com.snapchat.kit.sdk.core.controller.LoginStateController;
import com.snapchat.kit.sdk.core.metrics.MetricQueue;
import com.snapchat.kit.sdk.core.metrics.model.OpMetric;
import com.snapchat.kit.sdk.core.metrics.model.ServerEvent;
import com.snapchat.kit.sdk.core.networking.AuthTokenManager;

import dagger.Lazy;

import java.util.List;

import com.google.gson.Gson;

import snap.kit.login.core.controller.LoginStateControllerImpl;
import snap.kit.login.core.metrics.events.TokenManager;
import snap.kit.login.core.security.SecureStorage;

public class LoginModule {
    public final Context context;

    public final String clientId;
    public final String redirectUrl;
    public final List<String> scopes;

    /**
     * The scopes list is stored by reference, so a caller that later changes it affects every
     * OAuth2Manager built afterwards.
     */
    public LoginModule(Context context, @NonNull String clientId, @NonNull String redirectUrl,
                       @NonNull List<String> scopes) {
        this.context = context;
        this.clientId = clientId;
        this.redirectUrl = redirectUrl;
        this.scopes = scopes;
    }

    public String getClientId() {
        return clientId;
    }

    public Cache provideHttpCache() {
        // 1 << 20 is 1,048,576 bytes, a 1 MiB limit for OkHttp's disk cache in the app cache
        // directory. Every call creates another Cache object over that same directory.
        return new Cache(context.getCacheDir(), 1 << 20);
    }

    public Handler provideMainHandler() {
        return new Handler(Looper.getMainLooper());
    }

    public okhttp3.OkHttpClient provideHttpClientBuilder() {
        return new okhttp3.OkHttpClient();
    }

    public Gson provideGson() {
        return new Gson();
    }

    public OAuth2Manager provideOAuth2Manager(SecureStorage secureStorage, LoginStateControllerImpl loginStateController,
                                       okhttp3.OkHttpClient httpClientBuilder, Gson gson,
                                       Lazy<MetricQueue<ServerEvent>> serverEventMetricQueueLazy,
                                       TokenManager tokenManager,
                                       Lazy<MetricQueue<OpMetric>> opMetricQueueLazy) {
        // The metric queues are passed as Dagger Lazy handles, so neither queue is built unless
        // the manager asks for it.
        return new OAuth2Manager(
                clientId,
                redirectUrl,
                scopes,
                context,
                secureStorage,
                loginStateController,
                httpClientBuilder,
                gson,
                serverEventMetricQueueLazy,
                tokenManager,
                opMetricQueueLazy);
    }

    public LoginStateController provideLoginStateController(LoginStateControllerImpl controller) {
        return controller;
    }

    /**
     * The returned AuthTokenManager is the very OAuth2Manager passed in, not a wrapper around it.
     */
    public AuthTokenManager provideAuthTokenManager(OAuth2Manager manager) {
        return manager;
    }
}
