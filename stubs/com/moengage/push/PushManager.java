// Stand-in for the MoEngage SDK (analytics/push host, not rebuilt here): the push module registry; no push module is present here.
package com.moengage.push;

import android.content.Context;

public class PushManager {

    public interface OnTokenReceivedListener {
        void onTokenReceived(String token);
    }

    private static final PushManager instance = new PushManager();

    public static PushManager b() {
        return instance;
    }

    /** The push handler module, absent here. */
    public Object a() {
        return null;
    }

    public void a(Context context, String token) {
    }

    public void b(Context context) {
    }
}
