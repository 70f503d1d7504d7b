// Stand-in for the Facebook SDK 4.x (sign-in and sharing host, not served here): whether a native dialog can be shown: only with the Facebook app, which this build does not talk to.
package com.facebook.internal;

public final class DialogPresenter {

    public static boolean canPresentNativeDialogWithFeature(DialogFeature feature) {
        return false;
    }
}
