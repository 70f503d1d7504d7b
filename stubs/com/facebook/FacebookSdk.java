// Stand-in for the Facebook SDK 4.x (sign-in and sharing host, not served here): SDK set-up and the cache folder.
package com.facebook;

import android.content.Context;

import java.io.File;

public final class FacebookSdk {
    public static int callbackRequestCodeOffset = 0xface;
    private static volatile Context applicationContext;

    public static synchronized void sdkInitialize(Context context) {
        applicationContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static File getCacheDir() {
        if (applicationContext == null) {
            throw new FacebookException("The SDK has not been initialized, make sure to call FacebookSdk.sdkInitialize() first.");
        }
        return applicationContext.getCacheDir();
    }

    static Context getApplicationContext() {
        return applicationContext;
    }
}
