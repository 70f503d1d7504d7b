/*
 * Builds an OAuth2Manager by resolving each dependency from its Provider and passing them, with
 * the LoginModule, to provideOAuth2Manager. Secure storage, the state controller, HTTP client,
 * Gson and token manager are fetched eagerly on every get(). The two metric queues are wrapped
 * with DoubleCheck.lazy, so each is resolved only on first use and then reused by that wrapper.
 * Nothing is cached in this class, so each get() builds a new manager, null-checked before it is
 * returned.
 */
package snap.kit.login;

import com.snapchat.kit.sdk.OAuth2Manager;
import com.snapchat.kit.sdk.core.metrics.MetricQueue;
import com.snapchat.kit.sdk.core.metrics.model.OpMetric;
import com.snapchat.kit.sdk.core.metrics.model.ServerEvent;

import dagger.internal.Factory;

import javax.inject.Provider;

import app.engage.core.LazyFactory;

import com.google.gson.Gson;

import dagger.internal.DoubleCheck;

import snap.kit.login.core.controller.LoginStateControllerImpl;
import snap.kit.login.core.metrics.events.TokenManager;
import snap.kit.login.core.security.SecureStorage;

public final class OAuth2ManagerFactory implements Factory<OAuth2Manager> {
    public final LoginModule module;
    public final Provider<SecureStorage> storage;
    public final Provider<LoginStateControllerImpl> loginStateController;
    public final Provider<okhttp3.OkHttpClient> httpClientBuilder;
    public final Provider<Gson> gson;
    public final Provider<MetricQueue<ServerEvent>> serverEventQueue;
    public final Provider<TokenManager> tokenManager;
    public final Provider<MetricQueue<OpMetric>> opMetricQueue;

    /**
     * The providers are only stored here and are not called, so no dependency is created until
     * get() runs.
     */
    public OAuth2ManagerFactory(LoginModule module, Provider<SecureStorage> storage, Provider<LoginStateControllerImpl> loginStateController, Provider<okhttp3.OkHttpClient> httpClientBuilder, Provider<Gson> gson, Provider<MetricQueue<ServerEvent>> serverEventQueue, Provider<TokenManager> tokenManager, Provider<MetricQueue<OpMetric>> opMetricQueue) {
        this.module = module;
        this.storage = storage;
        this.loginStateController = loginStateController;
        this.httpClientBuilder = httpClientBuilder;
        this.gson = gson;
        this.serverEventQueue = serverEventQueue;
        this.tokenManager = tokenManager;
        this.opMetricQueue = opMetricQueue;
    }

    @Override
    public OAuth2Manager get() {
        // The argument order must follow provideOAuth2Manager's parameter list exactly; each call
        // of get() creates a fresh pair of Lazy wrappers.
        OAuth2Manager manager = this.module.provideOAuth2Manager(this.storage.get(), this.loginStateController.get(), this.httpClientBuilder.get(), this.gson.get(), DoubleCheck.lazy(this.serverEventQueue), this.tokenManager.get(), DoubleCheck.lazy(this.opMetricQueue));
        LazyFactory.checkNotNull(manager, "Cannot return null from a non-@Nullable @Provides method");
        return manager;
    }
}
