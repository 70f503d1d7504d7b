// Stand-in for the Adjust SDK (attribution host, not rebuilt here): receives the advertising id.
package com.adjust.sdk;

public interface OnDeviceIdsRead {
    void onGoogleAdIdRead(String googleAdId);
}
