/*
 * Reacts to ad playback events for the key wall. When playback ends, it hides the loader and
 * submits the selected task. When an ad fails to load or is hidden, it hides the loader only if
 * the shared flag is still set; that flag is a Ref.BooleanRef shared by reference with the code
 * that created this listener.
 */
package app.invite.contacts;

import com.draviria.joyride.ads.IAdsEvent;

import app.ads.AdsEvent;

import kotlin.jvm.internal.Ref;

public final class AdsEventListener implements IAdsEvent {
    public final Ref.BooleanRef shouldHideLoader;
    public final KeyWallFragment fragment;

    public AdsEventListener(KeyWallFragment fragment, Ref.BooleanRef shouldHideLoader) {
        this.fragment = fragment;
        this.shouldHideLoader = shouldHideLoader;
    }

    @Override
    public void onAdsEventChanged(AdsEvent adsEvent) {
        KeyWallFragment keyWallFragment = this.fragment;
        String logTag = keyWallFragment.tag;
        String logMessage = "KeyWall: onAdsEventChanged() with adsEvent - " + adsEvent;
        switch (adsEvent) {
            case AdsPlayBackEnded:
                // The flag is cleared first because submitOnTaskComplete shows the loader again. A
                // later AdsHidden event must then leave that loader alone.
                this.shouldHideLoader.element = false;
                keyWallFragment.hideLoader();
                keyWallFragment.submitOnTaskComplete();
                break;
            case AdsLoadFailed:
            case AdsHidden:
                if (this.shouldHideLoader.element) {
                    keyWallFragment.hideLoader();
                }
                break;
            default:
                break;
        }
    }
}
