// Stand-in for the Facebook SDK 4.x (sign-in and sharing host, not served here): an Open Graph action.
package com.facebook.share.model;

import android.os.Bundle;

public final class ShareOpenGraphAction {
    private final Bundle bundle;

    public ShareOpenGraphAction(Bundle bundle) {
        this.bundle = bundle != null ? bundle : new Bundle();
    }

    /** A copy */
    public Bundle getBundle() {
        return new Bundle(bundle);
    }

    public String getActionType() {
        return bundle.getString("og:type");
    }
}
