/*
 * Supplies an okhttp3.OkHttpClient by delegating to LoginModule.provideHttpClientBuilder, which
 * constructs a client with OkHttp's default settings, then null-checks and returns it. This
 * factory attaches no cache, interceptors or timeouts, so callers receive a plain default client.
 */
package snap.kit.login;

import dagger.internal.Factory;

import app.engage.core.LazyFactory;

public final class HttpClientBuilderFactory implements Factory<okhttp3.OkHttpClient> {
    public final LoginModule module;

    public HttpClientBuilderFactory(LoginModule module) {
        this.module = module;
    }

    @Override
    public okhttp3.OkHttpClient get() {
        // Each get() yields a new okhttp3.OkHttpClient from the module.
        okhttp3.OkHttpClient httpClientBuilder = this.module.provideHttpClientBuilder();
        LazyFactory.checkNotNull(httpClientBuilder, "Cannot return null from a non-@Nullable @Provides method");
        return httpClientBuilder;
    }
}
