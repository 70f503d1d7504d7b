// Stand-in for the Facebook SDK 4.x (sign-in and sharing host, not served here): the ShareApi Open Graph staging step.
package com.facebook.share;

import android.os.Bundle;

public final class OpenGraphStagingStep {
    public final ShareApi shareApi;
    public final Bundle bundle;

    public OpenGraphStagingStep(ShareApi shareApi, Bundle bundle) {
        this.shareApi = shareApi;
        this.bundle = bundle;
    }
}
