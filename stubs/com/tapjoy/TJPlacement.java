// Stand-in for the Tapjoy SDK (offerwall host, not rebuilt here): a placement; requests succeed but no content is ever
// available, so nothing is shown and nothing is credited.
package com.tapjoy;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class TJPlacement {

    private final String name;
    private final TJPlacementListener listener;

    public TJPlacement(Context context, String name, TJPlacementListener listener) {
        this.name = name;
        this.listener = listener;
    }

    public String getName() {
        return name;
    }

    public void requestContent() {
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onRequestSuccess(this));
        }
    }

    public boolean isContentAvailable() {
        return false;
    }

    public boolean isContentReady() {
        return false;
    }

    public void showContent() {
    }
}
