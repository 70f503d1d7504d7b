// Stand-in for the Facebook SDK 4.x (sign-in and sharing host, not served here): SDK set-up; `b` is sdkInitialize, `c` the cache folder.
package com.facebook;

import android.content.Context;

import java.io.File;

public final class FacebookSdk {
    public static int callbackRequestCodeOffset = 0xface;
    private static volatile Context applicationContext;

    /** sdkInitialize */
    public static synchronized void b(Context context) {
        applicationContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** getCacheDir */
    public static File c() {
        if (applicationContext == null) {
            throw new FacebookException("The SDK has not been initialized, make sure to call FacebookSdk.sdkInitialize() first.");
        }
        return applicationContext.getCacheDir();
    }

    static Context getApplicationContext() {
        return applicationContext;
    }
}
