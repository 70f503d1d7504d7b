/*
 * Supplies a Handler bound to the main thread's Looper, so work posted through it runs on the UI
 * thread. LoginModule constructs a new Handler on each get(), and the result is null-checked
 * before it is returned.
 */
package snap.kit.login;

import android.os.Handler;

import dagger.internal.Factory;

import app.engage.core.LazyFactory;

public final class MainHandlerFactory implements Factory<Handler> {
    public final LoginModule module;

    public MainHandlerFactory(LoginModule module) {
        this.module = module;
    }

    @Override
    public Handler get() {
        Handler handler = this.module.provideMainHandler();
        LazyFactory.checkNotNull(handler, "Cannot return null from a non-@Nullable @Provides method");
        return handler;
    }
}
