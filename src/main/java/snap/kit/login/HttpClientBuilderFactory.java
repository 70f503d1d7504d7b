package snap.kit.login;

import dagger.internal.Factory;

import app.engage.core.LazyFactory;

public final class HttpClientBuilderFactory implements Factory<b1.p> {
    public final LoginModule module;

    public HttpClientBuilderFactory(LoginModule module) {
        this.module = module;
    }

    @Override
    public b1.p get() {
        // Each get() yields a new b1.p from the module.
        b1.p httpClientBuilder = this.module.provideHttpClientBuilder();
        LazyFactory.checkNotNull(httpClientBuilder, "Cannot return null from a non-@Nullable @Provides method");
        return httpClientBuilder;
    }
}
