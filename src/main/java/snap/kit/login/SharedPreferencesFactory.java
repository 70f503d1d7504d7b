/*
 * Supplies the login SDK's private preferences file (mode 0, MODE_PRIVATE), looked up by a fixed
 * name on every get(); Android returns the same object for the same name. It is a different file
 * from the one SecureStorageFactory opens for SecureStorage.
 */
package snap.kit.login;

import android.content.SharedPreferences;

import dagger.internal.Factory;

import app.engage.core.LazyFactory;

public final class SharedPreferencesFactory implements Factory<SharedPreferences> {
    public final LoginModule module;

    public SharedPreferencesFactory(LoginModule module) {
        this.module = module;
    }

    @Override
    public SharedPreferences get() {
        SharedPreferences sharedPreferences = this.module.context.getSharedPreferences("com.snapchat.connect.sdk.sharedPreferences", 0);
        LazyFactory.checkNotNull(sharedPreferences, "Cannot return null from a non-@Nullable @Provides method");
        return sharedPreferences;
    }
}
