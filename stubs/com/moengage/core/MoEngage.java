// Stand-in for the MoEngage SDK (analytics/push host, not rebuilt here): the SDK entry holding the app's builder.
package com.moengage.core;

import android.app.Application;

import java.util.List;

public class MoEngage {

    /** Whether the app is a debuggable build. */
    public static boolean b;

    public enum c {
        REGION_DEFAULT,
        REGION_EU,
        REGION_INDIA
    }

    /** The builder: b the application, c the app id, d classes the app names, a list of opted-out activities. */
    public static class b {
        public final Application b;
        public final String c;
        public List<Class> d;
        public List<Class> a;
        public app.engage.core.SdkInitConfig e = new app.engage.core.SdkInitConfig();

        public b(Application application, String appId) {
            this.b = application;
            this.c = appId;
        }

        public static String a(b builder) {
            return builder.c;
        }

        public static List<Class> b(b builder) {
            return builder.a;
        }
    }

    public final b a;

    public MoEngage(b builder, Object unused) {
        this.a = builder;
    }
}
