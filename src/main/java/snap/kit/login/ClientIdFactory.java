/*
 * Supplies the client id string that the LoginModule was built with. Each get() reads it through
 * getClientId and passes it through a null check before returning it.
 */
package snap.kit.login;

import dagger.internal.Factory;

import app.engage.core.LazyFactory;

public final class ClientIdFactory implements Factory<String> {
    public final LoginModule module;

    public ClientIdFactory(LoginModule module) {
        this.module = module;
    }

    @Override
    public String get() {
        String clientId = this.module.getClientId();
        LazyFactory.checkNotNull((Object) clientId, "Cannot return null from a non-@Nullable @Provides method");
        return clientId;
    }
}
