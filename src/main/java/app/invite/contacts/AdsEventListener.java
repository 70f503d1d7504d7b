package app.invite.contacts;

import com.draviria.joyride.ads.IAdsEvent;

import app.ads.AdsEvent;

import kotlin.jvm.internal.Ref;

/**
 * Maps ad events to loader state. The shared flag decides whether a later failure or hide event
 * still hides the loader.
 */
public final class AdsEventListener implements IAdsEvent {
    public final Ref.BooleanRef $hideLoader;
    public final KeyWallFragment this$0;

    public AdsEventListener(KeyWallFragment KeyWallFragment, Ref.BooleanRef booleanRef) {
        this.this$0 = KeyWallFragment;
        this.$hideLoader = booleanRef;
    }

    @Override
    public void onAdsEventChanged(AdsEvent adsEvent) {
        KeyWallFragment keyWallFragment = this.this$0;
        String logTag = keyWallFragment.tag;
        String logMessage = "KeyWall: onAdsEventChanged() with adsEvent - " + adsEvent;
        switch (adsEvent) {
            case AdsPlayBackEnded:
                // Playback end counts as completion. Clearing the flag keeps a following AdsHidden
                // from hiding the loader that submitOnTaskComplete shows.
                this.$hideLoader.element = false;
                keyWallFragment.hideLoader();
                keyWallFragment.submitOnTaskComplete();
                break;
            case AdsLoadFailed:
            case AdsHidden:
                if (this.$hideLoader.element) {
                    keyWallFragment.hideLoader();
                }
                break;
            default:
                break;
        }
    }
}
