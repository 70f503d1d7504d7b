// Stand-in for the Facebook SDK 4.x (sign-in and sharing host, not served here): internal helpers.
package com.facebook.internal;

import android.net.Uri;

public final class Utility {

    /** uriToString */
    public static String b(Uri uri) {
        return uri == null ? null : uri.toString();
    }

    /** isNullOrEmpty */
    public static boolean b(String s) {
        return s == null || s.length() == 0;
    }

    /** areObjectsEqual */
    public static <T> boolean a(T a, T b) {
        return a == null ? b == null : a.equals(b);
    }
}
