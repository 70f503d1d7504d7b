// Stand-in for Firebase Instance ID (a push host, not served here).
package com.google.firebase.iid;

public interface InstanceIdResult {
    String getToken();
}
