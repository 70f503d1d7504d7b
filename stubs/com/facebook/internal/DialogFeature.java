// Stand-in for the Facebook SDK 4.x (sign-in and sharing host, not served here): a native dialog feature.
package com.facebook.internal;

public interface DialogFeature {
    String getAction();

    int getMinVersion();
}
