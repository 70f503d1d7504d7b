// Stand-in for the MoEngage SDK (analytics/push host, not rebuilt here): the push module registry; the push module is the app's own campaign push handling (notification.click.PushRouter).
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

    /** The push handler module. */
    public Object a() {
        return notification.click.PushRouter.getInstance();
    }

    public void a(Context context, String token) {
    }

    public void b(Context context) {
    }
}
