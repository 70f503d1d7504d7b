// Stand-in for the MoEngage SDK (analytics/push host, not rebuilt here): told when the app goes to the background.
package com.moengage.core.listeners;

public interface AppBackgroundListener {
    void onAppBackground();
}
