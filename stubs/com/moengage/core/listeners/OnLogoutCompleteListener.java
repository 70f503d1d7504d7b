// Stand-in for the MoEngage SDK (analytics/push host, not rebuilt here): told when a logout has been processed.
package com.moengage.core.listeners;

public interface OnLogoutCompleteListener {
    void logoutComplete();
}
