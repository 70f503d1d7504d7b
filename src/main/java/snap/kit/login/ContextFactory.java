/*
 * Supplies the Android Context stored in the LoginModule. It reads the module's context field
 * directly rather than calling a provide method, and null-checks the value before returning it.
 */
package snap.kit.login;

import android.content.Context;

import dagger.internal.Factory;

import app.engage.core.LazyFactory;

public final class ContextFactory implements Factory<Context> {
    public final LoginModule module;

    public ContextFactory(LoginModule module) {
        this.module = module;
    }

    @Override
    public Context get() {
        Context context = this.module.context;
        LazyFactory.checkNotNull(context, "Cannot return null from a non-@Nullable @Provides method");
        return context;
    }
}
