// Stand-in for a Play services ads internal logger (not served here), as app/util/Utils.java calls it.
package com.google.android.gms.internal.ads;

import android.util.Log;

public final class zzane {

    public static void zzb(String message, Throwable throwable) {
        Log.e("Ads", message, throwable);
    }
}
