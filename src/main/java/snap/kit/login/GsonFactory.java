/*
 * Supplies Gson from LoginModule.provideGson, which constructs a new Gson on every call. Each
 * get() therefore returns a separate instance after the null check.
 */
package snap.kit.login;

import dagger.internal.Factory;

import app.engage.core.LazyFactory;

import com.google.gson.Gson;

public final class GsonFactory implements Factory<Gson> {
    public final LoginModule module;

    public GsonFactory(LoginModule module) {
        this.module = module;
    }

    @Override
    public Gson get() {
        Gson gson = this.module.provideGson();
        LazyFactory.checkNotNull(gson, "Cannot return null from a non-@Nullable @Provides method");
        return gson;
    }
}
