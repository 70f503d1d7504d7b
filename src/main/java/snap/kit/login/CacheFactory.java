/*
 * Supplies an okhttp3 Cache to the dependency graph by asking the shared LoginModule for its HTTP
 * cache, then passing the result through a null check before returning it.
 */
package snap.kit.login;

import okhttp3.Cache;

import dagger.internal.Factory;

import app.engage.core.LazyFactory;

public final class CacheFactory implements Factory<Cache> {
    public final LoginModule module;

    public CacheFactory(LoginModule module) {
        this.module = module;
    }

    @Override
    public Cache get() {
        Cache cache = this.module.provideHttpCache();
        LazyFactory.checkNotNull(cache, "Cannot return null from a non-@Nullable @Provides method");
        return cache;
    }
}
