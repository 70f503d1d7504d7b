// Stand-in for the Facebook SDK 4.x (sign-in and sharing host, not served here): internal helpers.
package com.facebook.internal;

import android.net.Uri;

public final class Utility {

    public static String uriToString(Uri uri) {
        return uri == null ? null : uri.toString();
    }

    public static boolean isNullOrEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static <T> boolean areObjectsEqual(T a, T b) {
        return a == null ? b == null : a.equals(b);
    }
}
